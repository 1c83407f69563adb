/*
 * Checks AttachmentFieldModelProxyImpl against bd_attachment rows that differ from each other in
 * one column at a time, so each removal must delete exactly the expected ids. After every call the
 * full sorted list of remaining ids is compared, which catches both rows removed too widely and
 * rows left behind.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mservice.svc.attach.AttachmentFieldModelProxyImpl;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

class AttachmentFieldModelProxyTest {
    private final AttachmentFieldModelProxyImpl proxy = new AttachmentFieldModelProxyImpl();

    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("field", null);
        // withatt has an attachment-type field and plain only a text field, which decides
        // checkIfHasAttProp.
        TestPlatform.sql("INSERT INTO t_meta_entity VALUES ('withatt', 'withatt', 't_a', 'FId', '', ''), ('plain', 'plain', 't_p', 'FId', '', '')");
        TestPlatform.sql("INSERT INTO t_meta_field VALUES ('withatt', 'withatt', 'att', 'attachment', 't_a_att'), ('plain', 'plain', 'name', 'text', 'fname')");
        // Rows 1 to 5 vary form, key and bill; rows 6 and 7 are temporary with no bill.
        TestPlatform.sql("INSERT INTO bd_attachment(id, url, fformid, fattkey, fbillpkid, ftemp) VALUES (1, 'u1', 'f1', 'k1', 10, FALSE),"
                + " (2, 'u2', 'f1', 'k1', 11, FALSE), (3, 'u3', 'f1', 'k2', 10, FALSE), (4, 'u4', 'f2', 'k1', 10, FALSE),"
                + " (5, 'u5', 'f1', 'k1', 10, FALSE), (6, 'u6', 'f1', 'k1', NULL, TRUE), (7, 'u7', 'f2', 'k1', NULL, TRUE)");
        // Both rows have url "old" and are temporary, but row 8 was created two hours ago and row
        // 9 now.
        TestPlatform.sql("INSERT INTO bd_attachment(id, url, fformid, ftemp, fcreatetime) VALUES (8, 'old', 'f3', TRUE, DATEADD(HOUR, -2, NOW())),"
                + " (9, 'old', 'f3', TRUE, NOW())");
    }

    @Test
    void removesExactlyTheNamedRowsAndListsThem() {
        assertTrue(proxy.checkIfHasAttProp("withatt"));
        assertFalse(proxy.checkIfHasAttProp("plain"));
        // Only row 6 goes: row 7 is temporary but belongs to form f2, and rows 8 and 9 to form f3.
        proxy.removeTempAttachments("f1");
        assertEquals(List.of(1, 2, 3, 4, 5, 7, 8, 9), ids());
        // Of ids 1, 3 and 4 only 1 matches both f1 and k1: 3 has key k2 and 4 has form f2.
        proxy.removeAttachmentsByAttPkIds("f1", "k1", new Object[] {1, 3, 4});
        assertEquals(List.of(2, 3, 4, 5, 7, 8, 9), ids());
        // Bill 10 narrows the removal: row 2 belongs to bill 11, so only 5 is removed.
        proxy.removeAttachmentsByAttPkIds("f1", "k1", new Object[] {2, 5}, 10, false);
        assertEquals(List.of(2, 3, 4, 7, 8, 9), ids());
        proxy.removeAttachmentsByAttPkIdsAndFId("f1", "k1", new Object[] {2}, 11, false);
        assertEquals(List.of(3, 4, 7, 8, 9), ids());
        // Row 4 matches bill 10; row 7 has no bill, so it stays although its id and form match.
        proxy.batchRemoveAtt("f2", "k1", new Object[] {4, 7}, new Object[] {10, 12}, null, false);
        assertEquals(List.of(3, 7, 8, 9), ids());

        // Only row 8 counts as timed out; row 9 with the same url is too new.
        List<DynamicObject> timedOut = proxy.getTimeOutAttList("old");
        assertEquals(1, timedOut.size());
        assertEquals(8L, timedOut.get(0).getLong("id"));
        // Row 3 is the one row left that belongs to bill 10.
        List<Map> refs = proxy.getAttachmentRefList(10);
        assertEquals(1, refs.size());
        assertEquals("u3", refs.get(0).get("url"));
        assertNotSame(proxy.newTempAttTimeOutValidator(), proxy.newTempAttTimeOutValidator());
    }

    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        // An empty filter array selects every row; sorting makes the comparison independent of
        // query order.
        QueryServiceHelper.query("bd_attachment", "id", new QFilter[0]).forEach(row -> ids.add((int) row.getLong("id")));
        ids.sort(null);
        return ids;
    }
}
