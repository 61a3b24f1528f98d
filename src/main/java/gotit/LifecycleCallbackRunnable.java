/*
 * Brings a lifecycle callback up to the state its fragment helper has already reached, calling the
 * callback's methods in a fixed order, one per state threshold.
 */
package gotit;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleCallbackRunnable implements Runnable {
    public final CallbackFragmentHelper fragmentHelper;
    public final LifecycleCallback callback;
    public final String bundleKey;

    public LifecycleCallbackRunnable(CallbackFragmentHelper helper, LifecycleCallback lifecycleCallback, String key) {
        this.fragmentHelper = helper;
        this.callback = lifecycleCallback;
        this.bundleKey = key;
    }

    @Override
    public final void run() {
        // Replays every lifecycle step the helper has already reached
        if (CallbackFragmentHelper.getLifecycleState(this.fragmentHelper) > 0) {
            // The bundle stays null when the helper has no saved state, or when the saved state
            // has nothing under bundleKey.
            Bundle bundle = null;
            if (CallbackFragmentHelper.getSavedState(this.fragmentHelper) != null) {
                bundle = CallbackFragmentHelper.getSavedState(this.fragmentHelper).getBundle(this.bundleKey);
            }
            this.callback.a(bundle);
        }
        // The state is read again before each check. For example, at state 3 the callback gets
        // a(bundle), d() and c(), but not e() or b().
        if (CallbackFragmentHelper.getLifecycleState(this.fragmentHelper) >= 2) {
            this.callback.d();
        }
        if (CallbackFragmentHelper.getLifecycleState(this.fragmentHelper) >= 3) {
            this.callback.c();
        }
        if (CallbackFragmentHelper.getLifecycleState(this.fragmentHelper) >= 4) {
            this.callback.e();
        }
        if (CallbackFragmentHelper.getLifecycleState(this.fragmentHelper) >= 5) {
            this.callback.b();
        }
    }
}
