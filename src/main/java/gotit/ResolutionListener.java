/*
 * Completion callback that, under the tracker's lock, turns an availability check into per-API
 * connection results and ends the connect attempt. On success, every client's key maps to
 * RESULT_SUCCESS. An AvailabilityException gives per-client results or the exception's own map,
 * and any other failure gives no results and a failure with code 8. Extra results are then merged
 * in and the failure recomputed. Finally the tracker either finishes connecting and flushes its
 * queue, or stops connecting and reports the failure, and waiting threads are woken.
 */
package gotit;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public final class ResolutionListener implements CompletionListener<Map<ApiKey<?>, String>> {
    public final ConnectionTracker owner;

    public ResolutionListener(ConnectionTracker tracker) {
        this.owner = tracker;
    }

    @Override
    public final void onComplete(TaskResult<Map<ApiKey<?>, String>> task) {
        // The lock covers the whole update, so results and failure change together; finally
        // releases it on the early return and on exceptions too.
        ConnectionTracker.getLock(this.owner).lock();
        try {
            // A result that arrives after the tracker stopped connecting is dropped, with no state
            // change and no signal.
            if (!ConnectionTracker.isConnecting(this.owner)) {
                return;
            }
            if (task.isSuccessful()) {
                // A fresh map sized to the client count replaces any earlier results.
                ConnectionTracker.setResults(this.owner, new ArrayMap(ConnectionTracker.getClients(this.owner).size()));
                for (ApiClient client : (Collection<ApiClient>) ConnectionTracker.getClients(this.owner).values()) {
                    ConnectionTracker.getResults(this.owner).put(client.getApiKey(), ConnectionResult.RESULT_SUCCESS);
                }
            } else if (task.getException() instanceof AvailabilityException) {
                AvailabilityException availabilityException = (AvailabilityException) task.getException();
                // Decides between building per-client results here and taking the exception's own
                // map whole.
                if (ConnectionTracker.allowsResolution(this.owner)) {
                    ConnectionTracker.setResults(this.owner, new ArrayMap(ConnectionTracker.getClients(this.owner).size()));
                    for (ApiClient client : (Collection<ApiClient>) ConnectionTracker.getClients(this.owner).values()) {
                        ApiKey apiKey = client.getApiKey();
                        ConnectionResult result = availabilityException.getConnectionResult(client);
                        // When shouldDefer is true, the client's result is replaced by a
                        // ConnectionResult with code 16.
                        if (ConnectionTracker.shouldDefer(this.owner, client, result)) {
                            ConnectionTracker.getResults(this.owner).put(apiKey, new ConnectionResult(16));
                        } else {
                            ConnectionTracker.getResults(this.owner).put(apiKey, result);
                        }
                    }
                } else {
                    ConnectionTracker.setResults(this.owner, availabilityException.a());
                }
                // computeResult derives the failure from the stored results; null means no
                // failure.
                ConnectionTracker.setFailure(this.owner, ConnectionTracker.computeResult(this.owner));
            } else {
                task.getException();
                ConnectionTracker.setResults(this.owner, Collections.emptyMap());
                ConnectionTracker.setFailure(this.owner, new ConnectionResult(8));
            }
            if (ConnectionTracker.getExtraResults(this.owner) != null) {
                // putAll runs after the main results, so an extra entry overrides one with the
                // same key.
                ConnectionTracker.getResults(this.owner).putAll(ConnectionTracker.getExtraResults(this.owner));
                ConnectionTracker.setFailure(this.owner, ConnectionTracker.computeResult(this.owner));
            }
            if (ConnectionTracker.getFailure(this.owner) == null) {
                ConnectionTracker.finishConnect(this.owner);
                ConnectionTracker.flushQueue(this.owner);
            } else {
                ConnectionTracker.setConnecting(this.owner, false);
                ConnectionTracker.getCallbacks(this.owner).onConnectionFailed(ConnectionTracker.getFailure(this.owner));
            }
            // Wakes every thread waiting on this condition on both paths, so they can check the
            // new state.
            ConnectionTracker.getCondition(this.owner).signalAll();
        } finally {
            ConnectionTracker.getLock(this.owner).unlock();
        }
    }

    /**
     * The tag is ignored; this only delegates to the one-argument constructor.
     */
    public ResolutionListener(ConnectionTracker tracker, AccessTag tag) {
        this(tracker);
    }
}
