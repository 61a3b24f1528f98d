/*
 * Same methods as the SDK's.
 */
package com.facebook;

/** Facebook SDK stand-in: receives the result of a sign-in. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
