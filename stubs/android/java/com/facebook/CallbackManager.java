/*
 * Factory.create always returns LoginManager.Callbacks.
 */
package com.facebook;

import android.content.Intent;

/**
 * Facebook SDK stand-in: hands the sign-in result that comes back to the activity to the callback
 * that LoginManager registered on it.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.Callbacks();
        }
    }
}
