/*
 * Declares storage of a bill's panel attachments, keyed by app id and bill pk id: listing, saving
 * temporary uploads as stored files, removing one or many bills' attachments and building links.
 * AttachmentModelProxyTest runs every method on one bill set.
 */
package kd.bos.mservice.svc.attach;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IAttachmentModelProxy {
    List<Map<String, Object>> getAttachmentsByExport(String bizAppId, Object pkid);

    Set<Object> filterExistAttachmentByExport(String bizAppId, Set<Object> pkIds);

    List<Map<String, Object>> getAttachments(String bizAppId, Object pkId, String attachmentFieldName);

    /**
     * Takes temporary file id to file name pairs, such as "t1" to "a.txt"; the two-argument
     * overload instead saves rows already marked temporary for that bill.
     */
    DynamicObjectCollection saveTempAttachments(String bizAppId, Object pkId, String attachmentFieldKey,
            Map<String, Object> tempFileList);

    void remove(String bizAppId, Object pkid);

    void batchRemove(String bizAppId, List<Object> pkIds);

    DynamicObject[] saveTempAttachments(String bizAppId, Object pkId);

    Map<String, String> getAttachmentsForApi(String bizAppId, Object pkId);

    String getEncreptURL(String fileId);

    String saveTempToFileService(String tempFileId, String bizAppId, String fileidAndempkey, String formId,
            String filename);
}
