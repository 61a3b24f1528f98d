package gotit;

/**
 * Fixed-size pool that refuses an instance it already holds.
 *
 * @param <T> is the type of item wrapped
 * @see ValueMatcher
 */
public class ObjectPool<T> implements ValueMatcher<T> {
    public final Object[] items;
    public int size;

    public ObjectPool(int maxCapacity) {
        if (maxCapacity <= 0)
            throw new IllegalArgumentException("The max pool size must be > 0");
        items = new Object[maxCapacity];
    }

    /** Takes the most recently released item out of the pool, or returns null when it is empty. */
    @Override
    public T getValue() {
        // An empty pool returns null, so callers must create an instance themselves.
        if (size <= 0) return null;
        int item = size - 1;
        T t = (T) items[item];
        // Clears the slot so the pool holds no reference to an item it has handed out.
        items[item] = null;
        size = item;
        return t;
    }

    /** Determines if this exists in the pool. */
    public final boolean isInPool(T instance) {
        for (int i = 0; i < size; i++) {
            // Identity comparison: equal but distinct instances both count as absent.
            if (items[i] == instance) return true;
        }
        return false;
    }

    @Override
    public boolean release(T instance) {
        // Releasing the same instance twice throws. When the pool is full, the instance is dropped
        // and false is returned.
        if (isInPool(instance))
            throw new IllegalStateException("Already in the pool!");

        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
