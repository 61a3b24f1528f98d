/*
 * Holds an immutable record of one spacer placement. NONE stands for the case where no spacer is
 * wanted.
 */
package gotit;

/**
 * Where a {@link PlacementStrategy} wants a spacer: the list position, its span, style and tag.
 */
public class LayoutSlot {
    /** Never reached: no spacer. */
    public static final LayoutSlot NONE = new LayoutSlot(Integer.MAX_VALUE, 0, 0, null);

    /**
     * A position in the list; NONE uses Integer.MAX_VALUE for it.
     */
    public final int position;
    public final int spanSize;
    public final int style;
    /**
     * May be null, as in NONE.
     */
    public final Object tag;

    public LayoutSlot(int position, int spanSize, int style, Object tag) {
        this.position = position;
        this.spanSize = spanSize;
        this.style = style;
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public int getStyle() {
        return style;
    }

    public Object getTag() {
        return tag;
    }
}
