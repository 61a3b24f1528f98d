/*
 * Overlays a large circle symbol on a child box. The child is laid in a row padded to the circle's
 * width, then an InsetsBox carrying the row's negated width is appended, followed by the circle
 * shifted by -0.07 units.
 */
package gotit;

public class ShadowNode extends BaseBox {
    public BaseBox child;

    public ShadowNode(BaseBox node) {
        this.child = node;
    }

    @Override // gotit.BaseBox
    public BaseShape resolve(LayoutContext layoutContext) {
        BaseShape resolve = MathContext.symbol("bigcirc").resolve(layoutContext);
        resolve.setShift((-0.07f) * Kern.unitFactor(1, layoutContext));
        BaseShape resolve2 = this.child.resolve(layoutContext);
        HorizontalBox horiz = new HorizontalBox(resolve2, resolve.getWidth(), 2);
        horiz.add(new InsetsBox(-horiz.getWidth(), 0.0f, 0.0f, 0.0f));
        horiz.add(resolve);
        return horiz;
    }
}
