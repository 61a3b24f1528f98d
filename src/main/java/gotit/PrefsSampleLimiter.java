/*
 * Keeps one randomly chosen value per time window in SharedPreferences, under three keys built
 * from a name: window start, count and chosen value. store adds values by reservoir sampling, so
 * each value seen in a window is equally likely to be the one kept. sample hands back the chosen
 * value and count once one interval has passed, then starts a new window. store, reset and sample
 * each check that they run on the host's worker thread.
 */
package gotit;

import android.content.SharedPreferences;
import android.util.Pair;

public final class PrefsSampleLimiter {
    public final PersistentConfig host;
    public final String startKey;
    public final String countKey;
    public final String valueKey;
    public final long intervalMillis;

    public PrefsSampleLimiter(PersistentConfig persistentConfig, String name, long interval) {
        this.host = persistentConfig;
        Preconditions.checkNotEmpty(name);
        // The interval must be positive. It is compared against elapsed wall-clock milliseconds in
        // sample.
        Preconditions.checkArgument(interval > 0);
        this.startKey = String.valueOf(name).concat(":start");
        this.countKey = String.valueOf(name).concat(":count");
        this.valueKey = String.valueOf(name).concat(":value");
        this.intervalMillis = interval;
    }

    public final void store(String value, long timestamp) {
        this.host.checkOnWorkerThread();
        long startTime = getStartTime();
        // A start of 0 means no window has begun. reset stamps the current time and clears the
        // count and value.
        if (startTime == 0) {
            reset();
        }
        if (value == null) {
            // A null value is stored as an empty string.
            value = "";
        }
        long count = this.host.getPreferences().getLong(this.countKey, 0);
        // The first value in a window is always kept, with a count of 1.
        if (count <= 0) {
            SharedPreferences.Editor edit = this.host.getPreferences().edit();
            edit.putString(this.valueKey, value);
            edit.putLong(this.countKey, 1);
            edit.apply();
            return;
        }
        // Keeps the new value with a probability of 1 / (count + 1)
        boolean replace = (this.host.getUtils().getSecureRandom().nextLong() & Long.MAX_VALUE) < Long.MAX_VALUE / (count + 1);
        // Masking with Long.MAX_VALUE makes the random number non-negative. For example, with
        // count 3 a fourth value replaces the kept one with a chance of about 1/4, which leaves
        // each of the four equally likely.
        SharedPreferences.Editor edit2 = this.host.getPreferences().edit();
        if (replace) {
            edit2.putString(this.valueKey, value);
        }
        // The count grows whether or not the value was replaced, so it counts every value stored
        // in the window.
        edit2.putLong(this.countKey, count + 1);
        edit2.apply();
    }

    public final void reset() {
        this.host.checkOnWorkerThread();
        long currentTimeMillis = this.host.getClock().currentTimeMillis();
        SharedPreferences.Editor edit = this.host.getPreferences().edit();
        edit.remove(this.countKey);
        edit.remove(this.valueKey);
        edit.putLong(this.startKey, currentTimeMillis);
        edit.apply();
    }

    public final long getStartTime() {
        return this.host.getPreferences().getLong(this.startKey, 0);
    }

    public PrefsSampleLimiter(PersistentConfig persistentConfig, String name, long interval, SampleLimiterAccess access) {
        this(persistentConfig, name, interval);
    }

    public final Pair<String, Long> sample() {
        long elapsed;
        this.host.checkOnWorkerThread();
        this.host.checkOnWorkerThread();
        long startTime = getStartTime();
        if (startTime == 0) {
            reset();
            elapsed = 0;
        } else {
            // abs counts a clock that moved backwards as elapsed time too.
            elapsed = Math.abs(startTime - this.host.getClock().currentTimeMillis());
        }
        long interval = this.intervalMillis;
        // Before one full interval passes, nothing is returned and the window keeps collecting.
        if (elapsed < interval) {
            return null;
        }
        // With an interval of 1000, an elapsed time of 1500 yields the sample. An elapsed time of
        // 2500 discards the stale window and returns null.
        if (elapsed > (interval << 1)) {
            reset();
            return null;
        }
        String string = this.host.getPreferences().getString(this.valueKey, null);
        long count = this.host.getPreferences().getLong(this.countKey, 0);
        reset();
        // reset runs before returning, so each window is reported at most once. With no value or a
        // zero count, DEFAULT_SAMPLE is returned.
        return (string == null || count <= 0) ? PersistentConfig.DEFAULT_SAMPLE : new Pair<>(string, Long.valueOf(count));
    }
}
