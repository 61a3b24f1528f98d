/*
 * Maps the app's disk cache choices onto Glide's strategies. Each constant keeps its matching
 * Glide value in the glide field.
 */
package gotit;

/** What of an image is kept on disk: nothing, the source data, the decoded result, or both. */
public enum DiskCacheStrategy {
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    /**
     * SOURCE is Glide's DATA (the fetched bytes), and RESULT is RESOURCE (the decoded, transformed
     * image).
     */
    SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA),
    RESULT(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE),
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

    final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
