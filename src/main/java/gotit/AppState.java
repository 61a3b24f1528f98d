/*
 * Holds two static values shared across screens. The ready flag is volatile, so a write on one
 * thread is seen on the others. The result handler is the one AppBootstrap.setupBilling points at
 * billing.
 */
package gotit;

import android.content.Intent;

/**
 * App-wide state of the signed-in session: whether the main screen is up, so that server modals
 * may show, and who takes the billing screen's activity results.
 */
public final class AppState {
    private static volatile boolean ready;
    /**
     * Not volatile, unlike ready, and may be null, so callers check it before use.
     */
    private static ResultHandler resultHandler;

    private AppState() {
    }

    public interface ResultHandler {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    public static ResultHandler getResultHandler() {
        return resultHandler;
    }

    public static void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }
}
