package pool;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Hands out {@link Poolable}s, reusing those offered back, up to {@link #MAX_SIZE} kept at a time.
 */
abstract class AbstractPool {
    private static final int MAX_SIZE = 20;
    private final Queue<Poolable> pool = new ArrayDeque<>(MAX_SIZE);

    protected abstract Poolable create();

    Poolable obtain() {
        // poll returns null on an empty pool, and create then makes a new item.
        Poolable result = pool.poll();
        return result != null ? result : create();
    }

    void offer(Poolable poolable) {
        // Once 20 items are kept, any further item offered back is dropped.
        if (pool.size() < MAX_SIZE) {
            pool.offer(poolable);
        }
    }
}
