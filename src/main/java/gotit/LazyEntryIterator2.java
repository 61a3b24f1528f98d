package gotit;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterator that wraps entries whose value is a {@link LazyField} in a {@link LazyEntry}.
 *
 * @param <K> the key type
 */
public final class LazyEntryIterator2<K> implements Iterator {
    /** Underlying entry iterator. */
    public Iterator<Map.Entry<K, Object>> schedule;

    public LazyEntryIterator2(Iterator<Map.Entry<K, Object>> schedule) {
        this.schedule = schedule;
    }

    public final boolean hasNext() {
        return schedule.hasNext();
    }

    public final Object next() {
        Map.Entry<K, Object> e = schedule.next();
        // A new LazyEntry wraps the entry on every call. Entries without a LazyField value are
        // returned unchanged.
        return (e.getValue() instanceof LazyField)
                ? new LazyEntry<K>(e, null) : e;
    }

    /**
     * Removal goes straight to the underlying iterator.
     */
    public final void remove() { schedule.remove(); }
}
