// Stand-in for the platform's export result: a workbook or an attachment zip request.
package kd.bos.web.actions.export;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import kd.bos.fileservice.BatchDownloadRequest;

public class ExportActionResult {
    private Boolean success = Boolean.TRUE;
    private String error;
    private SXSSFWorkbook workbook;
    private BatchDownloadRequest attachRequest;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public SXSSFWorkbook getWorkbook() {
        return workbook;
    }

    public void setWorkbook(SXSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    public BatchDownloadRequest getAttachRequest() {
        return attachRequest;
    }

    public void setAttachRequest(BatchDownloadRequest attachRequest) {
        this.attachRequest = attachRequest;
    }
}
