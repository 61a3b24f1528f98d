/*
 * Shape that keeps the given width, draws nothing and reports type -1.
 */
package gotit;

import android.graphics.Canvas;

public class BlankBox extends BaseShape {
    public BlankBox(float width, float height, float depth) {
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, float f, float f2) {
    }

    @Override
    public int getType() {
        return -1;
    }
}
