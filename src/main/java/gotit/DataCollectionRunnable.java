/*
 * Sets the host's default data-collection flag to the stored value. It logs a debug line when the
 * default already had that value, logs a warning under the test below, and then tells the
 * controller the state changed.
 */
package gotit;

public final class DataCollectionRunnable implements Runnable {
    public final boolean enabled;
    public final DataCollectionController owner;

    public DataCollectionRunnable(DataCollectionController owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Both flags are read before setDefaultEnabled, so the checks below compare against the
        // state before the change.
        boolean wasEnabled = this.owner.host.isEnabled();
        boolean wasDefault = this.owner.host.isDefaultEnabled();
        this.owner.host.setDefaultEnabled(this.enabled);
        if (wasDefault == this.enabled) {
            this.owner.host.getLogger().debug().log("Default data collection state already set to", Boolean.valueOf(this.enabled));
        }
        // Warns when the effective state did not move, or when it now differs from the default.
        // For example, if isEnabled() reads true both before and after, the first test is true and
        // the warning is logged.
        if (this.owner.host.isEnabled() == wasEnabled || this.owner.host.isEnabled() != this.owner.host.isDefaultEnabled()) {
            this.owner.host.getLogger().warn().log("Default data collection is different than actual status", Boolean.valueOf(this.enabled), Boolean.valueOf(wasEnabled));
        }
        DataCollectionController.notifyChanged(this.owner);
    }
}
