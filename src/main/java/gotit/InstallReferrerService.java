/*
 * Binder IPC contract with a single call, getInstallReferrer, which sends an optional Bundle and
 * returns an optional Bundle. The stub is the receiving side: onTransact unpacks transaction code
 * 1 and calls the subclass's getInstallReferrer. asInterface gives callers either the local stub,
 * when the binder lives in this process, or a Proxy that marshals the same call across the binder.
 * Both sides encode a possibly null Bundle as an int flag, 1 or 0, followed by the Bundle only
 * when the flag is 1.
 */
package gotit;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public abstract class InstallReferrerStub extends Binder implements InstallReferrerService {
        private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

        public InstallReferrerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and wraps any binder whose local interface is missing or
         * not of this type in a new Proxy.
         */
        public static InstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof InstallReferrerService)) ? new Proxy(iBinder) : (InstallReferrerService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Rejects parcels whose interface token differs from DESCRIPTOR, matching the
                // token the Proxy writes first.
                data.enforceInterface(DESCRIPTOR);
                Bundle installReferrer = getInstallReferrer(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                if (installReferrer != null) {
                    reply.writeInt(1);
                    installReferrer.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements InstallReferrerService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // gotit.InstallReferrerService
            public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side recorded, before the result flag is
                    // read.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
