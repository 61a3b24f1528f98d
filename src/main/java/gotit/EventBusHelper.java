/*
 * Lazy singleton around a separately built EventBus. register, unregister and post forward to it,
 * and every post is sticky, so the last event of each type stays until removeSticky drops it.
 */
package gotit;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's second event bus, beside EventBus.getDefault(). Screens register on both, so the two
 * must be separate instances.
 */
public class EventBusHelper {
    public static EventBusHelper instance;

    /**
     * builder().build() makes a new bus each time, which keeps this one apart from
     * EventBus.getDefault().
     */
    public final EventBus bus = EventBus.builder().build();

    /**
     * Synchronized, so that two threads calling at the same time cannot build two buses.
     */
    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** Sticky: the modal subscribers take the event once the main screen is ready, then remove it. */
    public void post(Object event) {
        bus.postSticky(event);
    }

    public void removeSticky(Object event) {
        // Drops the sticky event only if it equals the one currently held for its type.
        bus.removeStickyEvent(event);
    }
}
