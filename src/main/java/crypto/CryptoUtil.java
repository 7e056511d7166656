package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes mobile numbers, passwords and ID fields for the server: Base64 (NO_WRAP) of the UTF-8
 * bytes; the server decodes the same way.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static String encrypt(String text) {
        return encrypt(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
