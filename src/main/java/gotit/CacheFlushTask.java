package gotit;

/***
 * Task that passes the stored timestamp to {@link TimedCache#flush}.
 */
public final class CacheFlushTask implements Runnable {
    public final TimedCache cache;
    public final long timestamp;

    /**
     * The timestamp is fixed when the task is built, not when it runs.
     */
    public CacheFlushTask(TimedCache cache, long timestamp) {
        this.cache = cache;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        TimedCache.flush(cache, timestamp);
    }
}
