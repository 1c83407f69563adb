// Stand-in for the platform's header value cleaning.
package kd.bos.attachment.util;

public class FileSecurityUtil {
    public static String getSecurityHeader(String value) {
        return value.replace("\r", "").replace("\n", "");
    }
}
