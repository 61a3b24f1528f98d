/*
 * Holds a compression format and a quality value as package-private fields that are fixed at
 * construction.
 */
package gotit;

import android.graphics.Bitmap;

/** How a bitmap is compressed when it is cached. */
public class BitmapCompression {
    final Bitmap.CompressFormat format;
    final int quality;

    public BitmapCompression(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }
}
