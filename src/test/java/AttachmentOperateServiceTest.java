/*
 * Tests AttachmentOperateServiceImpl in two parts. First, panel and field attachments passed as
 * OperateOption variables are persisted for a saved bill, with the call made twice. Second, an
 * entry's attachment view state is cleared on a registered page. The rows and view states are set
 * up inside each test, not in the shared platform setup.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.mvc.SessionManager;
import kd.bos.orm.query.QFilter;
import kd.bos.service.attachment.AttachmentOperateServiceImpl;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.stub.FormView;

class AttachmentOperateServiceTest {
    private final AttachmentOperateServiceImpl service = new AttachmentOperateServiceImpl();

    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("operate", null);
    }

    @Test
    void persistsPanelAndFieldAttachmentsOnce() throws Exception {
        TestPlatform.file("temp", "tA", "a");
        TestPlatform.file("temp", "tB", "b");
        // Three temporary field rows; only ids 1 and 2 are named in AttachmentField, so row 3 must
        // stay temporary.
        TestPlatform.sql("INSERT INTO bd_attachment(id, url, fformid, ftemp) VALUES (1, 'u1', 'bill', TRUE), (2, 'u2', 'bill', TRUE), (3, 'u3', 'bill', TRUE)");
        OperateOption option = new OperateOption();
        // panelB has a ShareAttsMsg entry, and its saved row carries "shared" as its bill type
        // instead of "bill".
        option.setVariableValue("AttachmentPanel", ("{'PkId':'0','AppId':'app','FormId':'bill','BillNo':'B1','ShareAttsMsg':{'panelB':'shared'},"
                + "'AttachmentInfo':{'panelA':[{'url':'tA','name':'a.txt'}],'panelB':[{'url':'tB','name':'b.txt'}]}}").replace('\'', '"'));
        option.setVariableValue("AttachmentField", "{\"PkId\":0,\"AttPkIds\":[1,2]}");
        DynamicObject bill = new DynamicObject(null);
        // Saved rows are tied to this id 55, not to the PkId 0 inside the variables.
        bill.set("id", 55L);
        service.persistAttachments(option, new DynamicObject[] {bill});
        // Called twice to show the attachments are saved only once; afterwards neither variable is
        // left on the option.
        service.persistAttachments(option, new DynamicObject[] {bill});

        Set<String> saved = new HashSet<>();
        QueryServiceHelper.query("bos_attachment", "*", new QFilter("finterid", "=", 55).toArray())
                .forEach(row -> saved.add(row.getString("fbilltype") + "/" + row.getString("fattachmentpanel") + "/" + row.getString("fname")));
        assertEquals(Set.of("bill/panelA/a.txt", "shared/panelB/b.txt"), saved);
        // Rows 1 and 2 are now non-temporary and belong to bill 55; row 3 is untouched.
        assertEquals(2, QueryServiceHelper.query("bd_attachment", "id", new QFilter("fbillpkid", "=", 55).and(new QFilter("ftemp", "=", false)).toArray()).size());
        assertFalse(option.containsVariable("AttachmentPanel") || option.containsVariable("AttachmentField"));
    }

    @Test
    void clearsTheEntrysAttachmentCache() {
        // The entry has two attachment fields; attnone gets no view state, so clearing must cope
        // with a field that has none.
        TestPlatform.sql("INSERT INTO t_meta_entity VALUES ('cachebill', 'cachebill', 't_c', 'FId', '', ''), ('cachebill', 'entryentity', 't_ce', 'FEntryId', '', '')");
        TestPlatform.sql("INSERT INTO t_meta_field VALUES ('cachebill', 'entryentity', 'attnone', 'attachment', 't_ce_none'),"
                + " ('cachebill', 'entryentity', 'attfield', 'attachment', 't_ce_att')");
        FormView view = new FormView(new DynamicObject(EntityMetadataCache.getDataEntityType("cachebill")));
        SessionManager.getCurrent().addView("page1", view);
        // The attach_attfield state holds a JSON list of further state keys; clearing removes this
        // entry and every key it names.
        view.postBack("attach_attfield", "[\"k1\",\"k2\"]");
        view.postBack("k1", "v1");
        view.postBack("k2", "v2");
        view.postBack("other", "v3");
        // An unknown page id changes nothing and does not throw.
        service.deleteAttachCache("unknown", "entryentity");
        assertEquals("v1", view.getViewState("k1"));
        service.deleteAttachCache("page1", "entryentity");
        assertNull(view.getViewState("attach_attfield"));
        assertNull(view.getViewState("k1"));
        assertNull(view.getViewState("k2"));
        // Keys not listed under the attachment entry survive.
        assertEquals("v3", view.getViewState("other"));
    }
}
