/*
 * Lifecycle stages declared from ATTACH through DETACH; ordinal() follows this declared order.
 */
package gotit;

public enum LifecycleEvent {
    ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
}
