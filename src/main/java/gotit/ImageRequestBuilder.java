/*
 * Fluent wrapper over Glide. Each setter folds its choice into one RequestOptions and stores the
 * returned options, while asBitmap, crossFade and the listener wait until a load starts. A load
 * begins only in an into method or in listener(ResourceCallback). into(ImageView) picks drawable
 * or bitmap loading from asBitmap, and every other target always loads a bitmap. Results reach the
 * app's ImageRequestListener through glideListener, or straight from a CustomTarget for the sized
 * load. The set methods do the same as their fluent twins but return nothing.
 */
package gotit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * One image request: where the image comes from, how it is cached and shown, and where it goes.
 * Nothing is loaded until into(..) or listener(ResourceCallback).
 */
public class ImageRequestBuilder<T> {
    final RequestManager manager;
    final Object model;
    /**
     * Reassigned by every setter. The value held when into(..) runs is what Glide applies.
     */
    RequestOptions options = new RequestOptions();
    /**
     * Read only by into(ImageView).
     */
    boolean asBitmap;
    /**
     * Only a drawable load in into(ImageView) uses this; bitmap loads ignore it.
     */
    boolean crossFade;
    /**
     * Stored with an Object resource type so that one field serves both drawable and bitmap loads.
     * What the listener receives depends on the load path, not on its declared types.
     */
    ImageRequestListener<T, Object> listener;

    ImageRequestBuilder(RequestManager manager, Object model) {
        this.manager = manager;
        this.model = model;
    }

    public ImageRequestBuilder<T> placeholder(int drawableId) {
        options = options.placeholder(drawableId);
        return this;
    }

    public ImageRequestBuilder<T> placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public void setPlaceholder(int drawableId) {
        placeholder(drawableId);
    }

    public ImageRequestBuilder<T> error(int drawableId) {
        options = options.error(drawableId);
        return this;
    }

    public ImageRequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        // strategy.glide holds the Glide strategy that the app's strategy maps to.
        options = options.diskCacheStrategy(strategy.glide);
        return this;
    }

    public void setDiskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
    }

    public ImageRequestBuilder<T> skipMemoryCache(boolean skip) {
        options = options.skipMemoryCache(skip);
        return this;
    }

    public void setSkipMemoryCache(boolean skip) {
        skipMemoryCache(skip);
    }

    public ImageRequestBuilder<T> signature(Key signature) {
        options = options.signature(signature);
        return this;
    }

    /** How a loaded bitmap is written to the disk cache. */
    public ImageRequestBuilder<T> transform(BitmapCompression compression) {
        // Sets only the encoding of bitmaps written to the disk cache, using the format and
        // quality that compression carries. The shown image is not affected.
        options = options.encodeFormat(compression.format).encodeQuality(compression.quality);
        return this;
    }

    /** Scales the image to fit inside the view. */
    public ImageRequestBuilder<T> fit() {
        options = options.fitCenter();
        return this;
    }

    public ImageRequestBuilder<T> decodeFormat(DecodeFormat format) {
        options = options.format(format);
        return this;
    }

    public ImageRequestBuilder<T> noTransition() {
        crossFade = false;
        // Also clears crossFade, so a later into(ImageView) adds no transition even if
        // withCrossFade came earlier. Calling withCrossFade after this sets the flag again, but
        // dontAnimate stays in the options.
        options = options.dontAnimate();
        return this;
    }

    public ImageRequestBuilder<T> withCrossFade() {
        crossFade = true;
        return this;
    }

    /** Told of the result: an ImageDrawable, or a Bitmap for a request made asBitmap. */
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<T> listener(ImageRequestListener<T, ?> listener) {
        // The cast is unchecked: the resource type the listener actually receives is set by the
        // load path.
        this.listener = (ImageRequestListener<T, Object>) listener;
        return this;
    }

    public void setListener(ImageRequestListener<T, ?> listener) {
        listener(listener);
    }

    /** Loads the image as a bitmap of the given size (-1: its own size) for the listener alone. */
    @SuppressWarnings("unchecked")
    public void into(int width, int height) {
        // Always loads a bitmap, whatever asBitmap says. A width or height of 0 or less becomes
        // SIZE_ORIGINAL; for example, into(-1, 300) asks for the source width and a height of 300.
        manager.asBitmap().load(model).apply(options).into(new CustomTarget<Bitmap>(
                width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    // On this path isFromMemoryCache is always false, isFirstResource is always
                    // true, and the listener's return value is ignored.
                    listener.onResourceReady(resource, (T) model, new ImageTarget<>(), false, true);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    // No exception is passed, because CustomTarget hands over only the error
                    // drawable.
                    listener.onLoadFailed(null, (T) model, new ImageTarget<>(), true);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Loads the image as a bitmap and hands it to the callback. */
    public void listener(ResourceCallback<Bitmap> callback) {
        // A no-argument CustomTarget asks for SIZE_ORIGINAL, so the bitmap comes at full size. A
        // failed load reaches neither the callback nor the listener field.
        into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onResourceReady(resource, new ImageTarget<>());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void into(Target<Bitmap> target) {
        // A bitmap load with the stored options. The listener field is not attached on this path.
        manager.asBitmap().load(model).apply(options).into(target);
    }

    public void into(ImageView view) {
        // A bitmap load skips crossFade, because DrawableTransitionOptions applies only to
        // drawables.
        if (asBitmap) {
            RequestBuilder<Bitmap> bitmapRequest = manager.asBitmap().load(model).apply(options);
            if (listener != null) {
                // Wrapped only when a listener is set, because glideListener uses the field
                // without a null check.
                bitmapRequest = bitmapRequest.listener(glideListener());
            }
            bitmapRequest.into(view);
            return;
        }
        // manager.load gives a Drawable request, so glideListener wraps the result in an
        // ImageDrawable.
        RequestBuilder<Drawable> request = manager.load(model).apply(options);
        if (crossFade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (listener != null) {
            request = request.listener(glideListener());
        }
        request.into(view);
    }

    /** Hands Glide's answers to the listener; a drawable goes to it as an ImageDrawable. */
    @SuppressWarnings("unchecked")
    private <R> RequestListener<R> glideListener() {
        return new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                // Glide's model is cast to T unchecked. Returning true tells Glide the event was
                // handled, and Glide then does not set the error drawable on the view itself.
                return listener.onLoadFailed(e, (T) model, new ImageTarget<>(), isFirstResource);
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                // Drawables are wrapped and bitmaps pass as they are, so a listener sees either an
                // ImageDrawable or a Bitmap.
                Object shown = resource instanceof Drawable ? new ImageDrawable((Drawable) resource) : resource;
                // Returning true here stops Glide from putting the resource into the view, which
                // is left to the listener.
                return listener.onResourceReady(shown, (T) model, new ImageTarget<>(),
                        dataSource == DataSource.MEMORY_CACHE, isFirstResource);
            }
        };
    }
}
