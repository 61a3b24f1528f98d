/*
 * Immutable option for ImagePicker: singleImage decides whether multiple selection is turned off.
 */
package gotit;

/** How the gallery picker is opened: for one image or for several. */
public class ImagePickerOptions {
    public final boolean singleImage;

    public ImagePickerOptions(boolean singleImage) {
        this.singleImage = singleImage;
    }
}
