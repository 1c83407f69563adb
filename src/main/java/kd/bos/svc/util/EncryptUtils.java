package kd.bos.svc.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptUtils {
    /**
     * The UTF-8 text of a base64 string.
     */
    public static String decodeBase64(String value) {
        // Uses the basic alphabet, so URL-safe or malformed input throws IllegalArgumentException.
        // For example, aGk= gives hi.
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
