package gotit;

import android.util.SparseArray;

/**
 * In-memory slots for what the server last sent: 0 the surge info, 1 the in-app message, 2 the
 * current user.
 */
public class ServerEvents {
    public static final SparseArray<Object> slots = new SparseArray<>();

    /**
     * A single process-wide map stores the latest server objects by slot. put and get are
     * synchronized on the class, and send is only another name for put.
     */
    public static synchronized void put(int slot, Object value) {
        slots.put(slot, value);
    }

    public static void send(int slot, Object value) {
        put(slot, value);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(int slot, T def) {
        Object value = slots.get(slot);
        // An empty slot returns the default. Because the cast is unchecked, a wrong T only fails
        // later, where the caller uses the value.
        return value == null ? def : (T) value;
    }
}
