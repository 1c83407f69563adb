/*
 * Checks WaterMarkProxyImpl against one watermark stored as JSON for WM1. The expected map mirrors
 * that JSON, except that the two preview and download flag keys come back lowercased. An unknown
 * id gives an empty map. Once the table is emptied, WM1 can only come from what earlier calls
 * cached.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.form.watermark.WaterMark;
import kd.bos.mservice.svc.watermark.WaterMarkProxyImpl;

class WaterMarkProxyTest {
    private final WaterMarkProxyImpl proxy = new WaterMarkProxyImpl();

    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("watermark", null);
        TestPlatform.sql("INSERT INTO bos_watermark VALUES ('WM1', ?)", "{\"textType\":\"custom\",\"level\":2,\"objectId\":\"o\","
                + "\"picture\":\"p.png\",\"type\":\"text\",\"visible\":true,\"text\":\"secret\",\"globalAlpha\":0.5,\"color\":\"#f00\","
                + "\"fontSize\":12,\"addPreviewWatermark\":true,\"addDownloadWatermark\":false}");
    }

    @Test
    void readsTheFormsWatermark() {
        Map<String, Object> setting = proxy.getAttachmentWaterMark("WM1");
        assertEquals(Map.ofEntries(Map.entry("textType", "custom"), Map.entry("level", 2), Map.entry("objectId", "o"),
                Map.entry("picture", "p.png"), Map.entry("type", "text"), Map.entry("visible", true), Map.entry("text", "secret"),
                Map.entry("globalAlpha", 0.5), Map.entry("color", "#f00"), Map.entry("fontSize", 12),
                Map.entry("addpreviewwatermark", true), Map.entry("adddownloadwatermark", false)), setting);
        assertTrue(proxy.getAttachmentWaterMark("WM2").isEmpty());

        TestPlatform.sql("DELETE FROM bos_watermark");
        WaterMark cached = proxy.loadFromCache("WM1");
        // The same object is expected on both calls, so changes made to it persist for later
        // readers.
        assertSame(cached, proxy.loadFromCache("WM1"));
        assertEquals("secret", proxy.setWaterMarkText(cached).getText());
        // Mutates the cached object itself. Custom text stays as stored, while user text is
        // rebuilt.
        cached.setTextType("user");
        RequestContext.get().setUserId("3");
        // User 3 gives '3 ' followed by LocalDate.now() in ISO form.
        assertEquals("3 " + LocalDate.now(), proxy.setWaterMarkText(cached).getText());
    }
}
