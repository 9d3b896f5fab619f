package pool;

/**
 * An object that can return itself to its {@link AbstractPool}.
 */
interface Poolable {
    void release();
}
