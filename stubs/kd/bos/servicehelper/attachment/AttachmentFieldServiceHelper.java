// Stand-in for the platform's attachment field service, on bd_attachment.
package kd.bos.servicehelper.attachment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.AttachmentProp;
import kd.bos.mservice.attachment.AttachmentRemoveSource;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AttachmentFieldServiceHelper {
    private static final String DELETE = "DELETE FROM bd_attachment WHERE fformid = ? AND fattkey = ? AND id = ?";

    public static boolean checkIfHasAttProp(String entityNumber) {
        return EntityMetadataCache.getDataEntityType(entityNumber).getAllFields().values().stream()
                .anyMatch(AttachmentProp.class::isInstance);
    }

    public static void removeTempAttachments(String formId) {
        DB.execute("DELETE FROM bd_attachment WHERE fformid = ? AND ftemp", formId);
    }

    public static void removeAttachmentsByAttPkIds(String formId, String fieldKey, Object[] attPkIds) {
        DB.execute(DELETE, formId, fieldKey, Arrays.asList(attPkIds));
    }

    public static void removeAttachmentsByAttPkIds(String formId, String fieldKey, Object[] attPkIds, Object billId,
            boolean isTempFormId) {
        removeAttachmentsByAttPkIdsAndFId(formId, fieldKey, attPkIds, billId, isTempFormId);
    }

    public static void removeAttachmentsByAttPkIdsAndFId(String formId, String fieldKey, Object[] attPkIds, Object fId,
            boolean isTempFormId) {
        DB.execute(DELETE + " AND fbillpkid = ?", formId, fieldKey, Arrays.asList(attPkIds), fId);
    }

    public static void batchRemoveAtt(String formId, String fieldKey, Object[] attPkIds, Object[] billIds,
            AttachmentRemoveSource source, boolean isTempFormId) {
        DB.execute(DELETE + " AND fbillpkid = ?", formId, fieldKey, Arrays.asList(attPkIds), Arrays.asList(billIds));
    }

    /**
     * Temporary rows of the url that were created over an hour ago.
     */
    public static List<DynamicObject> getTimeOutAttList(String url) {
        Timestamp hourAgo = new Timestamp(System.currentTimeMillis() - 3600_000L);
        return QueryServiceHelper.query("bd_attachment", "*", new QFilter("url", "=", url)
                .and(new QFilter("ftemp", "=", true)).and(new QFilter("fcreatetime", "<", hourAgo)).toArray());
    }

    public static List<Map> getAttachmentRefList(Object refId) {
        List<Map> attachments = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bd_attachment", "id, name, url", new QFilter("fbillpkid", "=", refId).toArray())) {
            Map<String, Object> attachment = new HashMap<>();
            attachment.put("id", row.get("id"));
            attachment.put("name", row.get("name"));
            attachment.put("url", row.get("url"));
            attachments.add(attachment);
        }
        return attachments;
    }

    /**
     * Ties the rows listed in AttPkIds to the bill PkId and ends their temporary state.
     */
    public static void saveTempAttachments(String json) {
        Map<String, Object> saved = SerializationUtils.fromJsonString(json, Map.class);
        DB.execute("UPDATE bd_attachment SET fbillpkid = ?, ftemp = FALSE WHERE id = ?", saved.get("PkId"), saved.get("AttPkIds"));
    }
}
