/*
 * Turns a raw binder into an AdvertisingIdInterface. A null binder gives null. A binder from the
 * same process whose local interface already implements the type is returned as it is. Any other
 * binder is wrapped in a proxy.
 */
package gotit;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends BinderBase implements AdvertisingIdInterface {
    public static AdvertisingIdInterface asInterface(IBinder iBinder)
    {
        if( iBinder == null )
        {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if(queryLocalInterface instanceof AdvertisingIdInterface)
        {
            return (AdvertisingIdInterface)queryLocalInterface;
        }
        return new AdvertisingIdServiceProxy(iBinder);
    }
}
