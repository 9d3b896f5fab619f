package codec;

import android.util.Base64;

/** Base64 text for the bytes the crypto helper makes and reads. */
public final class ConfigHelper {

    private ConfigHelper() {}

    /**
     * Base64.DEFAULT breaks lines every 76 characters, so the text may hold newlines.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
