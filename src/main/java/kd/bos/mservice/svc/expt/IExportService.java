/*
 * Declares an entity's import and export settings and two export entry points: one built from
 * explicit string arguments, one that reads a servlet request and writes to its response. The
 * settings returned as Optional can carry no value, which the plain boolean ones cannot.
 */
package kd.bos.mservice.svc.expt;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kd.bos.web.actions.export.ExportActionResult;

public interface IExportService {
    Map<String, Boolean> getSettingOfMultilang(String entityId);

    boolean getSettingOfAutoLine(String entityId);

    Optional<Boolean> getSettingOfAutoFullSuperInfoAtImportTemplate(String entityId);

    Optional<Boolean> getSettingOfAutoFullSuperInfoAtExportTemplate(String entityId);

    Optional<Boolean> getSettingOfAutoFullSuperInfoAtList(String entityId);

    Optional<Boolean> getSettingOfIsCsvFileAtList(String entityId);

    Optional<Boolean> getSettingOfIsCsvFileAtExportTemplate(String entityId);

    boolean getSettingOfExportSummaryLine(String entityId);

    boolean getSettingOfExportAllDataDataWithErrLog(String entityId);

    String getExportWriter(String formId, long templateId, String pluginClassName, String extenddata);

    Optional<Map<String, String>> getSettingOfExportImg(String entityId);

    Optional<Map<String, String>> getSettingOfExportAtt(String entityId);

    /**
     * Every input except fillParent is passed as a string, templateId included, although
     * getExportWriter takes it as a long.
     */
    ExportActionResult doExportAction(String type, String exportId, String templateId, boolean fillParent,
            String routeAppId, String formId, String fileName, String plugin, String extenddata) throws IOException;

    /**
     * WebHost routes the "/export" target here for any HTTP method.
     */
    ExportActionResult doExportAction(HttpServletRequest request, HttpServletResponse response) throws IOException;
}
