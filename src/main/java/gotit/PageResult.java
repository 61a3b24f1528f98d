/*
 * An immutable page passed from a catalog presenter to its list. The flags tell the list how to
 * merge the page: clear replaces what is shown, prepend puts the items first, and lastPage stops
 * further loading.
 */
package gotit;

import java.util.Arrays;
import java.util.List;

/**
 * One page that a catalog presenter loaded: its items, whether they replace or go before the
 * ones already shown, and whether more pages follow.
 */
public class PageResult {
    public final boolean clear;
    public final boolean prepend;
    public final boolean lastPage;
    public final List<Item> items;

    public PageResult(boolean clear, boolean prepend, boolean lastPage, Item... items) {
        this.clear = clear;
        this.prepend = prepend;
        this.lastPage = lastPage;
        // Arrays.asList gives a fixed-size list backed by the varargs array, so items cannot be
        // added or removed.
        this.items = Arrays.asList(items);
    }

    /** The whole list in one page. */
    public PageResult(Item item) {
        // Delegates with clear=true, prepend=false, lastPage=true, so the single item replaces
        // everything shown and paging stops.
        this(true, false, true, item);
    }

    public boolean isNotModified() {
        // Always false, so no page is ever treated as unchanged.
        return false;
    }

    public boolean shouldClear() {
        return clear;
    }

    public List<Item> getItems() {
        return items;
    }

    public boolean isPrepend() {
        return prepend;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
