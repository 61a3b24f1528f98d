/*
 * Two-argument callback whose accept may throw Android's RemoteException.
 */
package gotit;

import android.os.RemoteException;

public interface RemoteConsumer<T, U> {
    public void accept(T t, U u) throws RemoteException;
}
