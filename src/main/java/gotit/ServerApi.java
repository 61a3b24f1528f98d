package gotit;

import okhttp3.FormBody;
import io.reactivex.Observable;

public class ServerApi implements Logger {

  @Override
  public Observable<Boolean> rate(final String aid, final String action) {

    return AppSchedulers.fromCallable(() -> {
        FormBody formBody = new FormBody.Builder()
            .add("aid", aid)
            .add("action", action)
            .build();
        ApiClient2.post("/services/rating", formBody);
        // Reports true whenever the post returns without throwing; the response body is not read.
        return true;
    });
  }

  @Override
  public Observable<Boolean> isServerOk() {
    return AppSchedulers.fromCallable(() -> {
        try {
          final String jsonResponse = ApiClient2.get("/check.php");
          // Any exception or an empty body becomes false, so this observable never emits an error.
          return !StringUtils.isEmpty((CharSequence) jsonResponse);
        } catch (Exception e) {
          return false;
        }
    });
  }

  @Override
  public Observable<Boolean> launch() {
    return AppSchedulers.fromCallable(() -> {
        ApiClient2.get("/launch");
        return true;
    });
  }

  @Override
  public Observable<CaptchaResponse> fetchCaptcha() {
    return AppSchedulers.fromCallable(
        () -> ApiClient2.getAs("/captcha", CaptchaResponse.class));
  }

  @Override
  public Observable<AuthStatus> fetchConfig() {
    return AppSchedulers.fromCallable(() -> ApiClient2.getAs("/app/config", AuthStatus.class));
  }
}
