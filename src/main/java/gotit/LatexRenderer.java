/*
 * Measures a jlatexmath-android drawable for the formula, makes an ARGB bitmap of that size with
 * the width capped, and draws the formula into it through a Canvas.
 */
package gotit;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import ru.noties.jlatexmath.JLatexMathDrawable;

/** Draws a LaTeX formula into a bitmap, through jlatexmath-android (set up in AppBootstrap.initialize). */
public final class LatexRenderer {

    private LatexRenderer() {
    }

    /** The formula at the text size, cut to the width at most; throws on a formula it can't parse. */
    public static Bitmap renderToBitmap(String latex, int textSize, int maxWidth) {
        // The padding of 8 is built into the drawable, so it is already counted in the intrinsic
        // width and height read below.
        JLatexMathDrawable drawable = JLatexMathDrawable.builder(latex).textSize(textSize).padding(8).build();
        // Example: a formula 900 px wide with maxWidth 600 gives a 600 px bitmap; a 300 px formula
        // keeps 300.
        int width = Math.min(drawable.getIntrinsicWidth(), maxWidth);
        // Only the width is capped: the height stays intrinsic. Bitmap.createBitmap throws when
        // either size is zero or less, for instance when maxWidth is 0.
        Bitmap bitmap = Bitmap.createBitmap(width, drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // The bounds must match the bitmap before draw, or the drawable paints at its default
        // bounds instead of inside the bitmap.
        drawable.setBounds(0, 0, width, drawable.getIntrinsicHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
