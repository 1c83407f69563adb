/*
 * Handles attachment bookkeeping around a form operation and a page's attachment cache.
 * persistAttachments reads pending attachment lists that a form stored as JSON in the operation's
 * option variables. It saves them against the bill's key through the attachment helpers and
 * removes each variable once handled. deleteAttachCache clears, for one entity of an open page,
 * the view-state cache keys recorded for its attachment fields.
 */
package kd.bos.service.attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.attachment.util.CacheKey;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.SessionManager;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.attachment.AttachmentFieldServiceHelper;

public class AttachmentOperateServiceImpl implements IAttachmentOperateService {

	/**
	 * Option variable names carrying the pending panel and field attachment data as JSON strings.
	 */
	private static final String ATTACHMENT_PANEL = "AttachmentPanel";
	private static final String ATTACHMENT_FIELD = "AttachmentField";

	private static final Log log = LogFactory.getLog(AttachmentOperateServiceImpl.class);

	@Override
	public void persistAttachments(OperateOption option, DynamicObject[] successObjs) {
		if(option.containsVariable(ATTACHMENT_PANEL)){
			String attachmentPanelString = option.getVariableValue(ATTACHMENT_PANEL);
			Map<String,Object> attachmentPanel = (Map<String,Object>)SerializationUtils.fromJsonString(attachmentPanelString,Map.class);
			Map<String, Object> attachmentInfo = (Map<String, Object>)attachmentPanel.get("AttachmentInfo");
			Object pkId = attachmentPanel.get("PkId");
			// A blank or "0" PkId is replaced by the key of the first successfully saved object,
			// so successObjs must hold at least one object in that case.
			if (StringUtils.isBlank(pkId) || "0".equals(pkId.toString())) {
				pkId = successObjs[0].getPkValue();
			}
			String appId = StringUtils.isBlank(attachmentPanel.get("AppId"))? "" : attachmentPanel.get("AppId").toString();
			String formId = StringUtils.isBlank(attachmentPanel.get("FormId"))? "" : attachmentPanel.get("FormId").toString();
			String billNo = StringUtils.isBlank(attachmentPanel.get("BillNo"))? "" : attachmentPanel.get("BillNo").toString();

			List<String> attPanelKeys = new ArrayList<>();
			// A panel that has an entity id in ShareAttsMsg is saved under that entity id, and
			// each such save receives only that panel's files.
			if(attachmentPanel.get("ShareAttsMsg") != null){
				Map<String, Object> shareAttsMsg = (Map<String, Object>)attachmentPanel.get("ShareAttsMsg");
				for(Map.Entry<String, Object> entry : attachmentInfo.entrySet()){
					String attPanelKey = entry.getKey();
					String entityId = (String)shareAttsMsg.get(attPanelKey);
					if(!StringUtils.isEmpty(entityId)){
						attPanelKeys.add(attPanelKey);
						AttachmentServiceHelper.saveTempAttachments(billNo, entityId, pkId, appId, Collections.singletonMap(attPanelKey, entry.getValue()));
					}
				}
			}
			// For AttachmentInfo {p1, p2} and ShareAttsMsg {p1: "e1"}, p1 was saved under e1 above
			// and is removed here, so only p2 is saved under formId below and no panel is saved
			// twice.
			if(attPanelKeys.size() > 0){
				for(String attPanelKey : attPanelKeys){
					attachmentInfo.remove(attPanelKey);
				}
			}
			AttachmentServiceHelper.saveTempAttachments(billNo, formId, pkId, appId, attachmentInfo);
			// Removing the variable means a second call with the same option saves nothing again.
			option.removeVariable(ATTACHMENT_PANEL);
		}
		if(option.containsVariable(ATTACHMENT_FIELD)){
			String attachmentFieldString = option.getVariableValue(ATTACHMENT_FIELD);
			Map<String,Object> attachmentField = (Map<String,Object>)SerializationUtils.fromJsonString(attachmentFieldString,Map.class);
			Object pkId = attachmentField.get("PkId");
			if (StringUtils.isBlank(pkId) || "0".equals(pkId.toString())) {
				pkId = successObjs[0].getPkValue();
				// The resolved key is written back into the map before reserializing, because the
				// field helper receives only the JSON string.
				attachmentField.put("PkId", pkId);
			}
			AttachmentFieldServiceHelper.saveTempAttachments(SerializationUtils.toJsonString(attachmentField));
			option.removeVariable(ATTACHMENT_FIELD);
		}
	}

	/**
	 * For each attachment property of entity entryKey on page pageId, view state 'attach_<field>'
	 * holds a JSON set of cache keys; each key and then the set's own key are posted back with
	 * null. A missing view or non-main entity type ends the call quietly, and exceptions are
	 * logged, not thrown.
	 */
	@Override
	public void deleteAttachCache(String pageId, String entryKey) {
		try {
			IFormView view = SessionManager.getCurrent().getView(pageId);
			if (view == null) {
				return;
			}
			IClientViewProxy proxy = view.getService(IClientViewProxy.class);
			IDataModel model = view.getService(IDataModel.class);
			IDataEntityType dataEntityType = model.getDataEntity().getDataEntityType();
			if (!(dataEntityType instanceof MainEntityType)) {
				return;
			}
			MainEntityType mainEntityType = (MainEntityType)dataEntityType;
			Map<String, EntityType> allEntities = mainEntityType.getAllEntities();
			EntityType entityType = allEntities.get(entryKey);
			DataEntityPropertyCollection properties = entityType.getProperties();

			for (IDataEntityProperty property : properties) {
				if (!(property instanceof AttachmentProp)) {
					continue;
				}
				String fieldKey = property.getName();
				Object cacheKeySetJson = proxy.getViewState("attach_" + fieldKey);
				if (StringUtils.isBlank(cacheKeySetJson)) {
					continue;
				}
				Set<String> cacheKeySet = SerializationUtils.fromJsonString((String)cacheKeySetJson, Set.class);
				for (String cacheKey : cacheKeySet) {
					proxy.postBack(cacheKey, null);
				}
				proxy.postBack("attach_" + fieldKey, null);
			}
		} catch (Exception e) {
			log.error(e);
		}

	}

	private String getCacheKey(int parentIndex, int currRowIndex, String fieldKey, String pageId){
		CacheKey key = new CacheKey(parentIndex, currRowIndex, fieldKey, pageId, "SuccessAttIds");
		return SerializationUtils.toJsonString(key);
	}

}
