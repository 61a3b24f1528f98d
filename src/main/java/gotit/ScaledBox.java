/*
 * Shape that draws a child scaled by separate x and y factors and derives its own metrics from the
 * child's. A NaN or infinite factor becomes 0, and a zero factor on either axis makes draw skip
 * the child.
 */
package gotit;

import android.graphics.Canvas;

public class ScaledBox extends BaseShape {
    public BaseShape child;
    public double scaleX;
    public double scaleY;

    public ScaledBox(BaseShape child, double scaleX, double scaleY) {
        this.child = child;
        this.scaleX = Double.isNaN(scaleX) || Double.isInfinite(scaleX) ? 0 : scaleX;
        this.scaleY = Double.isNaN(scaleY) || Double.isInfinite(scaleY) ? 0 : scaleY;
        // Width uses the absolute x factor, so a mirrored child keeps a positive width; for
        // example, width 10 with scaleX -2 gives 20.
        this.width = child.width * (float)Math.abs(this.scaleX);
        // A negative y factor flips the box, so height comes from the child's depth and depth from
        // its height. For example, height 5, depth 2 and scaleY -1 give height 2 and depth 5.
        this.height = (this.scaleY > 0 ? child.height : -child.depth) * (float)this.scaleY;
        this.depth = (this.scaleY > 0 ? child.depth : -child.height) * (float)this.scaleY;
        this.shift = child.shift * (float)this.scaleY;
    }

    public ScaledBox (BaseShape child, float scale) {
        this(child, (double)scale, (double)scale);
    }

    @Override public void draw(Canvas canvas, float x, float y) {
        drawDebug(canvas, x, y);
        if (this.scaleX != 0 && this.scaleY != 0) {
            // When mirrored horizontally, the drawing is shifted right by the full width so that
            // the flipped child lands back inside the box.
            float adj = this.scaleX < 0 ? this.width : 0;
            canvas.translate(x + adj, y);
            canvas.scale((float)this.scaleX, (float)this.scaleY);
            this.child.draw(canvas, 0, 0);
            // The scale and translation are undone by their inverse operations; 1 / scale is
            // defined here because zero factors never reach this branch.
            canvas.scale((float)(1 / this.scaleX), (float)(1 / this.scaleY));
            canvas.translate(-x - adj, -y);
        }
    }

    @Override public int getType() {
        return this.child.getType();
    }
}
