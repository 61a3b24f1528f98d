/*
 * Declares the app-level server calls as RxJava Observables. Most answer with a Boolean, while the
 * captcha and configuration calls return their own response types.
 */
package gotit;

import io.reactivex.Observable;

/**
 * The app-level server calls: configuration, health, launch, rating and captcha.
 */
public interface AppServerApi {
    Observable<Boolean> sendRate(String aid, String action);

    Observable<Boolean> checkAvailability();

    Observable<Boolean> launch();

    Observable<CaptchaResponse> getNetwork();

    Observable<AuthStatus> getAuthStatus();
}
