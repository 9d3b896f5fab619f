package com.appsflyer.glide.util;

import java.util.HexFormat;

/**
 * Stand-in for Glide's digest-to-hex helper under its shrunk name.
 */
public final class e_2 {

    private e_2() {
    }

    /** The digest's bytes as lower-case hex. */
    public static String r(byte[] digest) {
        return HexFormat.of().formatHex(digest);
    }
}
