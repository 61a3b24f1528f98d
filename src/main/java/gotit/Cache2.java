package gotit;

/** The cache service that ServiceLocator hands out under getCache(); no screen calls it. */
public interface Cache2 {
}
