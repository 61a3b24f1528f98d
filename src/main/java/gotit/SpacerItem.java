/*
 * Keeps Spacer entries in the base Item list. addSpacer appends one and returns its position, and
 * getItemAt hands it back as a CatalogItem.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

/**
 * The spacers that a {@link PlacementStrategy} puts between catalog entries.
 */
public class SpacerItem extends Item {

    public SpacerItem() {
        super(new ArrayList<Spacer>());
    }

    /**
     * Returns the index of the new spacer.
     */
    @SuppressWarnings("unchecked")
    public int addSpacer(int size, int style, int sectionNumber, Object tag) {
        ((List<Spacer>) values).add(new Spacer(size, style, sectionNumber, tag));
        // The index is the list's new size minus one: the first spacer gets 0, the second 1.
        return values.size() - 1;
    }

    @Override
    public CatalogItem getItemAt(int index) {
        // Casts to Spacer, so the list may hold only Spacers. An index out of range throws.
        return (Spacer) values.get(index);
    }

    @Override
    public void resetPlacement() {
    }

    public static class Spacer extends CatalogItem {
        public final int size;
        public final int style;
        public final int sectionNumber;
        public final Object tag;

        Spacer(int size, int style, int sectionNumber, Object tag) {
            this.size = size;
            this.style = style;
            this.sectionNumber = sectionNumber;
            this.tag = tag;
        }

        public int getSize() {
            return size;
        }

        @Override
        public int getType() {
            return -2;
        }

        @Override
        public Object getValue() {
            // The tag object is returned as the value and may be null.
            return tag;
        }

        @Override
        public int getSpanSize() {
            // The size doubles as the span size, so a spacer of size 2 fills two grid columns.
            return size;
        }

        @Override
        public int getSectionIndex() {
            return sectionNumber;
        }

        @Override
        public Object getPrimaryExtra() {
            // The style int is returned boxed as the primary extra, so readers get an Integer.
            return style;
        }
    }
}
