/*
 * Receives taps on chat row content: a named image, a drawable, or a formula.
 */
package gotit;

import android.graphics.drawable.Drawable;

public interface ChatItemListener {
    /** source 3 for a url, 4 for a file. */
    void onImageClicked(String fileName, int source);

    void onDrawableClicked(Drawable drawable);

    void onMathMLClicked(String mathML);
}
