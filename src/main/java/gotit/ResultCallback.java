/*
 * Sends a delivered Result to onSuccess or onFailure according to its Status, and on the failure
 * path releases a Releasable result.
 */
package gotit;

import com.google.android.gms.common.api.Status;

public abstract class ResultCallback<R extends Result> implements ResultListener<R> {
    public abstract void onSuccess(R r);

    public abstract void onFailure(Status status);

    @Override
    public final void onResult(R r) {
        Status status = r.getStatus();
        if (status.g()) {
            onSuccess(r);
            return;
        }
        onFailure(status);
        // Release happens only after onFailure returns, and a RuntimeException from release is
        // caught, so onResult does not throw it.
        if (r instanceof Releasable) {
            try {
                ((Releasable) r).release();
            } catch (RuntimeException e) {
                String valueOf = String.valueOf(r);
                new StringBuilder((String.valueOf(valueOf).length() + 18)).append("Unable to release ").append(valueOf).toString();
            }
        }
    }
}
