/*
 * Binds to the measurement service through the GmsClient base class, supplying its descriptor,
 * start action and minimum version, and turns the returned binder into a service interface.
 */
package gotit;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class MeasurementServiceClient extends GmsClient {
   public MeasurementServiceClient(Context context, Looper looper, GmsClient.ConnectionCallbacks connectionCallbacks, GmsClient.OnConnectionFailedListener connectionFailedListener) {
      super(context, looper, 93, connectionCallbacks, connectionFailedListener, null);
   }

   @Override
   public final IInterface createServiceInterface(IBinder binder) {
      // A null binder gives null; an in-process IMeasurementService is used directly, otherwise
      // the binder is wrapped in MeasurementServiceProxy.
      if(binder == null) {
         return null;
      } else {
         IInterface x = binder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
         return (IInterface)(x instanceof IMeasurementService ?(IMeasurementService)x: new MeasurementServiceProxy(binder));
      }
   }

   @Override
   public final String getServiceDescriptor() {
      // Must match the descriptor queried in createServiceInterface.
      return "com.google.android.gms.measurement.internal.IMeasurementService";
   }

   @Override
   public final String getStartServiceAction() {
      return "com.google.android.gms.measurement.START";
   }

   @Override
   public final int getMinApkVersion() {
      return 12451000;
   }
}
