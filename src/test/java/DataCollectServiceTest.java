/*
 * Checks the labels DataCollectServiceImpl reports for the preview and edit settings in
 * t_bas_sysparameter, and the S3 flag from S3FileServiceCollectImpl. Every collect call first
 * wipes the parameter table, so each case sees only its own four values. The storage class system
 * property is set and cleared within its test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.service.attachment.DataCollectServiceImpl;
import kd.bos.service.attachment.S3FileServiceCollectImpl;

class DataCollectServiceTest {
    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("collect", null);
    }

    @Test
    void reportsPreviewAndEditStyles() {
        // Preview code 0 with the SpreadJs flag off gives the default preview label.
        assertEquals("默认预览", collect("0", "11", "false", "false").get("previewStyle"));
        // The uppercase "TRUE" still turns on the SpreadJs preview for code 0.
        assertEquals("SpreadJs预览", collect("0", "12", "false", "TRUE").get("previewStyle"));
        // For code 21 the wpsv3 flag picks between the V3 and non-V3 labels, for preview and edit
        // alike.
        assertEquals("wpsV3公有云预览", collect("21", "21", "true", "true").get("previewStyle"));
        assertEquals("V3版本开放平台编辑", collect("21", "21", "true", "true").get("editStyle"));
        assertEquals("wps非V3公有云预览", collect("21", "21", "false", "true").get("previewStyle"));
        assertEquals("旧版开放平台编辑", collect("21", "21", "false", "true").get("editStyle"));
        // Each row holds the code used for both settings, the expected preview label and the
        // expected edit label; null means the key is absent, and code 9 yields neither.
        String[][] labels = {{"22", "wps私有云预览", "文档中台编辑"}, {"3", "ONLYOFFICE预览", "ONLYOFFICE编辑"},
            {"4", "永中预览", "永中编辑"}, {"1", "云之家预览", null}, {"5", "自定义预览", null}, {"11", null, "weboffice编辑"},
            {"12", null, "wps客户端编辑"}, {"9", null, null}};
        for (String[] label : labels) {
            Map<String, Object> data = collect(label[0], label[0], "false", "false");
            assertEquals(label[1], data.get("previewStyle"));
            assertEquals(label[2], data.get("editStyle"));
            assertEquals(label[1] != null, data.containsKey("previewStyle"));
            // Every result is tagged with the same department, table and form id whatever the
            // codes.
            assertEquals("svc/t_bas_sysparameter/bos_fileserverconfig", data.get("department") + "/" + data.get("table_name") + "/" + data.get("form_id"));
        }
        // Batch collection returns null.
        assertNull(new DataCollectServiceImpl().collectBatchData());
    }

    @Test
    void reportsS3StorageOnly() {
        // Only the S3 storage class name sets isS3; any other class leaves the key out but still
        // reports the form id.
        System.setProperty("attachmentServer.fileStorage.className", "kd.bos.filestorage.s3.S3Storage");
        assertEquals(true, new S3FileServiceCollectImpl().collectData().get("isS3"));
        System.setProperty("attachmentServer.fileStorage.className", "kd.bos.filestorage.LocalStorage");
        Map<String, Object> data = new S3FileServiceCollectImpl().collectData();
        assertFalse(data.containsKey("isS3"));
        assertEquals("bos_fileserverconfig", data.get("form_id"));
        // Cleared so later tests see no storage class.
        System.clearProperty("attachmentServer.fileStorage.className");
        assertNull(new S3FileServiceCollectImpl().collectBatchData());
    }

    private static Map<String, Object> collect(String preview, String edit, String wpsV3, String spreadJs) {
        TestPlatform.sql("DELETE FROM t_bas_sysparameter");
        // The four placeholders bind preview, edit, wpsV3 and spreadJs in that order.
        TestPlatform.sql("INSERT INTO t_bas_sysparameter VALUES ('previewtype', ?), ('edittype', ?), ('wpsv3', ?), ('SPREAD_JS_PREVIEW', ?)",
                preview, edit, wpsV3, spreadJs);
        return new DataCollectServiceImpl().collectData();
    }
}
