/*
 * Holds only the token string.
 */
package com.facebook;

/** Facebook SDK stand-in (the SDK's sign-in service can't be had here): the token of a sign-in. */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
