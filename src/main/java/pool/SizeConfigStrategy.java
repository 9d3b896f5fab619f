/*
 * Pools bitmaps by byte size alone, ignoring dimensions and config. put files a bitmap under a
 * size Key in groupedMap and counts it in sortedSizes. get finds the smallest pooled size not
 * below the request, reconfigures that bitmap in place and lowers the count. removeLast evicts a
 * bitmap and also lowers the count. sortedSizes must stay in step with groupedMap so that ceiling
 * lookups only land on sizes that still hold bitmaps.
 */
package pool;

import codec.StringDecoder;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.util.NavigableMap;

/**
 * Pools {@link Bitmap}s keyed by their byte size only. A request may be served by a pooled
 * bitmap that is up to {@link #MAX_SIZE_MULTIPLIER} times larger than needed.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
final class SizeConfigStrategy implements BitmapPool {

    private static final int MAX_SIZE_MULTIPLIER = 8;

    /**
     * Recycles Key objects so that puts and lookups don't allocate a new key each time.
     */
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();
    /**
     * Maps each byte size to the number of pooled bitmaps of that size, and an entry is dropped
     * when its count reaches zero.
     */
    private final NavigableMap<Integer, Integer> sortedSizes = new SortedSizeMap<>();

    @Override
    public void put(Bitmap bitmap) {
        int size = com.appsflyer.glide.util.Util.getBitmapByteSize(bitmap);
        Key key = keyPool.get(size);

        groupedMap.put(key, bitmap);
        Integer current = sortedSizes.get(key.size);
        sortedSizes.put(key.size, current == null ? 1 : current + 1);
    }

    @Override
    @Nullable
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = com.appsflyer.glide.util.Util.getBitmapByteSize(width, height, config);
        Key targetKey = keyPool.get(size);
        // Example: a request of 40000 bytes with pooled sizes 30000 and 160000 gives 160000, which
        // is within 40000 × 8 = 320000 and is used. If only 400000 is pooled, the target stays
        // 40000, nothing matches and get returns null.
        final Integer possibleSize = sortedSizes.ceilingKey(size);

        if (possibleSize != null && possibleSize != size && possibleSize <= size * MAX_SIZE_MULTIPLIER) {
            // The requested key is no longer needed, so it goes back to the pool before a key for
            // the larger size is taken.
            keyPool.offer(targetKey);
            targetKey = keyPool.get(possibleSize);
        }

        Bitmap result = groupedMap.get(targetKey);
        if (result != null) {
            // reconfigure reuses the larger allocation for the requested width, height and config,
            // and this needs API 19.
            result.reconfigure(width, height, config);
            decrementSize(possibleSize);
        }

        return result;
    }

    @Override
    @Nullable
    public Bitmap removeLast() {
        Bitmap removed = groupedMap.removeLast();
        if (removed != null) {
            int removedSize = com.appsflyer.glide.util.Util.getBitmapByteSize(removed);
            decrementSize(removedSize);
        }
        return removed;
    }

    private void decrementSize(Integer size) {
        Integer current = sortedSizes.get(size);
        // Removing the entry when the last bitmap of a size leaves keeps ceilingKey from pointing
        // at a size with nothing pooled.
        if (current == 1) {
            sortedSizes.remove(size);
        } else {
            sortedSizes.put(size, current - 1);
        }
    }

    @Override
    public String getKey(Bitmap bitmap) {
        return keyOfBitmap(bitmap);
    }

    @Override
    public String getKeyForDimensions(int width, int height, Bitmap.Config config) {
        int size = com.appsflyer.glide.util.Util.getBitmapByteSize(width, height, config);
        return keyOfSize(size);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return com.appsflyer.glide.util.Util.getBitmapByteSize(bitmap);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, ""))
                .append(groupedMap)
                .append(StringDecoder.decode(new byte[]{}, ""))
                .append(sortedSizes)
                .toString();
    }

    private static String keyOfBitmap(Bitmap bitmap) {
        return keyOfSize(com.appsflyer.glide.util.Util.getBitmapByteSize(bitmap));
    }

    static String keyOfSize(int size) {
        return StringDecoder.decode(new byte[]{}, "") + size + StringDecoder.decode(new byte[]{}, "");
    }

    @VisibleForTesting
    static final class Key implements Poolable {
        private final KeyPool pool;
        int size;

        Key(KeyPool pool) {
            this.pool = pool;
        }

        public void init(int size) {
            this.size = size;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                return size == other.size;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return size;
        }

        @Override
        public String toString() {
            return keyOfSize(size);
        }

        @Override
        public void release() {
            pool.offer(this);
        }
    }

    @VisibleForTesting
    static class KeyPool extends AbstractPool {
        @Override
        protected Poolable create() {
            return createKey();
        }

        /**
         * Takes a Key from the base pool's obtain and then sets its size, because a recycled key
         * still carries its old size.
         */
        public Key get(int size) {
            Key result = (Key) super.obtain();
            result.init(size);
            return result;
        }

        protected Key createKey() {
            return new Key(this);
        }
    }
}
