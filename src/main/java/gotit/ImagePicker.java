/*
 * Builds a chooser intent for images and reads the result. getIntent opens the system content
 * picker and allows several images unless the options ask for one. The static getters turn the
 * returned intent into Uris. The instance carries only options; the activity passed to with is not
 * kept.
 */
package gotit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Picks images with the system's content chooser and reads the picked ones from its result. */
public class ImagePicker {
    /**
     * Defaults to one image at a time until setOptions replaces it.
     */
    private ImagePickerOptions options = new ImagePickerOptions(true);

    public static ImagePicker with(Activity activity) {
        return new ImagePicker();
    }

    public ImagePicker setOptions(ImagePickerOptions options) {
        this.options = options;
        return this;
    }

    public Intent getIntent(String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only image types are offered, and CATEGORY_OPENABLE limits the choices to content that
        // can be opened as a stream.
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !options.singleImage);
        return Intent.createChooser(intent, title);
    }

    /** The first picked image, or null. */
    public static Uri getPickedUri(Context context, Intent data) {
        List<Uri> images = getImages(context, data);
        return images.isEmpty() ? null : images.get(0);
    }

    /** The picked images, one or several; empty when there is no result. */
    public static List<Uri> getImages(Context context, Intent data) {
        List<Uri> images = new ArrayList<>();
        if (data == null) {
            return images;
        }
        // Several picks come back as ClipData. It is read first, and when it is present getData is
        // ignored.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                images.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            images.add(data.getData());
        }
        return images;
    }
}
