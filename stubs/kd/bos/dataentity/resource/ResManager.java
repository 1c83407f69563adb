// Stand-in for the platform's resource manager: no translations, the text itself comes back.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
