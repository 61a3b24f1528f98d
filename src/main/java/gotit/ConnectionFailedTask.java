/*
 * When run, passes the stored connection result with the client's clientMap to
 * LockOwner.onConnectionFailed; the fragment goes only to the base class.
 */
package gotit;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedTask extends LifecycleCallback {
   public final GoogleApiManager client;
   public final ConnectionResult result;

   public ConnectionFailedTask(GoogleApiManager client, LifecycleFragment fragment, ConnectionResult result) {
      super(fragment);
      this.client = client;
      this.result = result;
   }

   @Override
   public final void run() {
      LockOwner.onConnectionFailed(this.client.clientMap, this.result);
   }
}
