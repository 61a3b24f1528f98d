/*
 * Time gate over an injected Clock: markTime stores the current millis and reset sets it back to
 * zero. isIntervalElapsed is true when no time is marked or when at least one hour (3600000 ms)
 * has passed.
 */
package gotit;

public final class HourlyThrottle {

  public final Clock clock;

  public long lastTimestamp;

  public HourlyThrottle(Clock clock) {
    Checks.checkNotNull(clock);
    this.clock = clock;
  }

  public final void markTime() {
    lastTimestamp = clock.currentTimeMillis();
  }

  public final void reset() {
    lastTimestamp = 0;
  }

  public final boolean isIntervalElapsed(long delay) {
    if (lastTimestamp == 0) {
      return true;
    }
    long interval = clock.currentTimeMillis() - lastTimestamp;
    return interval >= 3600000L;
  }
}
