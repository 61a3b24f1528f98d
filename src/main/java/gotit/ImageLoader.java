/*
 * Entry point for image loading. Each with(..) wraps Glide's RequestManager for that context,
 * activity or fragment, so requests follow its lifecycle, and load(model) returns a new
 * ImageRequest2 to configure and send. clear cancels and releases whatever Glide loaded into a
 * view.
 */
package gotit;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's image loading, over Glide: ImageLoader.with(..).load(model) gives a request to set up
 * and send into an image view or a target.
 */
public class ImageLoader {
    private final RequestManager manager;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    /**
     * withActivity and withContext are aliases of the matching with overloads.
     */
    public static ImageLoader withActivity(Activity activity) {
        return with(activity);
    }

    public static ImageLoader withContext(Context context) {
        return with(context);
    }

    public static void clear(ImageView view) {
        Glide.with(view).clear(view);
    }

    /** The model is a URL or path, a File, a Uri, image bytes or a drawable resource id. */
    public ImageRequest2 load(Object model) {
        // A new request on each call; nothing loads until it is sent into a target.
        return new ImageRequest2(manager, model);
    }
}
