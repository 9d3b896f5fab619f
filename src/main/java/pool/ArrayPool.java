package pool;

/**
 * A pool that allows reusing arrays.
 */
public interface ArrayPool {
    int DEFAULT_BUFFER_SIZE = 64 * 1024;

    /**
     * @param trimSize The size to trim to.
     */
    void trim(int trimSize);

    /**
     * @param <T>    - type.
     * @param size   The minimum size of the array to receive.
     * @param arrayClass The expected class of returned array.
     */
    <T> T get(int size, Class<T> arrayClass);

    /**
     * @param <T>    - type.
     * @param size   The size of the array to receive.
     * @param arrayClass The expected class of returned array.
     */
    <T> T getExact(int size, Class<T> arrayClass);

    /**
     * Puts the given array back into the pool.
     *
     * @param array The array to return.
     */
    <T> void put(T array);

    /**
     * @param array - array of the type that specified.
     * @param arrayClass The expected class of the array.
     */
    @Deprecated
    <T> void putExact(T array, Class<T> arrayClass);

    /**
     * Clears all arrays from the pool.
     */
    void clearMemory();
}
