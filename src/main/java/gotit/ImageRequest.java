/*
 * Request type bound to String models, though the model itself is kept as an Object.
 */
package gotit;

import com.bumptech.glide.RequestManager;

/** An image request for a URL or path. */
public class ImageRequest extends ImageRequestBuilder<String> {

    ImageRequest(RequestManager manager, Object model) {
        super(manager, model);
    }
}
