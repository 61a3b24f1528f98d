/*
 * Screens implement onCaptured and onCancelled; the two bridging methods forward to them, and
 * subclasses may override those as well.
 */
package gotit;

/**
 * Receives a picture from the camera view: the view reports onPictureTaken or onCaptureFailed,
 * and the screen is told onCaptured with the JPEG bytes, or onCancelled.
 */
public abstract class CaptureCallback {
    public abstract void onCaptured(byte[] data);

    public abstract void onCancelled();

    public void onPictureTaken(byte[] data) {
        onCaptured(data);
    }

    /**
     * A failed capture reaches the screen as a cancel, so the two cannot be told apart unless this
     * is overridden.
     */
    public void onCaptureFailed() {
        onCancelled();
    }
}
