/*
 * Stand-in for a LaTeX renderer, which is not rebuilt here: it draws nothing and always throws,
 * so a chat row falls back to the formula's image, or else to its text.
 */
package gotit;

import android.graphics.Bitmap;

public final class LatexRenderer {

    private LatexRenderer() {
    }

    public static Bitmap renderToBitmap(String latex, int textSize, int maxWidth) {
        throw new UnsupportedOperationException("No LaTeX renderer in this build");
    }
}
