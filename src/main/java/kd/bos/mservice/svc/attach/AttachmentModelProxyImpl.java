/*
 * Implements IAttachmentModelProxy by handing each argument, unchanged and in the same order, to
 * the same-named static method of AttachmentServiceHelper and returning that method's result.
 * Every method identifies attachments by a business app id plus a record key or keys. Nothing here
 * caches, checks or converts data, so any behaviour on null or empty input is whatever the helper
 * does.
 */
package kd.bos.mservice.svc.attach;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.AttachmentServiceHelper;

public class AttachmentModelProxyImpl implements IAttachmentModelProxy{
	@Override
	public List<Map<String, Object>> getAttachmentsByExport(String bizAppId, Object pkid) {
		return AttachmentServiceHelper.getAttachmentsByExport(bizAppId, pkid);
	}

	@Override
	public Set<Object> filterExistAttachmentByExport(String bizAppId, Set<Object> pkIds) {
		return AttachmentServiceHelper.filterExistAttachmentByExport(bizAppId, pkIds);
	}

	@Override
	public List<Map<String, Object>> getAttachments(String bizAppId, Object pkId, String attachmentFieldName) {
		return AttachmentServiceHelper.getAttachments(bizAppId, pkId, attachmentFieldName);
	}

	/**
	 * This saveTempAttachments overload takes a field key and a map of temp files and returns a
	 * DynamicObjectCollection. The overload further down takes only the app id and key and returns
	 * an array.
	 */
	@Override
	public DynamicObjectCollection saveTempAttachments(String bizAppId, Object pkId, String attachmentFieldKey,
			Map<String, Object> tempFileList) {
		return AttachmentServiceHelper.saveTempAttachments(bizAppId, pkId, attachmentFieldKey, tempFileList);
	}
	
	@Override
	public void remove(String bizAppId, Object pkid) {
		AttachmentServiceHelper.remove(bizAppId, pkid);
	}

	@Override
	public void batchRemove(String bizAppId, List<Object> pkIds) {
		AttachmentServiceHelper.batchRemove(bizAppId, pkIds);
	}
	
	@Override
	public DynamicObject[] saveTempAttachments(String bizAppId,Object pkId) {
		return AttachmentServiceHelper.saveTempAttachments(bizAppId,pkId);
	}

	@Override
	public Map<String, String> getAttachmentsForApi(String bizAppId,Object pkId) {
		return AttachmentServiceHelper.getAttachmentsForApi(bizAppId,pkId);
	}

	@Override
	public String getEncreptURL(String fileId) {
		return AttachmentServiceHelper.getEncreptURL(fileId);
	}

	@Override
	public String saveTempToFileService(String tempFileId, String bizAppId, String fileidAndempkey,
			String formId, String filename) {
		return AttachmentServiceHelper.saveTempToFileService(tempFileId, bizAppId, fileidAndempkey, formId, filename);
	}
}
