/*
 * Wraps one DynamicStoreData for whatever shows the modal; the reference never changes.
 */
package gotit;

/** An in-app message of the action, web view or survey kind, to be shown as a modal. */
public class ActionModalEvent {
    private final DynamicStoreData modal;

    public ActionModalEvent(DynamicStoreData modal) {
        this.modal = modal;
    }

    public DynamicStoreData getModal() {
        return modal;
    }
}
