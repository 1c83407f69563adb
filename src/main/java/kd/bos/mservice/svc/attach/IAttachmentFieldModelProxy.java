/*
 * Declares operations on attachments held in attachment fields: checking whether an entity has
 * such a field, removing attachment rows by form, attachment key and ids, optionally narrowed by
 * bill, and listing timed-out temporary attachments and references. AttachmentFieldModelProxyTest
 * traces each removal row by row.
 */
package kd.bos.mservice.svc.attach;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mservice.attachment.AttachmentRemoveSource;

public interface IAttachmentFieldModelProxy {
    boolean checkIfHasAttProp(String entityNumber);

    void removeTempAttachments(String formId);

    void removeAttachmentsByAttPkIds(String formId, String attPkIdFieldName, Object[] attPkIds);

    void removeAttachmentsByAttPkIds(String formId, String attPkIdFieldName, Object[] attPkIds, Object billId,
            boolean isTempFormId);

    void removeAttachmentsByAttPkIdsAndFId(String formId, String attPkIdFieldName, Object[] attPkIds, Object fId,
            boolean isTempFormId);

    void batchRemoveAtt(String formId, String attPkIdFieldName, Object[] attPkIds, Object[] billIds,
            AttachmentRemoveSource attachmentRemoveSource, boolean isTempFormId);

    List<DynamicObject> getTimeOutAttList(String attFileId);

    List<Map> getAttachmentRefList(Object refId);

    /**
     * Returns Object, so callers must cast; the test expects a new instance on every call.
     */
    Object newTempAttTimeOutValidator();
}
