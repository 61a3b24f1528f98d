/*
 * Holds an immutable pair of a picked option and its index in its menu.
 */
package gotit;

/** The option that the user picked and its place in its menu. */
public class MenuSelection {
    public final MenuEntry entry;
    /**
     * The index within the option list, as the caller counts it.
     */
    public final int position;

    public MenuSelection(MenuEntry entry, int position) {
        this.entry = entry;
        this.position = position;
    }

    public MenuEntry getEntry() {
        return entry;
    }

    public int getPosition() {
        return position;
    }
}
