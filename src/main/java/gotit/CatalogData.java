/*
 * items holds the source objects, and positions maps each list row to an item index and an entry
 * index inside that item. getItemAt resolves a row through both. setItems replaces the items and
 * clears every position, so callers must add each row again afterwards.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

/**
 * What a catalog list shows: its items and, for each list position, which item and entry stand
 * there.
 */
public class CatalogData {
    public List<Item> items = new ArrayList<>();
    public final List<int[]> positions = new ArrayList<>();

    public static CatalogData empty() {
        return new CatalogData();
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        // A null list becomes empty; any other list is kept as given under an unchecked cast, so a
        // wrong element type fails only when it is read.
        this.items = items == null ? new ArrayList<>() : (List<Item>) items;
        positions.clear();
    }

    public void setData(List<?> items) {
        setItems(items);
    }

    public void add(int itemIndex, int entryIndex) {
        positions.add(new int[]{itemIndex, entryIndex});
    }

    public int getCount() {
        return positions.size();
    }

    public CatalogItem getItemAt(int position) {
        // Out-of-range rows give null instead of throwing; with 3 rows, position 3 gives null.
        if (position < 0 || position >= positions.size()) {
            return null;
        }
        int[] p = positions.get(position);
        // Precondition: the pair stored by add must still index into the current items.
        return items.get(p[0]).getItemAt(p[1]);
    }

    public HeaderItem getHeaderItem() {
        // The first HeaderItem in list order wins; any later ones are ignored.
        for (Item item : items) {
            if (item instanceof HeaderItem) {
                return (HeaderItem) item;
            }
        }
        return null;
    }

    public HeaderItem getSections() {
        return getHeaderItem();
    }

    /** No listeners are kept, so there is nothing to detach. */
    public void unregister(Object owner) {
    }
}
