package gotit;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the analytics SDK stand-in (see AnalyticsClient): runs the client's flush a few seconds
 * after the last tracked event, on the main thread.
 */
public class TaskManager {
    private static final long FLUSH_DELAY_MS = 5000;
    private final Runnable flush;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TaskManager(Runnable flush) {
        this.flush = flush;
    }

    void schedule() {
        handler.removeCallbacks(flush);
        handler.postDelayed(flush, FLUSH_DELAY_MS);
    }
}
