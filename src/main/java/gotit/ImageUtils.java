/*
 * Static bitmap helpers. compress decodes a photo with subsampling, scales it down so its longer
 * side fits MAX_UPLOAD_SIZE, and writes it back to the same path as JPEG. scaleBitmap divides both
 * sides by a factor, and resize scales to exact sizes.
 */
package gotit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap sizing and the compression of photos before they are uploaded. */
public final class ImageUtils {
    /** Photos are sent at most this many pixels on their longer side. */
    public static final int MAX_UPLOAD_SIZE = 1280;

    private ImageUtils() {
    }

    /**
     * Re-encodes the JPEG file in place, shrunk by the sample size and then to at most
     * MAX_UPLOAD_SIZE pixels. A file that cannot be read is left as it is.
     */
    public static void compress(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size below 1 is raised to 1, which means full size. BitmapFactory rounds other
        // values down to a power of two.
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // For example, a 4000x3000 photo decoded with sample size 2 is 2000x1500. Its longer side
        // is 2000, the factor is 2000/1280 = 1.5625, and the result is 1280x960. A 1000-pixel side
        // is left unscaled.
        if (longer > MAX_UPLOAD_SIZE) {
            bitmap = scaleBitmap(bitmap, (float) longer / MAX_UPLOAD_SIZE);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // Writes over the source path at JPEG quality 85.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException ignored) {
            // the original file stays
        }
    }

    /** The bitmap shrunk by the given factor. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float factor) {
        // Each side is rounded and kept at 1 pixel or more, so a factor larger than the side still
        // gives a valid size; for example, width 3 with factor 10 gives 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() / factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() / factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
