/*
 * Runs one image removal through ImageOperateServiceImpl on a fresh database and file root. It
 * writes two images, two thumbnails of a.jpg and a text file, maps all three originals in
 * bos_billfilemapping and logs both images. It then passes the removal list to removeImage as the
 * RemoveImage option variable. Expected: images and thumbnails deleted, the text file kept, one
 * mapping left, two Remove log rows for bill 9, and the variable removed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.service.image.ImageOperateServiceImpl;
import kd.bos.servicehelper.QueryServiceHelper;

class ImageOperateServiceTest {
    @BeforeAll
    static void platform() throws Exception {
        TestPlatform.fresh("image", null);
    }

    @Test
    void removesImagesThumbnailsMappingsAndLogs() throws Exception {
        // Thumbnails are named <base>_thumbnails_<tag>.<ext>, one for each tag listed for a.jpg.
        Path[] files = {TestPlatform.file("image", "bill/a.jpg", "a"), TestPlatform.file("image", "bill/a_thumbnails_s.jpg", "s"),
            TestPlatform.file("image", "bill/a_thumbnails_m.jpg", "m"), TestPlatform.file("image", "bill/b.png", "b")};
        Path text = TestPlatform.file("image", "bill/c.txt", "c");
        TestPlatform.sql("INSERT INTO bos_billfilemapping VALUES ('bill/a.jpg', 'image'), ('bill/b.png', 'image'), ('bill/c.txt', 'image')");
        TestPlatform.sql("INSERT INTO bos_attachment_oplog(optype, url, attkey) VALUES ('1', 'bill/a.jpg', 'pic'), ('1', 'bill/b.png', 'pic')");
        OperateOption option = new OperateOption();
        // Single quotes are swapped for double quotes before storing. c.txt is listed with a
        // thumbnail tag yet must survive, and b.png has no thumbparam.
        option.setVariableValue("RemoveImage", ("{'PkId':0,'AppId':'app','FormId':'bill','billno':'B1','isWeb':true,'remove':["
                + "{'url':'bill/c.txt','thumbparam':[{'thumbnailsTag':'s'}]},{'url':'bill/a.jpg','thumbparam':[{'thumbnailsTag':'s'},"
                + "{'thumbnailsTag':'m'}]},{'url':'bill/b.png'}]}").replace('\'', '"'));
        DynamicObject bill = new DynamicObject(null);
        bill.set("id", 9L);
        // RequestContext is held per thread, so the user must be set on the thread that calls
        // removeImage.
        RequestContext.get().setUserId("1");
        new ImageOperateServiceImpl().removeImage(option, new DynamicObject[] {bill});

        for (Path file : files) {
            assertFalse(Files.exists(file));
        }
        assertTrue(Files.exists(text));
        assertEquals(1, QueryServiceHelper.query("bos_billfilemapping", "*", new QFilter[0]).size());
        assertEquals(2, QueryServiceHelper.query("bos_attachment_oplog", "*", new QFilter("optype", "=", "Remove")
                .and(new QFilter("fbillpkid", "=", "9")).and(new QFilter("fentitynum", "=", "bill")).toArray()).size());
        assertFalse(option.containsVariable("RemoveImage"));
    }
}
