/*
 * Carries only the access token here, unlike Facebook's LoginResult, which also gives the recently
 * granted and denied permissions.
 */
package com.facebook.login;

import com.facebook.AccessToken;

/** Facebook SDK stand-in: a successful sign-in. */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
