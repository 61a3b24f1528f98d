/*
 * Callback for image loading: it receives the loaded resource together with the target it was
 * loaded into.
 */
package gotit;

/** Receives an image loaded as a resource (for example a Bitmap). */
public interface ResourceCallback<R> {
    void onResourceReady(R resource, ImageTarget<R> target);
}
