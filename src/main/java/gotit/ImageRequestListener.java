/*
 * Generic over the model type M and the resource type R. ImageRequestBuilder always passes a new
 * ImageTarget that carries nothing.
 */
package gotit;

/** Told whether an image request failed or brought its image; true means it was handled. */
public interface ImageRequestListener<M, R> {
    boolean onLoadFailed(Exception e, M model, ImageTarget<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, M model, ImageTarget<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
