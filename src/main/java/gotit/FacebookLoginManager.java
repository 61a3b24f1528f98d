/*
 * Keeps a single process-wide login manager that adds an optional redirect URI and nonce to each
 * login request built by its parent class. Both fields are public and are read only when
 * createLoginRequest runs. They must therefore be set before a request is built; a null field is
 * simply left out of the request.
 */
package gotit;

import android.net.Uri;

import com.facebook.login.LoginClient;

import java.util.Collection;

public class FacebookLoginManager extends PresetAccountManager {
  public String requestNonce;
  public Uri redirectUri;
  /**
   * volatile makes the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  public volatile static FacebookLoginManager INSTANCE;

  public void setRedirectUri(Uri redirectUri) {
    this.redirectUri = redirectUri;
  }

  public static FacebookLoginManager getInstance() {
    if (INSTANCE == null) {
      synchronized (FacebookLoginManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new FacebookLoginManager();
        }
      }
    }

    return INSTANCE;
  }

  @Override
  public LoginClient.Request createLoginRequest(Collection<String> permissions) {
    LoginClient.Request request = super.createLoginRequest(permissions);
    {
      Uri redirectUri = getRedirectUri();

      if (redirectUri != null) {
        // The redirect URI is passed as a string to request.b only when one was set.
        request.b(redirectUri.toString());
      }
    }

    {
      String requestNonce = getRequestNonce();

      if (requestNonce != null) {
        // A null nonce leaves the request as the parent class built it.
        request.a(requestNonce);
      }
    }

    return request;
  }

  public String getRequestNonce() {
    return requestNonce;
  }

  public Uri getRedirectUri() {
    return redirectUri;
  }
}
