/*
 * Wraps a box in an InsetsDelegate and forwards width, height and visitor calls to it. On layout,
 * it turns the delegate's laid-out shape into an InsetsBox whose left, top and right parts can
 * each be set to zero by a flag.
 */
package gotit;

/** Element decorated with insets */
public class InsetsDecorator extends BaseBox implements Decorator {
    public boolean includeLeft = true;
    public boolean includeTop = true;
    public boolean includeRight = true;
    public InsetsDelegate delegate;



    public InsetsDecorator(BaseBox mathBox) {
        // A null box selects the delegate's no-argument constructor instead of passing null
        // through.
        if(mathBox == null) {
            delegate = new InsetsDelegate();
        } else{
            delegate = new InsetsDelegate(mathBox);
        }
    }

    public InsetsDecorator(BaseBox mathBox, boolean includeLeft, boolean includeTop, boolean includeRight) {
        // Runs the one-argument constructor first so the delegate exists; that constructor leaves
        // all three flags true, and the lines below then overwrite them.
        this(mathBox);

        this.includeLeft= includeLeft;
        this.includeTop = includeTop;
        this.includeRight = includeRight;
    }

    @Override
    public BaseShape layout(LayoutContext context) {
        BaseShape box = delegate.layout(context);

        // The InsetsBox arguments are taken from the shape's left, height, depth and width, in
        // that order, and a false flag replaces its argument with 0.
        return new InsetsBox(includeLeft ? box.getLeft() : 0, includeTop? box.getHeight() : 0,
            includeRight ? box.getDepth() : 0, box.getWidth());
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public void accept(MathVisitor visitor) {
        delegate.accept(visitor);
    }
}
