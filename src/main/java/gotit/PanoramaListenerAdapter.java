/*
 * Bridges Street View panorama change callbacks to a PanoramaListener by wrapping each
 * PanoramaData in a PanoramaDataWrapper and calling onPanoramaReady.
 */
package gotit;

import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaFragment;

public final class PanoramaListenerAdapter extends StreetViewCallbackBase {
    public final PanoramaListener delegate;

    public PanoramaListenerAdapter(StreetViewPanoramaFragment.a owner, PanoramaListener panoramaListener) {
        this.delegate = panoramaListener;
    }

    @Override
    public final void onPanoramaChanged(PanoramaData panoramaData) throws RemoteException {
        this.delegate.onPanoramaReady(new PanoramaDataWrapper(panoramaData));
    }
}
