package pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds values in groups by key, the groups in least-recently-used order: {@link #get} makes a
 * group the most recent one and {@link #removeLast} takes a value from the least recent group that
 * has one. A key that the map does not keep goes back to its pool.
 */
class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * The sentinel of a circular list: head.next is the most recent group and head.prev the least
     * recent.
     */
    private final Group<K, V> head = new Group<>(null);
    private final Map<K, Group<K, V>> groups = new HashMap<>();

    public void put(K key, V value) {
        Group<K, V> group = groups.get(key);
        if (group == null) {
            group = new Group<>(key);
            // A new key's group goes at the least-recent end, so values from a fresh put are taken
            // first by removeLast.
            link(head.prev, group);
            groups.put(key, group);
        } else {
            key.release();
        }
        group.values.add(value);
    }

    public V get(K key) {
        Group<K, V> group = groups.get(key);
        // An unknown key still gets an empty group, made most recent, and get returns null.
        if (group == null) {
            group = new Group<>(key);
            groups.put(key, group);
        } else {
            key.release();
            unlink(group);
        }
        link(head, group);
        // Within a group, values come back last in, first out.
        return group.removeLast();
    }

    public V removeLast() {
        for (Group<K, V> last = head.prev; last != head; last = last.prev) {
            V removed = last.removeLast();
            if (removed != null) {
                return removed;
            }
            // Empty groups met on the walk are dropped with their keys. unlink keeps last.prev, so
            // the loop can go on.
            unlink(last);
            groups.remove(last.key);
            last.key.release();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("GroupedLinkedMap( ");
        for (Group<K, V> group = head.next; group != head; group = group.next) {
            result.append('{').append(group.key).append(':').append(group.values.size()).append("}, ");
        }
        return result.append(')').toString();
    }

    /** Puts {@code group} right after {@code previous}. */
    private void link(Group<K, V> previous, Group<K, V> group) {
        group.prev = previous;
        group.next = previous.next;
        previous.next.prev = group;
        previous.next = group;
    }

    /** Takes {@code group} out of the order; its own links stay, so a walk can go on from it. */
    private static <K, V> void unlink(Group<K, V> group) {
        group.prev.next = group.next;
        group.next.prev = group.prev;
    }

    private static final class Group<K, V> {
        final K key;
        final List<V> values = new ArrayList<>();
        Group<K, V> next = this;
        Group<K, V> prev = this;

        Group(K key) {
            this.key = key;
        }

        V removeLast() {
            return values.isEmpty() ? null : values.remove(values.size() - 1);
        }
    }
}
