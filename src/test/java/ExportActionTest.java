/*
 * Drives the export endpoint over real HTTP against a fresh H2 database, a temp file root holding
 * two attachments, and a server started once per class. Each export call restages three rows for
 * export id 2 and then sends a GET with the user in the userId header. The tests read the body as
 * an xlsx sheet, a zip or JSON, then check bos_exportdata and t_log_app.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

class ExportActionTest {
    private static Server server;

    @BeforeAll
    static void platform() throws Exception {
        // This must come first. DB runs the schema and the data script on the first connection to
        // this database URL, and file writes under the root set here.
        TestPlatform.fresh("export", "example/data.sql");
        TestPlatform.file("attachment", "demo_bill/hello.txt", "hello");
        TestPlatform.file("attachment", "demo_bill/second.txt", "second");
        TestPlatform.sql("INSERT INTO bos_attachment(fbilltype, finterid, fattachmentpanel, ffileid, fname) VALUES ('demo_bill', 102, 'attachmentpanel', 'demo_bill/second.txt', 'second.txt')");
        server = WebHost.start(0);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    @Test
    void templateExportWritesEveryBillOverPages() throws Exception {
        // Three staged rows at a page size of 2 span two pages. The finally block clears the
        // property so the other test runs without it.
        System.setProperty("Export_Page_Size", "2");
        try {
            // In the template layout the header text is at row 2, cell 1, and bill numbers start
            // at row 3 in column A.
            Sheet sheet = sheet1(export("&exportid=2&templateid=1", "1"));
            assertEquals("Customer # customer.name", sheet.getRow(2).getCell(1).getStringCellValue());
            assertEquals(List.of("B-102", "B-101", "B-100"), column(sheet, 3));
        } finally {
            System.clearProperty("Export_Page_Size");
        }
        assertTrue(QueryServiceHelper.query("bos_exportdata", "*", new QFilter[0]).isEmpty());
        assertTrue(QueryServiceHelper.exists("t_log_app", new QFilter("fopdesc", "=", "文件demo.xlsx下载成功。").toArray()));
    }

    @Test
    void otherExportBranches() throws Exception {
        Sheet filled = sheet1(export("&exportid=2&templateid=1&fillparent=true", "1"));
        assertEquals("Customer.名称", filled.getRow(0).getCell(1).getStringCellValue());
        assertEquals(List.of("B-102", "B-101", "B-100"), column(filled, 1));
        assertEquals(1, filled.getWorkbook().getNumberOfSheets());

        Sheet list = sheet1(export("&exportid=2", "1"));
        assertEquals("customer.name", list.getRow(0).getCell(1).getStringCellValue());
        assertEquals(List.of("B-102", "B-101", "B-100"), column(list, 1));

        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export("&exportid=2&type=attachment", "1")))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        assertEquals(List.of("pk-102/second.txt", "pk-100/hello.txt"), entries);
        assertTrue(QueryServiceHelper.query("bos_exportdata", "*", new QFilter[0]).isEmpty());

        assertEquals("{\"code\":\"NO Permission!\",\"message\":\"无访问权限!\"}", new String(export("&exportid=2&templateid=1", "2"), "UTF-8"));
        // An empty filename gives an empty body. Calling get directly keeps the rows staged for
        // the denied request, which the last check expects to still be there.
        assertEquals(0, get("formid=demo_bill&filename=&exportid=2&templateid=1", "1").length);
        // t_log_app is shared by both test methods, so this count covers every request logged so
        // far.
        assertEquals(2, QueryServiceHelper.query("t_log_app", "*", new QFilter("fopname", "=", "下载导入模板")
                .and(new QFilter("fbizappid", "=", "demo_app")).toArray()).size());
        assertFalse(QueryServiceHelper.query("bos_exportdata", "*", new QFilter[0]).isEmpty());
    }

    /**
     * Restages bos_exportdata with bills 100 to 102 under export id 2 and a second column of 200 -
     * pk. So B-102 gets 98, B-101 gets 99 and B-100 gets 100, ascending in the order every check
     * expects. The query is appended right after filename=demo.xlsx, so it must start with &.
     */
    private static byte[] export(String query, String user) throws Exception {
        TestPlatform.sql("DELETE FROM bos_exportdata");
        for (int pk = 100; pk <= 102; pk++) {
            TestPlatform.sql("INSERT INTO bos_exportdata VALUES (2, ?, ?, ?)", 200 - pk, pk,
                    "{\"billno\":\"B-" + pk + "\",\"customer.name\":\"C" + pk + "\",\"amount\":\"" + pk + "\"}");
        }
        return get("formid=demo_bill&filename=demo.xlsx" + query, user);
    }

    private static byte[] get(String query, String user) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/export?" + query)).header("userId", user).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    private static Sheet sheet1(byte[] xlsx) throws Exception {
        return new XSSFWorkbook(new ByteArrayInputStream(xlsx)).getSheet("sheet1");
    }

    /**
     * Reads column A as text from firstRow to the last row; a missing row or cell throws
     * NullPointerException.
     */
    private static List<String> column(Sheet sheet, int firstRow) {
        List<String> values = new ArrayList<>();
        for (int i = firstRow; i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            values.add(row.getCell(0).getStringCellValue());
        }
        return values;
    }
}
