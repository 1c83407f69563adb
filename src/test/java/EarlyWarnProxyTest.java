/*
 * Tests EarlyWarnProxyImpl against warning W1 with two localized names, warning W2 with none, and
 * schedule S1. The first test checks the deploy files built per warning. The second checks that
 * loaded text is cached per account.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.mservice.svc.earlywarn.EarlyWarnProxyImpl;
import kd.bos.mservice.svc.earlywarn.IDeployFile;

class EarlyWarnProxyTest {
    private final EarlyWarnProxyImpl proxy = new EarlyWarnProxyImpl();

    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("earlywarn", null);
        TestPlatform.sql("INSERT INTO DesignEarlyWarnMeta VALUES ('W1', 'stock_low', 'Low stock'), ('W2', 'late', 'Late order')");
        TestPlatform.sql("INSERT INTO DesignEarlyWarnMetaL VALUES ('W1', 'zh_CN', '库存低'), ('W1', 'en_US', 'Stock is low')");
        TestPlatform.sql("INSERT INTO WarnSchedule VALUES ('S1', 'daily', 'Daily')");
    }

    @Test
    void deployFilesCarryOneLocaleEach() {
        List<IDeployFile> files = proxy.getEarlyWarnDeployFile("W1");
        // One .warn file named number_id, then one .warnx file per locale row, in the order shown.
        assertEquals(List.of("stock_low_W1.warn", "stock_low_W1.zh_CN.warnx", "stock_low_W1.en_US.warnx"),
                files.stream().map(IDeployFile::getFileName).toList());
        assertTrue(files.get(0).getContent().contains("Low stock"));
        assertTrue(files.get(1).getContent().contains("库存低"));
        // Each .warnx file carries only its own locale's name.
        assertFalse(files.get(1).getContent().contains("Stock is low"));
        assertTrue(files.get(2).getContent().contains("Stock is low"));
        // W2 has no locale rows, so only its .warn file is built.
        assertEquals(List.of("late_W2.warn"), proxy.getEarlyWarnDeployFile("W2").stream().map(IDeployFile::getFileName).toList());
    }

    @Test
    void loadsAreCachedPerAccount() {
        RequestContext.get().setAccountId("A");
        String warn = proxy.loadEarlyWarn("W1");
        String schedule = proxy.loadWarnSchedule("S1");
        assertTrue(warn.contains("\"number\":\"stock_low\""));
        assertTrue(schedule.contains("\"number\":\"daily\""));
        // Both tables change after account A's first load; A still gets the earlier text, so the
        // loads were cached.
        TestPlatform.sql("UPDATE DesignEarlyWarnMeta SET FNumber = 'changed'");
        TestPlatform.sql("UPDATE WarnSchedule SET FNumber = 'changed'");
        assertEquals(warn, proxy.loadEarlyWarn("W1"));
        assertEquals(schedule, proxy.loadWarnSchedule("S1"));
        RequestContext.get().setAccountId("B");
        // Account B reads the changed rows, so the cache is kept separately for each account.
        assertTrue(proxy.loadEarlyWarn("W1").contains("\"number\":\"changed\""));
        assertTrue(proxy.loadWarnSchedule("S1").contains("\"number\":\"changed\""));
        // Each call builds a new plugin instance.
        assertNotSame(proxy.newEarlyWarnMetaDaoPlugin(), proxy.newEarlyWarnMetaDaoPlugin());
        assertNotSame(proxy.newWarnScheduleMetaDaoPlugin(), proxy.newWarnScheduleMetaDaoPlugin());
    }
}
