/*
 * Builds a box group from the inner box's shape followed by an inset and a vertical offset, all
 * sized from the font's rule thickness, and enlarges the depth to fit them.
 */
package gotit;

public class PaddedBlock extends BaseBox {
    public final BaseBox inner;

    public PaddedBlock(BaseBox inner) {
        this.inner = inner;
        type = 0;
    }

    @Override
    public BaseShape build(LayoutContext context) {
        FontMetrics fm = context.getFont();
        TexStyle style = context.getStyle();
        // All spacing comes from the font's rule thickness for the current style. For example, a
        // thickness of 0.04 adds 0.12 of inset and 0.2 of depth.
        float em = fm.getRuleThickness(style);

        BaseBox innerBox = inner;
        BaseShape innerShape;

        // A null inner box builds as a zero-size inset, so the offset width and the metrics below
        // still have a shape to read.
        if (innerBox == null) {
            innerShape = new InsetsBox(0, 0, 0 ,0);
        } else {
            innerShape = innerBox.build(context);
        }

        BoxGroup group = new BoxGroup();
        group.add(innerShape);
        group.add(new InsetsBox(0f, 3 * em, 0f, 0f));
        group.add(new VerticalOffset(em, innerShape.getWidth(), 0f));
        // The height stays the inner height, while the depth grows by five rule thicknesses.
        group.setDepth(innerShape.getDepth() + (5 * em));
        group.setHeight(innerShape.getHeight());
        return group;
    }
}
