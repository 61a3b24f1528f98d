package gotit;

/** Where a loaded image goes. */
public class ImageTarget<R> {
}
