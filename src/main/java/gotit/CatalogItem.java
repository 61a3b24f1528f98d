/*
 * Subclasses supply the type and value; the defaults give a span of 1, no section (-1), no extras,
 * and getData returning the value.
 */
package gotit;

/**
 * One position of a {@link CatalogData}: what the list shows there and how wide it is. Types: -3 an
 * entry of an {@link Item}, -1 a section header, -2 a spacer, -4 the footer.
 */
public abstract class CatalogItem {

    public abstract int getType();

    public abstract Object getValue();

    public int getSpanSize() {
        return 1;
    }

    public int getSectionIndex() {
        return -1;
    }

    public Object getData() {
        return getValue();
    }

    public Object getPrimaryExtra() {
        return null;
    }

    public Object getSecondaryExtra() {
        return null;
    }
}
