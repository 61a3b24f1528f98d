/*
 * Runs API calls for a client state held by a ClientStateHolder and handles its disconnect. Each
 * call is tracked, then run against the client registered under the call's key, with any adapter
 * unwrapped first. A DeadObjectException hands a callback wrapper to the holder instead.
 * tryConnect, resumeConnection and onReconnectRequested share the resuming flag. When pending work
 * exists, tryConnect cancels it and sets the flag, and a later resume clears the flag and carries
 * on.
 */
package gotit;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public final class ClientConnectionState implements ClientState {
    public final ClientStateHolder owner;
    /**
     * True while pending operations are being cancelled. While it is set, tryConnect returns false
     * without acting, and the two resume paths act only when it is set.
     */
    public boolean resuming = false;

    public ClientConnectionState(ClientStateHolder stateHolder) {
        this.owner = stateHolder;
    }

    @Override
    public final <A extends ApiSpec.BaseClient, T extends ApiCall<? extends ApiResult, A>> T doExecute(T t) {
        try {
            // Tracking comes first, so the call is tracked whichever branch below returns it.
            this.owner.client.resultTracker.track(t);
            ApiClientImpl apiClient = this.owner.client;
            ApiSpec.ClientKey key = t.getClientKey();
            ApiSpec.Client client = (ApiSpec.Client) apiClient.clients.get(key);
            ApiSpec.BaseClient target = client;
            // A key with no registered client fails here, before isConnected is called on it.
            Preconditions.checkNotNull(target, "Appropriate Api was not requested.");
            // A disconnected client with a recorded failure fails the call instead of running it
            if (!client.isConnected() && this.owner.failedResults.containsKey(t.getClientKey())) {
                t.setFailedResult(new Status(17));
                return t;
            }
            // Adapter-wrapped clients are unwrapped, so the call runs against the inner client,
            // cast to the call's client type.
            if (target instanceof ClientAdapter) {
                target = ((ClientAdapter) target).getClient();
            }
            t.run((A) target);
            return t;
        } catch (DeadObjectException e) {
            ClientStateHolder holder = this.owner;
            // The call is not rerun here. The holder receives a wrapper built around this state,
            // and the same call object is returned unfinished.
            holder.runOnState(new ConnectionCallbacksWrapper(this, this));
            return t;
        }
    }


    @Override
    public final void onConnected(Bundle bundle) {

    }

    @Override
    public final void onReconnectRequested() {
        if (this.resuming) {
            this.resuming = false;
            // The flag is cleared before the task is posted, so a second request arriving before
            // the task runs posts nothing.
            this.owner.runOnState(new ReconnectStateTask(this, this));
        }
    }

    public final void resumeConnection() {
        if (this.resuming) {
            this.resuming = false;
            // Tracked results are released first. tryConnect then sees resuming as false and
            // checks pending work again, so it may set the flag once more if work remains.
            this.owner.client.resultTracker.release();
            tryConnect();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // The disconnect happens before callbacks hear of the suspension, and they receive the
        // current resuming flag.
        this.owner.disconnectWith((ConnectionResult) null);
        this.owner.stateCallbacks.onConnectionSuspended(i, this.resuming);
    }

    @Override
    public final void onReconnectComplete() {
    }

    @Override
    public final boolean tryConnect() {
        if (this.resuming) {
            return false;
        }
        // Pending work has to be cancelled first; the state stays until then
        if (this.owner.client.hasPendingWork()) {
            this.resuming = true;
            for (PendingOperation operation : this.owner.client.pendingOperations) {
                operation.cancel();
            }
            return false;
        }
        // No pending work remains, so the state disconnects with no failure result and reports
        // true.
        this.owner.disconnectWith((ConnectionResult) null);
        return true;
    }

    public static ClientStateHolder getOwner(ClientConnectionState state) {
        return state.owner;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult, ApiSpec<?> api, boolean z) {
    }
}
