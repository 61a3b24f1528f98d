/*
 * Applies a consent setting carried by a request, on the measurement service's task runner, but
 * only when the consent feature and its flag are both enabled. The new settings are parsed, stored
 * for the request's package, and passed on to applyConsent only if they grant more than the
 * settings stored before.
 */
package gotit;

import com.google.android.gms.measurement.internal.zzn;

public final class ConsentRunnable implements Runnable {
    public final MeasurementService service;
    public final zzn request;

    public ConsentRunnable(MeasurementService measurementService, zzn request) {
        this.service = measurementService;
        this.request = request;
    }

    @Override
    public final void run() {
        MeasurementService.getTaskRunner(this.service).ensureReady();
        TaskRunner runner = MeasurementService.getTaskRunner(this.service);
        zzn request = this.request;
        if (ConsentFeature.isEnabled() && runner.getSettings().isEnabled(FlagRegistry.CONSENT_UPDATES)) {
            runner.getScheduler().checkOnWorkerThread();
            runner.ensureInitialized();
            Preconditions.checkNotEmpty(request.b);
            ConsentSettings consent = ConsentSettings.fromString(request.x);
            // The stored consent is read before setConsent overwrites it, so grantsMoreThan
            // compares against the previous value.
            ConsentSettings storedConsent = runner.getConsent(request.b);
            runner.getLog().verbose().log("Setting consent, package, consent", request.b, consent);
            runner.setConsent(request.b, consent);
            if (consent.grantsMoreThan(storedConsent)) {
                runner.applyConsent(request);
            }
        }
    }
}
