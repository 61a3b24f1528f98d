/*
 * Wraps blocking ApiClient2 calls in Observables built by RxUtils.fromCallable, emitting true or
 * the parsed response once each call returns.
 */
package gotit;

import okhttp3.FormBody;
import io.reactivex.Observable;

public class ServerApi implements AppServerApi {

  @Override
  public Observable<Boolean> sendRate(final String aid, final String action) {

    return RxUtils.fromCallable(() -> {
        FormBody formBody = new FormBody.Builder()
            .add("aid", aid)
            .add("action", action)
            .build();
        // true is emitted whenever post returns; the response body is ignored.
        ApiClient2.post("/services/rating", formBody);
        return true;
    });
  }

  @Override
  public Observable<Boolean> checkAvailability() {
    return RxUtils.fromCallable(() -> {
        // Any exception becomes false instead of an error, and so does a body that
        // StringUtils.isEmpty reports as empty.
        try {
          final String jsonResponse = ApiClient2.get("/check.php");
          return !StringUtils.isEmpty(jsonResponse);
        } catch (Exception e) {
          return false;
        }
    });
  }

  @Override
  public Observable<Boolean> launch() {
    return RxUtils.fromCallable(() -> {
        ApiClient2.get("/launch");
        return true;
    });
  }

  @Override
  public Observable<CaptchaResponse> getNetwork() {
    return RxUtils.fromCallable(
        () -> ApiClient2.getAs("/captcha", CaptchaResponse.class));
  }

  @Override
  public Observable<AuthStatus> getAuthStatus() {
    return RxUtils.fromCallable(() -> {
        AuthStatus config = ApiClient2.getAs("/app/config", AuthStatus.class);
        // The fetched config is stored in the config repository before it is emitted.
        AppComponents.getInstance().configRepository().put(config);
        return config;
    });
  }
}
