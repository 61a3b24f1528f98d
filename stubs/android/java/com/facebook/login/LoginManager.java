package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Facebook SDK stand-in. The sign-in service can't be had here, so there is no consent screen:
 * logIn answers at once through the activity's result path (request code 64206, as the SDK's),
 * cancelled unless a token was given with {@link #setNextToken(String)}, which only tests call.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final String EXTRA_TOKEN = "com.facebook.stand_in.token";
    private static LoginManager instance;
    private static String nextToken;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The token that the next logIn signs in with; one sign-in only. */
    public static void setNextToken(String token) {
        nextToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((Callbacks) callbackManager).callback = callback;
        Callbacks.last = (Callbacks) callbackManager;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (nextToken != null) {
            data.putExtra(EXTRA_TOKEN, nextToken);
            resultCode = Activity.RESULT_OK;
            nextToken = null;
        }
        // The answer goes straight to the last registered callback manager, never through the
        // activity's onActivityResult as in the SDK.
        if (Callbacks.last != null) {
            Callbacks.last.onActivityResult(REQUEST_CODE, resultCode, data);
        }
    }

    /** Nothing is kept between sign-ins here. */
    public void logOut() {
    }

    public static class Callbacks implements CallbackManager {
        static Callbacks last;
        FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return false;
            }
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                // Unlike the SDK, a success here does not make the token the current AccessToken.
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else {
                callback.onCancel();
            }
            return true;
        }
    }
}
