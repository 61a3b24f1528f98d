/*
 * The builder that ImageLoader.load returns, with a switch to bitmap decoding.
 */
package gotit;

import com.bumptech.glide.RequestManager;

/** The request that ImageLoader.load gives: shown as a drawable unless asked for as a bitmap. */
public class ImageRequest2 extends ImageRequest {

    ImageRequest2(RequestManager manager, Object model) {
        super(manager, model);
    }

    public ImageRequest asBitmap() {
        // Only into(ImageView) reads this flag. Every other target always loads a bitmap.
        asBitmap = true;
        return this;
    }

    public ImageRequest build() {
        // Returns the same instance; nothing is copied.
        return this;
    }
}
