/*
 * Worker task that makes the binder's service prepare itself and then handle the given config, in
 * that order.
 */
package gotit;

import com.google.android.gms.measurement.internal.zzn;

public final class ServiceRunnable implements Runnable {
    public final MeasurementBinder service;
    public final zzn config;

    public ServiceRunnable(MeasurementBinder service, zzn config) {
        this.service = service;
        this.config = config;
    }

    @Override
    public final void run() {
        MeasurementBinder.getService(this.service).prepare();
        MeasurementBinder.getService(this.service).handleConfig(this.config);
    }
}
