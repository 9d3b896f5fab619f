package androidx.core.util;

/**
 * Stand-in for androidx.core's object pools (androidx.core is served only as an AAR): called members only.
 */
public final class Pools {

    private Pools() {
    }

    /** A pool of instances to reuse. */
    public interface Pool<T> {

        /** An instance from the pool, or null if it is empty. */
        T acquire();

        /** Puts the instance back; false if the pool is full. */
        boolean release(T instance);
    }

    /** A pool of at most {@code maxPoolSize} instances, safe to share between threads. */
    public static class SynchronizedPool<T> implements Pool<T> {
        private final Object[] pool;
        private int poolSize;

        public SynchronizedPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (poolSize == 0) {
                return null;
            }
            T instance = (T) pool[--poolSize];
            pool[poolSize] = null;
            return instance;
        }

        @Override
        public synchronized boolean release(T instance) {
            if (poolSize == pool.length) {
                return false;
            }
            // An instance already pooled is not checked for here; androidx throws
            // IllegalStateException.
            pool[poolSize++] = instance;
            return true;
        }
    }
}
