// Stand-in for the platform's export sheet styles: a bold header style and a plain cell style.
package kd.bos.web.actions.export;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportSheetStyle {
    private final CellStyle headerStyle;
    private final CellStyle cellStyle;

    public ExportSheetStyle(SXSSFWorkbook wb) {
        Font bold = wb.createFont();
        bold.setBold(true);
        headerStyle = wb.createCellStyle();
        headerStyle.setFont(bold);
        cellStyle = wb.createCellStyle();
    }

    public CellStyle getHeaderStyle() {
        return headerStyle;
    }

    public CellStyle getCellStyle() {
        return cellStyle;
    }
}
