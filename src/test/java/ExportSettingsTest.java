/*
 * Checks the per-entity settings ExportServiceImpl is expected to return, from key and value rows
 * in bos_importexportconfig and one export template in bos_exporttemplate, all seeded once per
 * class. Entity bill is configured. Entity other has no rows, so its test pins the fallback
 * values, such as autoline true and csv export false.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.mservice.svc.expt.ExportServiceImpl;
import kd.bos.web.actions.export.ExportWriterFormat;

class ExportSettingsTest {
    private final ExportServiceImpl service = new ExportServiceImpl();

    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("settings", null);
        // Values are inserted as strings. Multilang keys carry a lang_ prefix that the expected
        // map drops, so lang_zh_CN becomes zh_CN.
        String[][] config = {{"lang_zh_CN", "true"}, {"lang_en_US", "false"}, {"autoline", "false"}, {"forexporttemplate", "false"},
            {"forcsvlist", "true"}, {"ExportConfigForSummaryLineEnum", "true"}, {"forimgexport", "true"}, {"combofieldpicname", "2"}};
        for (String[] row : config) {
            TestPlatform.sql("INSERT INTO bos_importexportconfig VALUES ('bill', ?, ?)", row[0], row[1]);
        }
        // The rows go in out of order, amount at 2 before billno at 1; the writer check expects
        // billno, then amount.
        TestPlatform.sql("INSERT INTO bos_exporttemplate VALUES (5, 'bill', 2, 'amount', 'Amount'), (5, 'bill', 1, 'billno', 'No.')");
    }

    @Test
    void configuredEntityGetsItsValues() {
        assertEquals(Map.of("zh_CN", true, "en_US", false), service.getSettingOfMultilang("bill"));
        assertFalse(service.getSettingOfAutoLine("bill"));
        assertEquals(Optional.of(false), service.getSettingOfAutoFullSuperInfoAtExportTemplate("bill"));
        assertEquals(Optional.of(true), service.getSettingOfIsCsvFileAtList("bill"));
        assertTrue(service.getSettingOfExportSummaryLine("bill"));
        // combofieldpicname comes back as the stored text 2, not as a number.
        assertEquals(Map.of("forimgexport", "true", "combofieldpicname", "2"), service.getSettingOfExportImg("bill").get());
        List<ExportWriterFormat> format = JSON.parseArray(service.getExportWriter("bill", 5, "", null), ExportWriterFormat.class);
        assertEquals(List.of("billno", "amount"), format.get(0).listFields(new ArrayList<>()));
    }

    @Test
    void unconfiguredEntityGetsDefaults() {
        // With no rows the language map is empty rather than defaulted per language, while
        // autoline falls back to true.
        assertTrue(service.getSettingOfMultilang("other").isEmpty());
        assertTrue(service.getSettingOfAutoLine("other"));
        assertEquals(Optional.of(false), service.getSettingOfAutoFullSuperInfoAtImportTemplate("other"));
        assertEquals(Optional.of(true), service.getSettingOfAutoFullSuperInfoAtExportTemplate("other"));
        assertEquals(Optional.of(true), service.getSettingOfAutoFullSuperInfoAtList("other"));
        assertEquals(Optional.of(false), service.getSettingOfIsCsvFileAtList("other"));
        assertEquals(Optional.of(false), service.getSettingOfIsCsvFileAtExportTemplate("other"));
        assertFalse(service.getSettingOfExportSummaryLine("other"));
        assertFalse(service.getSettingOfExportAllDataDataWithErrLog("other"));
        // The fallback image and attachment settings are text values, false and 0.
        assertEquals(Map.of("forimgexport", "false", "combofieldpicname", "0"), service.getSettingOfExportImg("other").get());
        assertEquals(Map.of("forattexport", "false", "combofieldattname", "0"), service.getSettingOfExportAtt("other").get());
    }
}
