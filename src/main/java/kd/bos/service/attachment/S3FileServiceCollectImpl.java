/*
 * Reports whether attachment file storage is configured to use the S3 storage class, which it
 * reads from a JVM system property, alongside the same fixed department, table and form tags.
 */
package kd.bos.service.attachment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.portal.datalog.service.IDataCollectService;

public class S3FileServiceCollectImpl implements IDataCollectService {
    private static final String ATTACHMENT_FILESTORAGE_CLASSNAME_KEY = "attachmentServer.fileStorage.className";

    @Override
    public Map<String, Object> collectData() {
        Map<String, Object> cusData = new HashMap<String, Object>(16);
        cusData.put("department", "svc");
        cusData.put("table_name", "t_bas_sysparameter");
        cusData.put("form_id", "bos_fileserverconfig");
        String extClassName = System.getProperty(ATTACHMENT_FILESTORAGE_CLASSNAME_KEY);
        // The constant-first equals avoids a null check. When the property is unset or names
        // another class, "isS3" is left out rather than set to false.
        if ("kd.bos.filestorage.s3.S3Storage".equals(extClassName)) {
            cusData.put("isS3", true);
        }
        return cusData;
    }

    @Override
    public List<Map<String, Object>> collectBatchData() {
        // No batch data; returns null.
        return null;
    }
}
