/*
 * Defers one setUserProperty call. It captures the origin, property name, value and timestamp at
 * construction and passes them unchanged to the recorder when run.
 */
package gotit;

public final class UserPropertyRunnable implements Runnable {
    public final MeasurementRecorder measurement;
    public final String origin;
    public final String propertyName;
    public final Object propertyValue;
    public final long timestamp;

    public UserPropertyRunnable(MeasurementRecorder recorder, String origin, String propertyName, Object propertyValue, long timestamp) {
        this.measurement = recorder;
        this.origin = origin;
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        this.measurement.setUserProperty(this.origin, this.propertyName, this.propertyValue, this.timestamp);
    }
}
