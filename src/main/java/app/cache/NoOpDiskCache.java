/*
 * A DiskCache that keeps nothing: put and delete do nothing, get returns null, and its factory
 * makes a new instance on each build call.
 */
package app.cache;

import java.io.File;

public class NoOpDiskCache implements DiskCache {
    public static final class NoOpDiskCacheFactory implements DiskCache.DiskCacheFactory {
        @Override
        public DiskCache build() {
            return new NoOpDiskCache();
        }
    }

    @Override
    public void put(com.appsflyer.glide.load.i_2 key, DiskCache.DiskCacheWriter writer) {
    }

    @Override
    public File get(com.appsflyer.glide.load.i_2 key) {
        return null;
    }

    @Override
    public void delete(com.appsflyer.glide.load.i_2 key) {
    }

    @Override
    public void clear() {
    }
}
