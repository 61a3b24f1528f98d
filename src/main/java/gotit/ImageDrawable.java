/*
 * Wrapper that lets listeners receive one app type for every drawable result.
 */
package gotit;

import android.graphics.drawable.Drawable;

/** A loaded image, as it is shown. */
public class ImageDrawable {
    private final Drawable drawable;

    public ImageDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
