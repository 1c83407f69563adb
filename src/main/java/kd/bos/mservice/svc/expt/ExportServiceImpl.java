/*
 * Reads a business entity's import and export settings from ImportAndExportConfigCache and fills
 * in a fixed default when a setting is missing. Each Optional-returning method here always returns
 * a present value, never an empty Optional. The two export actions create a new ExportActionImpl
 * for each call and delegate to it. The concurrency limit of the shared export queue still applies
 * to them.
 */
package kd.bos.mservice.svc.expt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kd.bos.form.plugin.parameter.IExportConfigKeyEnum;
import kd.bos.form.plugin.parameter.ImportAndExportConfigCache;
import kd.bos.service.metadata.ExportWriterBuilder;
import kd.bos.web.actions.export.ExportActionResult;

import org.apache.commons.collections4.MapUtils;

public class ExportServiceImpl implements IExportService {
    /**
     * One cache wrapper per service instance; every setting lookup goes through it.
     */
    private ImportAndExportConfigCache importAndExportConfigCache = new ImportAndExportConfigCache();

    /**
     * Rekeys the multilanguage switches by removing "lang_" from each key, so "lang_xx" maps to
     * "xx". Every occurrence of "lang_" is removed, not only a leading one.
     */
    public Map<String, Boolean> getSettingOfMultilang(String entityId) {
        Map<String, Boolean> multilangConfig = importAndExportConfigCache.getMultilangConfig(entityId);
        Map<String, Boolean> result = new HashMap<>(multilangConfig.size());
        for (Map.Entry<String, Boolean> entry : multilangConfig.entrySet()) {
            String lang = entry.getKey().replace("lang_", "");
            result.put(lang, entry.getValue());
        }

        return result;
    }

    public boolean getSettingOfAutoLine(String entityId) {
        // Automatic line handling is on unless the entity's setting says otherwise.
        return this.importAndExportConfigCache.getAutoLineConfig(entityId).orElse(Boolean.TRUE);
    }

    public Optional<Boolean> getSettingOfAutoFullSuperInfoAtImportTemplate(String entityId) {
        Map<String, Boolean> settingOfAutoFullSuperInfo = importAndExportConfigCache.getAutoFillSuperInfoConfig(entityId);
        Boolean forImportTemplate = settingOfAutoFullSuperInfo.get("forimporttemplate");
        // Filling parent information in import templates defaults to off, while the export
        // template and list variants below default to on.
        return forImportTemplate == null ? Optional.of(Boolean.FALSE) : Optional.of(forImportTemplate);
    }

    public Optional<Boolean> getSettingOfAutoFullSuperInfoAtExportTemplate(String entityId) {
        Map<String, Boolean> settingOfAutoFullSuperInfo = importAndExportConfigCache.getAutoFillSuperInfoConfig(entityId);
        Boolean forExportTemplate = settingOfAutoFullSuperInfo.get("forexporttemplate");
        return forExportTemplate == null ? Optional.of(Boolean.TRUE) : Optional.of(forExportTemplate);
    }

    public Optional<Boolean> getSettingOfAutoFullSuperInfoAtList(String entityId) {
        Map<String, Boolean> settingOfAutoFullSuperInfo = importAndExportConfigCache.getAutoFillSuperInfoConfig(entityId);
        Boolean forList = settingOfAutoFullSuperInfo.get("forlisttemplate");
        return forList == null ? Optional.of(Boolean.TRUE) : Optional.of(forList);
    }

    /**
     * CSV output defaults to off for both list exports and export templates.
     */
    public Optional<Boolean> getSettingOfIsCsvFileAtList(String entityId) {
        Map<String, Boolean> settingOfExportCsv = importAndExportConfigCache.getExportCsv(entityId);
        Boolean forList = settingOfExportCsv.get("forcsvlist");
        return forList == null ? Optional.of(Boolean.FALSE) : Optional.of(forList);
    }

    public Optional<Boolean> getSettingOfIsCsvFileAtExportTemplate(String entityId) {
        Map<String, Boolean> settingOfExportCsv = importAndExportConfigCache.getExportCsv(entityId);
        Boolean forExportTemplate = settingOfExportCsv.get("forcsvexporttemplate");
        return forExportTemplate == null ? Optional.of(Boolean.FALSE) : Optional.of(forExportTemplate);
    }

    public boolean getSettingOfExportSummaryLine(String entityId) {
        Optional<String> configForSummaryLine = this.importAndExportConfigCache.getConfigCache(entityId, IExportConfigKeyEnum.ExportConfigForSummaryLineEnum);
        // Boolean.valueOf yields true only for the text "true" in any letter case, so any other
        // stored text, like a missing setting, turns this off.
        return configForSummaryLine.map(Boolean::valueOf).orElse(Boolean.FALSE);
    }

    public boolean getSettingOfExportAllDataDataWithErrLog(String entityId) {
        Optional<String> configForExportAllDataDataWithErrLog = this.importAndExportConfigCache.getConfigCache(entityId, IExportConfigKeyEnum.ExportConfigForAllLogData);
        return configForExportAllDataDataWithErrLog.map(Boolean::valueOf).orElse(Boolean.FALSE);
    }

    /**
     * Returns the template's writer format as a string, as built by ExportWriterBuilder from the
     * form, template id, plugin class and extra data.
     */
    public String getExportWriter(String formId, long templateId, String pluginClassName, String extenddata) {
        return new ExportWriterBuilder().build(formId, templateId, pluginClassName, extenddata);
    }

    public Optional<Map<String, String>> getSettingOfExportImg(String entityId) {
        Map<String, String> settingOfExportImg = importAndExportConfigCache.getExportImg(entityId);
        // An empty or missing setting map is replaced by a default with image export off and 0 for
        // the picture-name setting.
        if(MapUtils.isEmpty(settingOfExportImg)){
            settingOfExportImg = new HashMap<>(2);
            settingOfExportImg.put("forimgexport", String.valueOf(Boolean.FALSE));
            settingOfExportImg.put("combofieldpicname", String.valueOf(0));
            return Optional.of(settingOfExportImg);
        }
        return Optional.of(settingOfExportImg);
    }

    @Override
    public Optional<Map<String, String>> getSettingOfExportAtt(String entityId) {
        Map<String, String> settingOfExportAtt = importAndExportConfigCache.getExportAtt(entityId);
        // Mirrors the image setting: an empty map becomes a default with attachment export off and
        // 0 for the attachment-name setting.
        if(MapUtils.isEmpty(settingOfExportAtt)){
            settingOfExportAtt = new HashMap<>(2);
            settingOfExportAtt.put("forattexport", String.valueOf(Boolean.FALSE));
            settingOfExportAtt.put("combofieldattname", String.valueOf(0));
            return Optional.of(settingOfExportAtt);
        }
        return Optional.of(settingOfExportAtt);
    }

    public ExportActionResult doExportAction(String type, String exportId, String templateId, boolean fillParent, String routeAppId, String formId, String fileName, String plugin, String extenddata) throws IOException {
        return new ExportActionImpl().doExportAction(type, exportId, templateId, fillParent, routeAppId, formId, fileName, plugin, extenddata);
    }

    /**
     * Runs the permission check and parameter parsing of the servlet entry, so callers pass the
     * raw HTTP request and response.
     */
    public ExportActionResult doExportAction(HttpServletRequest request, HttpServletResponse response) throws IOException {
        return new ExportActionImpl().doExportAction(request, response);
    }
}
