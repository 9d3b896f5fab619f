package app.cache;

import java.io.File;

/**
 * Stand-in for Glide's disk-cache interface: called members only.
 */
public interface DiskCache {

    /** Makes a disk cache. */
    interface DiskCacheFactory {
        DiskCache build();
    }

    /** Writes an entry's data to a file (no member is called). */
    interface DiskCacheWriter {
    }

    File get(com.appsflyer.glide.load.i_2 key);

    void put(com.appsflyer.glide.load.i_2 key, DiskCacheWriter writer);

    void delete(com.appsflyer.glide.load.i_2 key);

    void clear();
}
