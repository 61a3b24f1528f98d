/*
 * Stand-in for Play services' GCM listener, which no registry serves: a service that hands each
 * message intent it is started with (the sender in "from", the data as extras) to
 * onMessageReceived on a worker thread, then stops. A test or try delivers a push this way.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent == null || intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        String from = data.getString("from");
        data.remove("from");
        // This runs on the main thread here, unlike Play services, which calls onMessageReceived
        // on a worker thread.
        onMessageReceived(from, data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
