/*
 * PrepAdapter calls this with the HeaderData.MenuItem of the tapped row.
 */
package gotit;

/** A tap on a test-prep menu row. */
public interface OptionClickListener {
    void onOptionClick(HeaderData.MenuItem menuItem);
}
