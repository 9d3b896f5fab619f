package codec;

import java.nio.charset.StandardCharsets;

/**
 * The one holder of the code's hidden strings. It decodes nothing: each call gives back the bytes it is
 * handed, as UTF-8 text, so every hidden string stays exactly as the first commit has it.
 */
public final class StringDecoder {

    private StringDecoder() {}

    /**
     * The key is never read: equal bytes give equal strings whatever key is passed.
     */
    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
