/*
 * A lazily created singleton over the Facebook LoginManager. registerCallback sends login results
 * for the given CallbackManager to the callback. reset and clear both sign out.
 */
package gotit;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/** The app's handle on the Facebook sign-in: registers the result callback and signs out. */
public class PresetAccountManager {
    private static PresetAccountManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PresetAccountManager getInstance() {
        if (instance == null) {
            instance = new PresetAccountManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /** Signs out of Facebook. */
    public void reset() {
        LoginManager.getInstance().logOut();
    }

    public void clear() {
        // Does the same as reset; both end at LoginManager.logOut.
        reset();
    }
}
