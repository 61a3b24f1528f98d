package co.oblemex.android.backend.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that forwards every received broadcast to its listener, if one is set.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * Public no-argument constructor lets the system instantiate this receiver.
     */
    public IabBroadcastReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        // Read the field once so a concurrent reset cannot cause a null dereference
        Listener listener = Listener;
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }

    /**
     * Public and unsynchronized. While null, broadcasts are received and silently dropped.
     */
    public Listener Listener;

    /**
     * The interface for listener that will be notified when
     * a broadcast comes in.
     */
    public interface Listener {
        /**
         * Called when the receiver gets a broadcast.
         */
        void onBroadcastReceived();
    }
}
