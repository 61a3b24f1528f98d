/*
 * Static bitmap helpers, each returning a new bitmap; the private constructor blocks instances.
 */
package gotit;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Bitmap transforms. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The output grows to fit the rotated bounds, and the true flag filters the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
