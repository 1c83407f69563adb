/*
 * Runs AttachmentModelProxyImpl end to end on one fresh platform with three temporary files. It
 * saves panel attachments from a map and from temporary rows, lists them through three methods,
 * decodes an API link, checks that a failed save leaves nothing behind, and finally removes the
 * rows and their stored files.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.mservice.svc.attach.AttachmentModelProxyImpl;

class AttachmentModelProxyTest {
    private final AttachmentModelProxyImpl proxy = new AttachmentModelProxyImpl();

    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("panel", null);
        TestPlatform.file("temp", "t1", "one");
        TestPlatform.file("temp", "t2", "two");
        TestPlatform.file("temp", "t3", "three");
    }

    @Test
    void savesListsAndRemovesPanelAttachments() {
        // The LinkedHashMap keeps t1 ahead of t2; the listing order is still not relied on below,
        // where names are compared as a set.
        Map<String, Object> temp = new LinkedHashMap<>(Map.of("t1", "a.txt"));
        temp.put("t2", "b.txt");
        assertEquals(2, proxy.saveTempAttachments("form", 7, "attachmentpanel", temp).size());
        List<Map<String, Object>> listed = proxy.getAttachments("form", 7, "attachmentpanel");
        assertEquals(Set.of("a.txt", "b.txt"), Set.of(listed.get(0).get("name"), listed.get(1).get("name")));
        assertEquals(listed.size(), proxy.getAttachmentsByExport("form", 7).size());
        assertTrue(FileServiceFactory.getAttachmentFileService().exists((String) listed.get(0).get("url")));
        // Bill 8 has no attachment yet, so only 7 survives the filter.
        assertEquals(Set.of(7), proxy.filterExistAttachmentByExport("form", Set.of(7, 8)));
        String link = proxy.getAttachmentsForApi("form", 7).get("a.txt");
        // The link's path parameter is URL-safe base64 of app id, temporary file id and file name
        // joined by slashes.
        assertEquals("form/t1/a.txt", new String(Base64.getUrlDecoder().decode(link.substring(link.indexOf("path=") + 5))));

        // This row is already marked temporary for bill 8, which is what the two-argument save
        // picks up.
        TestPlatform.sql("INSERT INTO bos_attachment(fbilltype, finterid, ffileid, fname, ftemp) VALUES ('form', 8, 't3', 'c.txt', TRUE)");
        DynamicObject[] saved = proxy.saveTempAttachments("form", 8);
        assertEquals(1, saved.length);
        assertTrue(FileServiceFactory.getAttachmentFileService().exists(saved[0].getString("ffileid")));
        assertEquals(1, proxy.getAttachmentsByExport("form", 8).size());

        // A temporary id with no stored file makes the save throw, and nothing is saved for bill
        // 9.
        assertThrows(RuntimeException.class, () -> proxy.saveTempAttachments("form", 9, "attachmentpanel", Map.of("missing", "x.txt")));
        assertTrue(proxy.getAttachmentsByExport("form", 9).isEmpty());

        proxy.remove("form", 7);
        assertTrue(proxy.getAttachmentsByExport("form", 7).isEmpty());
        // Removing the bill also deletes the stored file behind its url.
        assertFalse(Files.exists(FileServiceFactory.getAttachmentFileService().getPath((String) listed.get(0).get("url"))));
        proxy.batchRemove("form", List.of(8));
        assertTrue(proxy.getAttachmentsByExport("form", 8).isEmpty());
    }
}
