/*
 * Serves a form's spreadsheet and attachment downloads. The servlet entry checks the user's export
 * permission and reads the request parameters. It then builds an export result, writes it into the
 * HTTP response and logs the outcome. The core export method caps concurrent exports with a shared
 * bounded queue. It then either fills a streaming workbook from pages fetched through
 * QueryService, using a template layout or a plain list layout, or gathers attachment links page
 * by page into a zip download request. Each paging loop ends with a releaseExportData call for the
 * same export id and form id.
 */
package kd.bos.mservice.svc.expt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kd.bos.actiondispatcher.ActionUtil;
import kd.bos.attachment.util.AttachExceptionHandler;
import kd.bos.attachment.util.FileSecurityUtil;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.fileservice.BatchDownloadRequest;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.dto.ExportPermissionParam;
import kd.bos.form.mservice.ExportPermissionService;
import kd.bos.lang.Lang;
import kd.bos.log.api.ILogService;
import kd.bos.log.api.OpLogAppInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.svc.util.EncryptUtils;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.bos.web.actions.export.ExportActionResult;
import kd.bos.web.actions.export.ExportSheetStyle;
import kd.bos.web.actions.export.ExportWriter;
import kd.bos.web.actions.export.ExportWriterFormat;
import kd.bos.web.actions.utils.FileOperationLog;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportActionImpl {
    /**
     * Must stay declared above the queue field: static fields initialize in order, and the queue's
     * capacity lookup logs through this field when the property is not a number.
     */
    private static Log log = LogFactory.getLog(ExportActionImpl.class);
    private static final String BOS_WEBACTIONS = "bos-webactions";
    private static final String BOS_MSERVICE_SVC = "bos-mservice-svc";
    private static final String UTF_8 = "UTF-8";
    private static final String QUERY_SERVICE = "QueryService";
    private static final String RELEASE_EXPORT_DATA = "releaseExportData";
    private static final String HAS_NEXT_PAGE = "hasNextPage";
    // limits the number of exports running at the same time
    private static BlockingQueue<String> ExportAccessQueue = new ArrayBlockingQueue<>(getMaxDownloadTemplateCountProperty());

    /**
     * Servlet entry: reads formid, filename and the export options from the request, runs the
     * export, then streams or rejects the result. On any exception it returns the result as it
     * stood when the exception was thrown, which is still the fresh empty result if the export
     * itself threw.
     */
    public ExportActionResult doExportAction(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Boolean success = Boolean.FALSE;
        String formId = request.getParameter("formid");
        String fileName = request.getParameter("filename");
        ExportActionResult result = new ExportActionResult();

        try {
            ExportPermissionService exportService = new ExportPermissionService();
            // A failed permission check becomes a KDException, which the first catch block hands
            // to the attachment exception handler to answer the client.
            boolean hasPermission = exportService.checkPermission(new ExportPermissionParam(RequestContext.get().getCurrUserId(), formId, "47150e89000000ac"));
            if (!hasPermission) {
                throw new KDException(new ErrorCode("NO Permission!", ResManager.loadKDString("无访问权限!", "ExportActionImpl_3", BOS_MSERVICE_SVC)));
            }
            String type = request.getParameter("type");
            String exportId = request.getParameter("exportid");
            String templateId = request.getParameter("templateid");
            boolean fillParent = Boolean.parseBoolean(request.getParameter("fillparent"));
            String routeAppId = request.getParameter("routeappid");
            String encodePlugin = request.getParameter("plugin");
            String plugin = "";
            // The plugin parameter arrives Base64-encoded; when it is absent an empty plugin name
            // is passed on.
            if (encodePlugin != null) {
                plugin = EncryptUtils.decodeBase64(encodePlugin);
            }
            String extenddata = request.getParameter("extenddata");

            result = doExportAction(type, exportId, templateId, fillParent, routeAppId, formId, fileName, plugin, extenddata);
            success = dealExportActionResult(result, response, fileName);
        } catch (KDException e) {
            log.error(e);
            if (AttachExceptionHandler.dealException(e, response)) {
                result.setSuccess(false);
            }
            return result;
        } catch (Exception e) {
            log.error("ExportActionImpl.doExportAction() occur Exception: " + e.getMessage(), e);
            return result;
        } finally {
            // Runs on every path, including the early returns in both catch blocks, so a failure
            // log is written whenever the response was not filled.
            doExportLog(request, success, formId, fileName);
        }
        return result;
    }

    /**
     * Returns TRUE once a successful result has been handled, even if neither a workbook nor an
     * attachment request was present and nothing was written. A failed result with an error
     * message is sent as JSON; a failed result without one resets the response.
     */
    private Boolean dealExportActionResult(ExportActionResult result, HttpServletResponse response, String fileName) throws IOException {
        Boolean success = Boolean.FALSE;
        if (result.isSuccess()) {
            SXSSFWorkbook wb = result.getWorkbook();
            BatchDownloadRequest attachReq = result.getAttachRequest();

            // The sanitized name is URL-encoded into an RFC 5987 filename* header so that
            // non-ASCII names survive.
            fileName = FileSecurityUtil.getSecurityHeader(fileName);
            if (wb != null) {
                response.setCharacterEncoding(UTF_8);
                response.setContentType("application/octet-stream");
                response.addHeader("Content-Disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(fileName, UTF_8));
                try {
                    wb.write(response.getOutputStream());
                } finally {
                    // dispose deletes the SXSSF temporary row files, and it runs even when writing
                    // to the client fails.
                    wb.dispose();
                    wb.close();
                }
            } else if (attachReq != null) {
                response.addHeader("Content-Disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(fileName, UTF_8));
                FileService service = FileServiceFactory.getAttachmentFileService();
                service.batchDownload(attachReq, response.getOutputStream(), "application");
            }
            success = Boolean.TRUE;
        } else if (StringUtils.isNotBlank(result.getError())) {
            ActionUtil.writeResponseJson(response, result.getError());
        } else {
            response.reset();
        }
        return success;
    }

    /**
     * A successful download gets an attachment log; a failure gets an application log whose
     * description is formatted with the file name.
     */
    private void doExportLog(HttpServletRequest request, Boolean success, String entityNum, String fileName) {
        MultiLangEnumBridge opName = new MultiLangEnumBridge("下载导入模板", "ExportActionImpl_0", BOS_MSERVICE_SVC);
        if (success) {
            FileOperationLog.getInstance().createAttachLog(request, fileName);
            return;
        }
        MultiLangEnumBridge opDesc = new MultiLangEnumBridge("导入模板文件%s下载失败。", "ExportActionImpl_2", BOS_MSERVICE_SVC);
        createAppLog(entityNum, opName, opDesc, new String[]{fileName});
    }

    /**
     * The business app id is looked up from the form number, so bizObjID is expected to be a form
     * number.
     */
    private void createAppLog(String bizObjID, MultiLangEnumBridge opNameBridge, MultiLangEnumBridge opDescBridge, String... opDescArgs) {
        OpLogAppInfo appLogInfo = new OpLogAppInfo();
        appLogInfo.setBizAppID(BizAppServiceHelp.getAppIdByFormNum(bizObjID));
        appLogInfo.setBizObjID(bizObjID);
        appLogInfo.setOpName("export", opNameBridge);
        appLogInfo.setOpDesc(opDescBridge, opDescArgs);
        ServiceFactory.getService(ILogService.class).addLog(appLogInfo);
    }

    /**
     * A full queue makes this return a failed result at once without waiting, so at most the
     * queue's capacity of exports run at the same time.
     */
    public ExportActionResult doExportAction(String type, String exportId, String templateId, boolean fillParent, String routeAppId, String formId, String fileName, String plugin, String extenddata) throws IOException {
        ExportActionResult result = new ExportActionResult();
        if (!ExportAccessQueue.offer("")) {
            result.setSuccess(false);
            return result;
        }
        try {
            // This early return still passes through the finally block, which frees the queue slot
            // taken above.
            if (StringUtils.isBlank(formId) || StringUtils.isBlank(fileName)) {
                result.setSuccess(false);
                return result;
            }
            // Removes the "../" and "..\" sequences from the name before it is used as a file name
            // inside the export.
            fileName = fileName.replace("../", "");
            fileName = fileName.replace("..\\", "");
            SXSSFWorkbook wb = null;
            try {
                if (!"attachment".equals(type)) {
                    // Keeps 5000 rows in memory and flushes older rows to temporary files, which
                    // are compressed to save disk space.
                    wb = new SXSSFWorkbook(5000);
                    wb.setCompressTempFiles(true);
                    SXSSFSheet sheet = wb.createSheet("sheet1");

                    SXSSFSheet tempSheet = null;

                    ExportSheetStyle styles = new ExportSheetStyle(wb);
                    if (StringUtils.isNotBlank(templateId)) {
                        // fillParent puts the template header on a scratch sheet, so sheet1 gets
                        // only the one display header row built from it.
                        if (fillParent) {
                            tempSheet = wb.createSheet("sheet2");
                        }
                        prepareExportData(wb, sheet, styles, routeAppId, formId, exportId, templateId, plugin, extenddata, fileName, tempSheet);
                    } else if (StringUtils.isNotBlank(exportId)) {
                        prepareListData(wb, sheet, styles, routeAppId, formId, exportId);
                    }
                    // The scratch sheet is dropped before the workbook is returned, so the output
                    // holds only sheet1.
                    if (tempSheet != null) {
                        wb.removeSheetAt(wb.getSheetIndex(tempSheet));
                    }
                    result.setWorkbook(wb);
                } else {
                    BatchDownloadRequest attachReq = downloadAttachment(routeAppId, formId, exportId, fileName);
                    result.setAttachRequest(attachReq);
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                // The half-built workbook is disposed here because the caller never receives it;
                // the exception is then rethrown.
                if (wb != null) {
                    wb.dispose();
                    wb.close();
                }
                throw e;
            }
            return result;
        } finally {
            // Frees the slot taken by the offer above; every path after a successful offer reaches
            // this line.
            ExportAccessQueue.poll();
        }
    }

    /**
     * Capacity of the export queue, read once at class load from max.download.template.count. A
     * non-numeric value falls back to 20.
     */
    private static int getMaxDownloadTemplateCountProperty() {
        try {
            return Integer.parseInt(System.getProperty("max.download.template.count", "20"));
        } catch (NumberFormatException e) {
            log.warn(e);
            return 20;
        }
    }

    /**
     * Collects the export's attachments page by page into one attachments.zip request with a
     * folder per bill. Returns null when no bill had any attachment.
     */
    private BatchDownloadRequest downloadAttachment(String routeAppId, String formId, String exportId, String fileName) throws IOException {
        BatchDownloadRequest attachReq = new BatchDownloadRequest("attachments.zip");
        int pageIndex = 0;
        int pageSize = 200;
        JSONArray attachArr = null;
        JSONObject retObj = null;
        List<BatchDownloadRequest.Dir> dirs = new ArrayList<>();
        do {
            String retJson = (String) DispatchServiceHelper.invokeBOSService(routeAppId, QUERY_SERVICE, "getExportAttachment", new Object[]{exportId, formId, pageIndex, pageSize});
            retObj = JSON.parseObject(retJson);
            attachArr = retObj.getJSONArray("attachs");
            for (int i = 0; i < attachArr.size(); i++) {
                JSONArray attachs = attachArr.getJSONArray(i);
                // Each element of attachs is the attachment list of one bill; bills with an empty
                // list get no folder.
                if (!attachs.isEmpty()) {
                    // The folder is named after the pkId of the bill's first attachment, so each
                    // attachment in one list is taken to share that bill.
                    BatchDownloadRequest.Dir dir = new BatchDownloadRequest.Dir("pk-" + attachs.getJSONObject(0).getString("pkId"));
                    BatchDownloadRequest.File[] files = new BatchDownloadRequest.File[attachs.size()];
                    for (int j = 0; j < files.length; j++) {
                        JSONObject att = attachs.getJSONObject(j);
                        files[j] = new BatchDownloadRequest.File(att.getString("name"), att.getString("url"));
                    }
                    dir.setFiles(files);
                    dirs.add(dir);
                }
            }
            pageIndex++;
        } while (retObj.getIntValue("billCount") == pageSize);
        // Releases the export data held by the query service once all pages have been read.
        DispatchServiceHelper.invokeBOSService(routeAppId, QUERY_SERVICE, RELEASE_EXPORT_DATA, new Object[]{exportId, formId});
        if (!dirs.isEmpty()) {
            attachReq.setDirs(dirs.toArray(new BatchDownloadRequest.Dir[0]));
            return attachReq;
        }
        return null;
    }

    /**
     * Writes a plain list export: the caption row goes in row 0 and the data rows follow, 2000 per
     * page.
     */
    private void prepareListData(SXSSFWorkbook wb, SXSSFSheet sheet, ExportSheetStyle styles, String routeAppId, String formId, String exportId) {
        int rowCount = 0;
        int pageIndex = 0;
        int pageSize = 2000;
        JSONObject dataAll = null;
        JSONArray dataArr = null;
        JSONArray titles = null;
        boolean hasNextPage = false;
        do {
            // The third argument is true only on the first call, while titles is null, asking the
            // service to include the column captions.
            String dataJson = (String) DispatchServiceHelper.invokeBOSService(routeAppId, QUERY_SERVICE, "getExportDataByList", new Object[]{exportId, formId, titles == null, pageIndex, pageSize});
            dataAll = JSON.parseObject(dataJson);
            if (titles == null) {
                titles = JSON.parseArray(dataAll.getString("ListFieldCaptions"));
                ExportWriter.writeLine(wb, sheet, styles, titles, rowCount++);
            }
            // A page that lacks the hasNextPage key keeps the value from the previous page.
            if (dataAll.containsKey(HAS_NEXT_PAGE)) {
                hasNextPage = dataAll.getBooleanValue(HAS_NEXT_PAGE);
            }
            dataArr = dataAll.getJSONArray("Data");
            for (int i = 0; i < dataArr.size(); i++) {
                ExportWriter.writeLine(wb, sheet, styles, titles, dataArr.getJSONArray(i), rowCount++);
            }
            pageIndex++;
        } while (dataArr.size() == pageSize || hasNextPage);
        DispatchServiceHelper.invokeBOSService(routeAppId, QUERY_SERVICE, RELEASE_EXPORT_DATA, new Object[]{exportId, formId});
    }

    /**
     * Builds a template export. It fetches the column format from MetadataService and writes the
     * header, then writes each bill's rows page by page. Rows are read only when an exportId is
     * given; otherwise only the header is produced.
     */
    private void prepareExportData(SXSSFWorkbook wb, SXSSFSheet sheet, ExportSheetStyle styles, String routeAppId, String formId, String exportId, String templateId, String plugin, String extenddata, String fileName, SXSSFSheet tempSheet) {
        String exportJSon = (String) DispatchServiceHelper.invokeBOSService(routeAppId, "MetadataService", "getExportWriter", new Object[]{formId, Long.parseLong(templateId), plugin == null ? "" : plugin, extenddata});
        List<ExportWriterFormat> format = JSON.parseArray(exportJSon, ExportWriterFormat.class);
        // With a scratch sheet the full template header goes there, and sheet1 gets a condensed
        // header built from it below.
        ExportWriter.writeHeader(wb, tempSheet != null ? tempSheet : sheet, styles, format);
        if (StringUtils.isNotBlank(exportId)) {
            if (tempSheet != null) {
                SXSSFRow row = sheet.createRow(0);

                int i = 0;
                String cellVal = null;
                StringBuilder displayCellVal = null;
                List<String> langs = getLangEndFix();
                // Row 2 of the header supplies the captions. A cell such as "Customer #
                // customer.name" becomes "Customer" plus the localized name suffix.
                for (Cell cell : tempSheet.getRow(2)) {
                    cellVal = cell.getStringCellValue();
                    String cellVal0 = cellVal.split(" # ")[0];
                    if (cellVal0 != null) {
                        displayCellVal = new StringBuilder(cellVal0);
                    } else {
                        displayCellVal = new StringBuilder();
                    }
                    if (cellVal != null) {
                        if (cellVal.endsWith(".name")) {
                            displayCellVal.append(ResManager.loadKDString(".名称", "FormAction_0", BOS_WEBACTIONS));
                        } else if (cellVal.endsWith(".number")) {
                            displayCellVal.append(ResManager.loadKDString(".编码", "FormAction_1", BOS_WEBACTIONS));
                        } else {
                            // For other columns the first language suffix that the cell text ends
                            // with is appended, so the display caption keeps its language.
                            for (String lang : langs) {
                                if (cellVal.endsWith(lang)) {
                                    displayCellVal.append(lang);
                                    break;
                                }
                            }
                        }
                        // The new cell copies the cell type and style of the source header cell.
                        Cell tempCell = row.createCell(i, cell.getCellType());
                        tempCell.setCellStyle(cell.getCellStyle());
                        tempCell.setCellValue(displayCellVal.toString());
                    }
                    i++;
                }
            }


            int pageIndex = 0;
            // Page size comes from the Export_Page_Size system property and defaults to 300; a
            // non-numeric value makes parseInt throw.
            int pageSize = Integer.parseInt(System.getProperty("Export_Page_Size", "300"));
            // Data starts below the single display row on sheet1, or below rows 0 to 2 when the
            // full template header sits on sheet1 itself.
            int rowIndex = tempSheet != null ? 1 : 3;
            JSONArray billArr = null;
            JSONArray pkArr = null;
            JSONObject dataAll = null;
            boolean hasNextPage = false;
            do {
                // Only the fields listed by the first format entry are requested, sent as one
                // comma-separated string.
                String dataJson = (String) DispatchServiceHelper.invokeBOSService(routeAppId, QUERY_SERVICE, "getExportData", new Object[]{exportId, formId, String.join(",", format.get(0).listFields(new ArrayList<>())), pageIndex, pageSize});
                dataAll = JSON.parseObject(dataJson);
                billArr = dataAll.getJSONArray("data");
                pkArr = dataAll.getJSONArray("attachPkIds");
                if (dataAll.containsKey(HAS_NEXT_PAGE)) {
                    hasNextPage = dataAll.getBooleanValue(HAS_NEXT_PAGE);
                }
                try (TraceSpan span = Tracer.create("formaction", "export")) {
                    for (int i = 0; i < billArr.size(); i++) {
                        // The attachment flag is true only when attachPkIds has a non-null entry
                        // at the same index as the bill.
                        int offset = ExportWriter.writeData(wb, sheet, styles, billArr.getJSONObject(i), rowIndex, format.get(0), (pkArr != null) && (pkArr.size() > i) && (pkArr.get(i) != null), fileName, tempSheet != null);
                        // writeData returns how many rows the bill used; a bill with several rows
                        // moves the cursor by that many, and any smaller result still moves it one
                        // row.
                        if (offset > 1) {
                            rowIndex += offset;
                        } else {
                            rowIndex++;
                        }
                    }
                }
                pageIndex++;
            } while ((billArr.size() == pageSize) || (hasNextPage));
            DispatchServiceHelper.invokeBOSService(routeAppId, QUERY_SERVICE, RELEASE_EXPORT_DATA, new Object[]{exportId, formId});
        }
    }

    /**
     * Builds a dot-prefixed suffix from each Lang constant's name, used to keep a language suffix
     * in header captions.
     */
    private List<String> getLangEndFix() {
        List<String> langs = new ArrayList<>(10);
        Lang[] langValues = Lang.values();

        for (Lang lang : langValues) {
            langs.add("." + lang.name());
        }

        return langs;
    }
}
