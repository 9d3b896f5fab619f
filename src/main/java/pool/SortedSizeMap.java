package pool;

import java.util.TreeMap;

/**
 * A map sorted by its keys, the sizes.
 */
class SortedSizeMap<K, V> extends TreeMap<K, V> {
}
