// Stand-in for the platform's bill-to-file mapping, in bos_billfilemapping.
package kd.bos.attachment.util;

import kd.bos.db.DB;

public class BillFileMappingWriter {
    public static void removeMappingRecord(String path, String type) {
        DB.execute("DELETE FROM bos_billfilemapping WHERE fpath = ? AND ftype = ?", path, type);
    }
}
