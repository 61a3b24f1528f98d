/*
 * Binder callback interface through which a remote side reports readiness, stopping, session
 * events, progress, results, errors, status and codes, mostly as Bundles. Every method may throw
 * RemoteException when the cross-process call fails.
 */
package gotit;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/** Binder callback interface receiving bundles and status codes. */
public interface SessionCallback extends IInterface {
    void onReady() throws RemoteException;

    void onStop() throws RemoteException;

    void onSessionEvent(Bundle sessionItem, Bundle payload) throws RemoteException;

    /**
     * Delivers several event Bundles in one call instead of one call per event.
     */
    void onBatchEvents(List<Bundle> items) throws RemoteException;

    void onCustomAction(Bundle methodCall, Bundle message) throws RemoteException;

    void onProgress(int count, Bundle data) throws RemoteException;

    void onResult(Bundle data, Bundle bundle) throws RemoteException;

    void onError(Bundle info) throws RemoteException;

    void onStatus(int aoneTracker) throws RemoteException;

    void onInfo(Bundle data) throws RemoteException;

    void onCode(int certificates) throws RemoteException;

    void onAck(Bundle buckets) throws RemoteException;

    void onPayload(Bundle url) throws RemoteException;
}
