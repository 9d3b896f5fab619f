package pool;

import androidx.core.util.Pools;

/**
 * Stand-in for Glide's factory-backed object pools: a thread-safe pool that creates an instance
 * through its factory when it has none to hand out.
 */
public final class FactoryPools {

    private FactoryPools() {
    }

    /** Makes the instances that a pool hands out when it is empty. */
    public interface Factory<T> {
        T create();
    }

    /** An object that a factory pool hands out. */
    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    /** A thread-safe pool that keeps up to {@code size} released instances. */
    public static <T extends Poolable> Pools.Pool<T> newPool(int size, Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);
        return new Pools.Pool<T>() {
            @Override
            public T acquire() {
                // No recycled-state check on acquire or release, unlike Glide's pool.
                T instance = pool.acquire();
                return instance != null ? instance : factory.create();
            }

            @Override
            public boolean release(T instance) {
                return pool.release(instance);
            }
        };
    }
}
