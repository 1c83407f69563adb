// Stand-in for the platform's attachment log helpers: a path's file name and extension.
package kd.bos.attachment.util;

import kd.bos.dataentity.utils.StringUtils;

public class AttachmentOpLogUtil {
    public static String getFileName(String path) {
        return StringUtils.substringAfterLast("/" + path, "/");
    }

    public static String getFileExt(String path) {
        return StringUtils.substringAfterLast(getFileName(path), ".");
    }
}
