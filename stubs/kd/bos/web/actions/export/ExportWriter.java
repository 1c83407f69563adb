// Stand-in for the platform's export writer: header and data rows of an export sheet.
package kd.bos.web.actions.export;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ExportWriter {
    /**
     * Writes three header rows: the captions, the keys, and "caption # key".
     */
    public static void writeHeader(SXSSFWorkbook wb, SXSSFSheet sheet, ExportSheetStyle styles, List<ExportWriterFormat> format) {
        List<Object> captions = new ArrayList<>(format.get(0).getFields().values());
        List<Object> keys = new ArrayList<>(format.get(0).getFields().keySet());
        List<Object> both = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            both.add(captions.get(i) + " # " + keys.get(i));
        }
        write(sheet, styles.getHeaderStyle(), captions, 0);
        write(sheet, styles.getHeaderStyle(), keys, 1);
        write(sheet, styles.getHeaderStyle(), both, 2);
    }

    public static void writeLine(SXSSFWorkbook wb, SXSSFSheet sheet, ExportSheetStyle styles, JSONArray titles, int rowIndex) {
        write(sheet, styles.getHeaderStyle(), titles, rowIndex);
    }

    public static void writeLine(SXSSFWorkbook wb, SXSSFSheet sheet, ExportSheetStyle styles, JSONArray titles, JSONArray values, int rowIndex) {
        write(sheet, styles.getCellStyle(), values, rowIndex);
    }

    /**
     * Writes the bill's values in the format's field order; returns the number of rows written.
     */
    public static int writeData(SXSSFWorkbook wb, SXSSFSheet sheet, ExportSheetStyle styles, JSONObject bill, int rowIndex,
            ExportWriterFormat format, boolean hasAttach, String fileName, boolean fillParent) {
        List<Object> values = new ArrayList<>();
        format.listFields(new ArrayList<>()).forEach(key -> values.add(bill.get(key)));
        write(sheet, styles.getCellStyle(), values, rowIndex);
        return 1;
    }

    private static void write(SXSSFSheet sheet, CellStyle style, List<Object> values, int rowIndex) {
        SXSSFRow row = sheet.createRow(rowIndex);
        for (int i = 0; i < values.size(); i++) {
            row.createCell(i).setCellValue(values.get(i) == null ? "" : values.get(i).toString());
            row.getCell(i).setCellStyle(style);
        }
    }
}
