/*
 * An Item whose values are SectionItems, one per section header. addSection appends a header with
 * the adapter position and section number it stands for, and size, getItemCount and
 * getSectionCount all count those headers. Each SectionItem is an inner instance, so it reads the
 * outer spanCount and always spans the full row. resetPlacement does nothing, and Item's
 * constructor calls it, so the columns and sections arrays of a HeaderItem stay null.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

/**
 * The section headers of a catalog: one full-width position per section.
 */
public class HeaderItem extends Item {
    public final int spanCount;

    public HeaderItem(int spanCount) {
        // A fresh mutable list, so addSection can append to it through the unchecked cast.
        super(new ArrayList<SectionItem>());
        this.spanCount = spanCount;
    }

    @SuppressWarnings("unchecked")
    public void addSection(Section section, int position, int sectionNumber) {
        ((List<SectionItem>) values).add(new SectionItem(section, position, sectionNumber));
    }

    public int size() {
        return values.size();
    }

    public SectionItem get(int index) {
        return (SectionItem) values.get(index);
    }

    public int getItemCount() {
        return size();
    }

    public int getSectionCount() {
        return size();
    }

    public SectionItem getSection(int index) {
        return get(index);
    }

    @Override
    public CatalogItem getItemAt(int index) {
        // The index counts headers, not adapter positions; SectionItem.position holds the adapter
        // position.
        return get(index);
    }

    @Override
    public void resetPlacement() {
    }

    public class SectionItem extends CatalogItem {
        public final Section section;
        public final int position;
        public final int sectionNumber;

        SectionItem(Section section, int position, int sectionNumber) {
            this.section = section;
            this.position = position;
            this.sectionNumber = sectionNumber;
        }

        public Section getSection() {
            return section;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public int getType() {
            return -1;
        }

        @Override
        public Object getValue() {
            return section;
        }

        @Override
        public int getSpanSize() {
            // Reads the span count of the HeaderItem that created this header.
            return spanCount;
        }

        @Override
        public int getSectionIndex() {
            // The section number given to addSection, not the header's index in the list.
            return sectionNumber;
        }
    }
}
