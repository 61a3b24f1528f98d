/*
 * Static helper that writes a bitmap as a JPEG file and returns its absolute path.
 */
package gotit;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a bitmap as JPEG into a folder under the given directory and gives its path. */
public final class ImageSaver {
    private ImageSaver() {
    }

    public static String saveImage(File dir, String folder, String name, Bitmap bitmap) throws IOException {
        File parent = new File(dir, folder);
        // mkdirs runs only when the folder is missing. A false result there means the folder could
        // not be made, and that ends in an IOException.
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File file = new File(parent, name);
        // try-with-resources closes the stream even if compress throws. An existing file with the
        // same name is overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            // 90 is the JPEG quality on compress's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
