/*
 * Supplies the current time as milliseconds since the Unix epoch from the system clock.
 */
package gotit;

public class ClockImpl implements Dependency {
    public ClockImpl() {
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
