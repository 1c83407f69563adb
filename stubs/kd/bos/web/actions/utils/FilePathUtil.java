// Stand-in for the platform's path cleaning.
package kd.bos.web.actions.utils;

public class FilePathUtil {
    /**
     * Drops parent-folder steps and doubled slashes.
     */
    public static String dealPathParam(String path) {
        return path.replace("../", "").replace("..\\", "").replaceAll("/{2,}", "/");
    }
}
