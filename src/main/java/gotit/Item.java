/*
 * Holds a list of values and two parallel arrays, columns and sections, sized to the list.
 * Placement fills them by index, and sections start at -1 until an index is placed. getItemAt
 * wraps an index in an Entry, which reads the value and section back when asked. clone copies the
 * value list into a new Item, so placement starts over.
 */
package gotit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A run of values that a catalog list shows one per position. {@link ItemPlacer} records the column
 * and section each entry lands in.
 */
public class Item implements Cloneable {
    public List<?> values;
    public int[] columns;
    public int[] sections;

    public Item(List<?> values) {
        // A null list becomes an empty one, so getCount is 0 and both arrays have length 0.
        this.values = values == null ? new ArrayList<>() : values;
        resetPlacement();
    }

    public static Item from(List<?> values) {
        return new Item(values);
    }

    public static Item create(List<?> values) {
        return new Item(values);
    }

    public int getCount() {
        return values.size();
    }

    public boolean isVisible(int index) {
        return true;
    }

    public void setPlacement(int index, int column, int section) {
        // The index must be below getCount as it stood at the last resetPlacement, or the array
        // access throws.
        columns[index] = column;
        sections[index] = section;
    }

    public void resetPlacement() {
        // Both arrays are sized from the current list, so this must run again after the list
        // changes size.
        columns = new int[getCount()];
        sections = new int[getCount()];
        Arrays.fill(sections, -1);
    }

    public CatalogItem getItemAt(int index) {
        return new Entry(this, index);
    }

    @Override
    public Object clone() {
        // Shallow copy: the values themselves are shared, while the list and placement arrays are
        // new.
        return new Item(new ArrayList<>(values));
    }

    /**
     * An entry of an item: its value, and its own index as the id that selection uses.
     */
    public static class Entry extends CatalogItem {
        public final Item item;
        public final int index;

        public Entry(Item item, int index) {
            this.item = item;
            this.index = index;
        }

        @Override
        public int getType() {
            return -3;
        }

        @Override
        public Object getValue() {
            return item.values.get(index);
        }

        @Override
        public int getSectionIndex() {
            // Stays -1 until placement has set this index.
            return item.sections[index];
        }

        public Entry getPayload() {
            return this;
        }

        /**
         * The index within its own Item, so the same id can appear in different items.
         */
        public int getId() {
            return index;
        }
    }
}
