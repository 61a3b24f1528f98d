package gotit;

/** The default Cache2; no screen calls it. */
public class CacheImpl implements Cache2 {
}
