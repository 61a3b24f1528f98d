/*
 * Builds a horizontal box of count copies of one vertical offset box separated by inset gaps of
 * two units. A unit is the font's unit size for the current style. measureLength computes the
 * matching total length arithmetically, without building boxes.
 */
package gotit;

/**
 * Repeats a segment the given number of times, with a gap of two units between segments.
 */
public class RepeatedPath extends BaseBox {
    public float startX;
    public float startY;

    /**
     * Number of repeats
     */
    public int count;

    public RepeatedPath(int count) {
        this.count = count;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    @Override
    public BaseShape createPath(LayoutContext ctxt) {
        // Zero gives an empty inset box. A negative count skips both additions below and returns
        // an empty horizontal box.
        if (count == 0) {
            return new InsetsBox(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            float magn = ctxt.getFont().getUnitSize(ctxt.getStyle());

            // The same offset and inset instances are added repeatedly rather than copied.
            VerticalOffset offset = new VerticalOffset(startX, magn, startY);
            InsetsBox inset = new InsetsBox(magn * 2.0f, 0.0f, 0.0f, 0.0f);
            HorizontalBox horizontalBox = new HorizontalBox();
            // Adds count-1 segment-and-gap pairs, then one final segment with no trailing gap.
            for (int i = 0; i < count - 1; i++) {
                horizontalBox.add(offset); // One unit
                horizontalBox.add(inset); // Two units between dashes
            }
            if (count > 0) {
                horizontalBox.add(offset);
            }
            return horizontalBox;
        }
    }

    public float measureLength(LayoutContext lctxt) {
        if (count == 0) {
            return 0.0f;
        } else {
            // count segments of one unit plus count-1 gaps of two units gives 3*count-2 units; for
            // example, count 3 gives 7 units.
            return lctxt.getFont().getUnitSize(lctxt.getStyle()) * (3 * count - 2);
        }
    }
}
