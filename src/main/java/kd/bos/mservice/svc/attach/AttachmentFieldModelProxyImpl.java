/*
 * Implements IAttachmentFieldModelProxy by handing each call, with its arguments unchanged, to the
 * matching static method of AttachmentFieldServiceHelper and returning that method's result. The
 * one exception is newTempAttTimeOutValidator, which builds the validator itself. The class keeps
 * no fields, so its methods can be called in any order and any instance behaves like any other.
 */
package kd.bos.mservice.svc.attach;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mservice.attachment.AttachmentRemoveSource;
import kd.bos.service.operation.validate.TempAttTimeOutValidator;
import kd.bos.servicehelper.attachment.AttachmentFieldServiceHelper;

public class AttachmentFieldModelProxyImpl implements IAttachmentFieldModelProxy{
	@Override
	public boolean checkIfHasAttProp(String entityNumber) {
		return AttachmentFieldServiceHelper.checkIfHasAttProp(entityNumber);
	}

	@Override
	public void removeTempAttachments(String formId) {
		AttachmentFieldServiceHelper.removeTempAttachments(formId);
	}

	@Override
	public void removeAttachmentsByAttPkIds(String formId, String attPkIdFieldName, Object[] attPkIds) {
		AttachmentFieldServiceHelper.removeAttachmentsByAttPkIds(formId, attPkIdFieldName, attPkIds);
	}

	@Override
	public void removeAttachmentsByAttPkIds(String formId, String attPkIdFieldName, Object[] attPkIds,
                                            Object billId, boolean isTempFormId) {
		AttachmentFieldServiceHelper.removeAttachmentsByAttPkIds(formId, attPkIdFieldName, attPkIds, billId, isTempFormId);
	}

	@Override
	public void removeAttachmentsByAttPkIdsAndFId(String formId, String attPkIdFieldName, Object[] attPkIds, Object fId,
	                                              boolean isTempFormId) {
		AttachmentFieldServiceHelper.removeAttachmentsByAttPkIdsAndFId(formId, attPkIdFieldName, attPkIds, fId, isTempFormId);
	}

	@Override
	public void batchRemoveAtt(String formId, String attPkIdFieldName, Object[] attPkIds, Object[] billIds,
                               AttachmentRemoveSource attachmentRemoveSource, boolean isTempFormId) {
		AttachmentFieldServiceHelper.batchRemoveAtt(formId, attPkIdFieldName, attPkIds, billIds, attachmentRemoveSource,isTempFormId);
	}

	@Override
	public List<DynamicObject> getTimeOutAttList(String attFileId) {
		return AttachmentFieldServiceHelper.getTimeOutAttList(attFileId);
	}

	@Override
	public List<Map> getAttachmentRefList(Object refId) {
		return AttachmentFieldServiceHelper.getAttachmentRefList(refId);
	}

	@Override
	public Object newTempAttTimeOutValidator() {
		return new TempAttTimeOutValidator();
	}

}
