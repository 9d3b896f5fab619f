package com.appsflyer.glide.util;

import android.util.LruCache;

/**
 * Stand-in for Glide's LRU cache under its shrunk name: a cache of at most {@code size} entries,
 * handed on to Android's {@link LruCache}.
 */
public class c_2<K, V> extends LruCache<K, V> {

    public c_2(long size) {
        super((int) size);
    }
}
