/*
 * Sends consent settings to the engine's measurement service. With no service it logs an error and
 * returns, and a RemoteException from the call is logged, not thrown.
 */
package gotit;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzn;

public final class SetConsentRunnable implements Runnable {
    public final TaskEngine owner;
    public final zzn consent;

    public SetConsentRunnable(TaskEngine taskEngine, zzn consent) {
        this.owner = taskEngine;
        this.consent = consent;
    }

    @Override
    public final void run() {
        MeasurementService service = TaskEngine.getService(this.owner);
        if (service == null) {
            this.owner.getLogger().error().log("Failed to send consent settings to service");
            return;
        }
        try {
            service.setConsent(this.consent);
            // Reached only after setConsent returns normally, so a failed send does not mark the
            // service used.
            TaskEngine.markServiceUsed(this.owner);
        } catch (RemoteException e) {
            this.owner.getLogger().error().log("Failed to send consent settings to the service", e);
        }
    }
}
