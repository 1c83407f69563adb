/*
 * Tests attachment download through AttachmentController, both over HTTP via WebHost and by direct
 * calls, on a fresh platform seeded with bill demo_bill 100, an entry-row attachment field and
 * stored files. Each refusal is recognised by its result message. The order of the checks is
 * pinned by changing one input at a time. DenyingPermissionExtension, found through ServiceLoader,
 * refuses the app "denied".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.service.attachment.controller.AttachmentController;
import kd.bos.service.attachment.controller.param.AttachmentDownloadArgs;
import kd.bos.service.attachment.controller.result.AttachmentDownloadResult;

class AttachmentDownloadTest {
    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("download", "example/data.sql");
        // hello.txt serves the panel downloads and field.txt the field downloads.
        TestPlatform.file("attachment", "demo_bill/hello.txt", "hello");
        TestPlatform.file("attachment", "demo_bill/field.txt", "field");
        TestPlatform.sql("INSERT INTO t_meta_entity VALUES ('demo_bill', 'entryentity', 't_demo_entry', 'FEntryId', 'demo', 'demo_app')");
        TestPlatform.sql("INSERT INTO t_meta_field VALUES ('demo_bill', 'entryentity', 'attachmentfield', 'attachment', 't_demo_att')");
        TestPlatform.sql("INSERT INTO t_meta_control VALUES ('demo_bill', 'attachmentfield', 'attachmentfield', 'tabpage', 3)");
        TestPlatform.sql("CREATE TABLE t_demo_att(FEntryId BIGINT, FBasedataId BIGINT)");
        // Both rows point to the same file, but only id 2 is tied to entry row 7 below, so only
        // that row may download it.
        TestPlatform.sql("INSERT INTO bd_attachment(id, name, url, fformid) VALUES (1, 'a', 'demo_bill/field.txt', 'demo_bill'), (2, 'b', 'demo_bill/field.txt', 'demo_bill')");
        TestPlatform.sql("INSERT INTO t_demo_att VALUES (7, 2)");
        // gone.txt has a panel row for bill 100 but no stored file, so it passes the link checks
        // and fails the existence check.
        TestPlatform.sql("INSERT INTO bos_attachment(fbilltype, finterid, fattachmentpanel, ffileid) VALUES ('demo_bill', 100, 'attachmentpanel', 'demo_bill/gone.txt')");
    }

    @Test
    void downloadsPanelFileThroughHost() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back from the first
        // connector.
        Server server = WebHost.start(0);
        try {
            String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/attachment/download";
            // Single quotes are swapped for double quotes before sending to form valid JSON; %s
            // takes the isDownload flag.
            String body = "{'entityNumber':'demo_bill','billPkId':100,'controlKey':'attachmentpanel','path':'demo_bill/hello.txt','isDownload':%s}";
            for (String isDownload : new String[] {"true", "false"}) {
                // The userId header is needed because WebHost copies it into the request context
                // the controller reads.
                HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).header("userId", "1")
                        .POST(HttpRequest.BodyPublishers.ofString(String.format(body, isDownload).replace('\'', '"'))).build(), HttpResponse.BodyHandlers.ofString());
                assertEquals("hello", response.body());
                // This header comes from the controller's response headers, which WebHost copies
                // onto the HTTP reply.
                assertEquals("application/octet-stream", response.headers().firstValue("Accept").get());
                String disposition = isDownload.equals("true") ? "attachment" : "inline";
                assertEquals(disposition + ";filename*=UTF-8''hello.txt", response.headers().firstValue("Content-Disposition").get());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    void fieldFileDownloadsOnlyForItsEntryRow() {
        // Parent pk 7 is the entry row linked to attachment 2, so the field file is returned; the
        // asserted name is the fixed unknown-name text, not the row's name.
        AttachmentDownloadResult file = call("attachmentfield", "demo_bill/field.txt", 7, "1", null).getData();
        assertEquals("field", new String(file.getData()));
        assertEquals("未知文件名", file.getFileName());
        // Entry row 8 has no link row in t_demo_att, so the same path is refused as not tied to
        // the bill.
        assertEquals("附件路径和单据没有关联。", fail("attachmentfield", "demo_bill/field.txt", 8, "1", null));
    }

    @Test
    void checksFailInOrder() {
        // Each step fixes the previous failure and leaves the later ones in place: path "/", then
        // control "nopanel", then an unlinked path, then user 2 without download permission, then
        // a missing file, then the extension refusing app "denied".
        assertEquals("path路径错误。", fail("nopanel", "/", null, "2", "denied"));
        assertEquals("附件所在控件标识错误。", fail("nopanel", "demo_bill/hello.txt", null, "2", "denied"));
        assertEquals("附件路径和单据没有关联。", fail("attachmentpanel", "demo_bill/other.txt", null, "2", "denied"));
        assertEquals("无附件下载权限。", fail("attachmentpanel", "demo_bill/hello.txt", null, "2", "denied"));
        assertEquals("附件不存在。", fail("attachmentpanel", "demo_bill/gone.txt", null, "1", "denied"));
        assertEquals("refused by the extension", fail("attachmentpanel", "demo_bill/hello.txt", null, "1", "denied"));
        // A download limit of 0 yields its own message even for gone.txt, so the limit check runs
        // before the existence check.
        TestPlatform.sql("INSERT INTO t_bas_sysparameter VALUES ('downloadlimit', '0')");
        try {
            assertTrue(fail("attachmentpanel", "demo_bill/gone.txt", null, "1", "denied").contains("downloadlimit"));
        } finally {
            // Removed in finally so the limit cannot leak into other tests.
            TestPlatform.sql("DELETE FROM t_bas_sysparameter");
        }
    }

    /**
     * Sets the user on the request context first, since the controller reads it from there, then
     * downloads from bill demo_bill 100.
     */
    private static CustomApiResult<AttachmentDownloadResult> call(String control, String path, Object parentPk, String user, String appId) {
        RequestContext.get().setUserId(user);
        return new AttachmentController().download(new AttachmentDownloadArgs("demo_bill", 100, control, path, parentPk, appId));
    }

    private static String fail(String control, String path, Object parentPk, String user, String appId) {
        return call(control, path, parentPk, user, appId).getMessage();
    }
}
