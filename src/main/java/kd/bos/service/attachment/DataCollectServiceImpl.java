/*
 * Builds one map that describes how attachment preview and editing are set up, tagged with fixed
 * department, table and form identifiers. It reads the preview type and edit type codes from
 * ParamUtil, a cached custom system parameter for SpreadJS, and the WPS V3 flag, and turns each
 * into a localized label under "previewStyle" or "editStyle". The checks run in a fixed order and
 * each put replaces the earlier value, so the last matching branch wins. Batch collection is not
 * provided and returns null.
 */
package kd.bos.service.attachment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.param.CustomParam;
import kd.bos.form.attachment.util.ParamUtil;
import kd.bos.portal.datalog.service.IDataCollectService;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class DataCollectServiceImpl implements IDataCollectService {
	private static final String BOS_MSERVICE_SVC = "bos-mservice-svc";

	@Override
	public Map<String, Object> collectData() {
		Map<String, Object> cusData = new HashMap<String, Object>(16);
		cusData.put("department", "svc");
		cusData.put("table_name", "t_bas_sysparameter");
		cusData.put("form_id", "bos_fileserverconfig");
		// Both codes are compared as strings; a code that matches no branch leaves the related key
		// out of the map entirely.
		String previewType = ParamUtil.getPreviewType();
		String editType = ParamUtil.getEditType();
		//默认预览，即：自带预览，原生预览
		if ("0".equals(previewType)) {
			cusData.put("previewStyle", ResManager.loadKDString("默认预览","PREVIEW_DEFAULT",BOS_MSERVICE_SVC));
		}
		//spreadjs预览
		CustomParam input = new CustomParam();
		Map<String, String> customParameterFromCache = SystemParamServiceHelper.loadCustomParameterFromCache(input);
		// parseBoolean is false for a missing entry, so a SpreadJS label appears only when the
		// flag is present and reads "true". It replaces the default label: preview "0" with the
		// flag set gives the SpreadJS label.
		if (Boolean.parseBoolean(customParameterFromCache.get("SPREAD_JS_PREVIEW"))) {
			cusData.put("previewStyle", ResManager.loadKDString("SpreadJs预览","PREVIEW_SPREADJS",BOS_MSERVICE_SVC));
		}
		//wps预览
		boolean wpsPreview = ("21".equals(previewType));
		boolean wpsV3 = ParamUtil.isWpsV3();
		if (wpsPreview&&wpsV3){
			cusData.put("previewStyle", ResManager.loadKDString("wpsV3公有云预览","PREVIEW_WPS_PUBLIC_V3",BOS_MSERVICE_SVC));
		}
		if (wpsPreview&&!wpsV3){
			cusData.put("previewStyle", ResManager.loadKDString("wps非V3公有云预览","PREVIEW_WPS_PUBLIC",BOS_MSERVICE_SVC));
		}
		if ("22".equals(previewType)) {
			cusData.put("previewStyle", ResManager.loadKDString("wps私有云预览","PREVIEW_WPS_PRIVATE",BOS_MSERVICE_SVC));
		}
		//only office
		if ("3".equals(previewType)) {
			cusData.put("previewStyle", ResManager.loadKDString("ONLYOFFICE预览","PREVIEW_ONLYOFFICE",BOS_MSERVICE_SVC));
		}
		//永中
		if ("4".equals(previewType)) {
			cusData.put("previewStyle", ResManager.loadKDString("永中预览","PREVIEW_YOZO",BOS_MSERVICE_SVC));
		}
		//云之家
		if ("1".equals(previewType)) {
			cusData.put("previewStyle", ResManager.loadKDString("云之家预览","PREVIEW_CLOUD_FAMILY",BOS_MSERVICE_SVC));
		}
		//自定义预览
		if ("5".equals(previewType)) {
			cusData.put("previewStyle", ResManager.loadKDString("自定义预览","PREVIEW_IDENTIFY",BOS_MSERVICE_SVC));
		}
		//weboffice编辑
		if ("11".equals(editType)) {
			cusData.put("editStyle", ResManager.loadKDString("weboffice编辑","EDIT_WEBOFFICE",BOS_MSERVICE_SVC));
		}
		//wps客户端编辑
		if ("12".equals(editType)) {
			cusData.put("editStyle", ResManager.loadKDString("wps客户端编辑","EDIT_WPS_CLIENT",BOS_MSERVICE_SVC));
		}
		//开放平台编辑
		if ("21".equals(editType)) {
			if (wpsV3){
				cusData.put("editStyle", ResManager.loadKDString("V3版本开放平台编辑","EDIT_WPS_WEBOFFICE_V3",BOS_MSERVICE_SVC));
			} else {
				cusData.put("editStyle", ResManager.loadKDString("旧版开放平台编辑","EDIT_WPS_WEBOFFICE",BOS_MSERVICE_SVC));
			}
		}
		//中台编辑
		if ("22".equals(editType)) {
			cusData.put("editStyle", ResManager.loadKDString("文档中台编辑","EDIT_WPS_PRIVATE_",BOS_MSERVICE_SVC));
		}
		//only office
		if ("3".equals(editType)){
			cusData.put("editStyle", ResManager.loadKDString("ONLYOFFICE编辑","EDIT_ONLYOFFICE",BOS_MSERVICE_SVC));
		}
		//永中编辑
		if ("4".equals(editType)){
			cusData.put("editStyle", ResManager.loadKDString("永中编辑","EDIT_YOZO",BOS_MSERVICE_SVC));
		}
		// The map always has the three fixed keys; "previewStyle" and "editStyle" appear only when
		// a branch matched.
		return cusData;
	}


	@Override
	public List<Map<String, Object>> collectBatchData() {
		// Callers get null, not an empty list.
		return  null;
	}

}
