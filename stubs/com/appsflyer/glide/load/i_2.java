package com.appsflyer.glide.load;

import java.security.MessageDigest;

/**
 * Stand-in for Glide's cache key interface under its shrunk name: a key adds its identity to a digest.
 */
public interface i_2 {

    void a(MessageDigest messageDigest);
}
