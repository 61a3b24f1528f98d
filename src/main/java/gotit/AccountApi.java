/*
 * Declares the account calls as Rx streams, with default methods that forward other names to them.
 * The verification, password, preset-login and session-saving aliases delegate to
 * requestVerificationCode, requestPasswordReset, logout and saveAccount. Every CurrentUser
 * accessor builds a new CurrentUser around this API, and the feature and name helpers read the
 * user through one when they are subscribed.
 */
package gotit;

import java.io.File;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The account calls, as ServiceLocator hands them out under getAccountRepository() and
 * getApi(). The defaults are the other names that screens use for the same calls.
 */
public interface AccountApi {
    Observable<AuthResponse> loginWithFacebook(String token);

    Observable<User> getUser();

    Observable<MessageResponse> verifySession();

    Observable<AuthResponse> signUp(String token, int id, int grade, String school);

    /**
     * Parameter order differs from the shorter overload: promo comes before school, and the
     * longest overload adds phone and then email.
     */
    Observable<AuthResponse> signUp(String token, int id, int grade, String promo, String school);

    Observable<AuthResponse> signUp(String token, int id, int grade, String promo, String school, String phone, String email);

    boolean isLoggedIn();

    Observable<Boolean> logout();

    Observable<String> getEmail();

    Observable<WhitelistResponse> checkEmail(String email, String login);

    Observable<PromoResponse> verifyTrioEmail(String email, String code);

    Observable<ApiResponse> requestVerificationCode(String phone, String email, String nonce, String captchaCode);

    Observable<String> agreeToTerms(int tosId, String authToken);

    Observable<PromoResponse> verifyPromoCode(String token, String type, String promo);

    Observable<AuthResponse> setGrade(int grade);

    Observable<Boolean> setCourses(List<Integer> courseIds, String authToken);

    Observable<ProfileResponse> redeemPromoCode(String session, String promoCode);

    Observable<Boolean> saveAccount(AccountUpdate update, boolean softCache);

    Observable<MessageResponse> verifyCode(String code, String phone, String email);

    Observable<ApiResponse> login(String email, String password);

    Observable<String> getSession();

    Observable<SettingResponse> updateProfile(String fullName, File file);

    /** Sends the user's location (never as the name) and the avatar file, either may be null. */
    Observable<SettingResponse> updateLocation(String location, File file);

    Observable<Boolean> saveUser(User update);

    Observable<Boolean> hasPermissions(String permission, String... otherPermissions);

    Observable<HomeTabsResponse> home();

    Observable<Object> requestPasswordReset(String email);

    /** A user is signed in, so the services that need one can start. */
    default boolean isAvailable() {
        return isLoggedIn();
    }

    default Observable<Boolean> checkFeature(String feature) {
        // Runs on subscription; each call makes a new CurrentUser and asks its getValue result for
        // the feature.
        return RxUtils.fromCallable(() -> getCurrentUser().getValue().hasFeature(feature));
    }

    default Observable<ApiResponse> verifyPhone(String phone, String email, String nonce, String captchaCode) {
        // Identical to requestVerification: both pass their arguments unchanged to
        // requestVerificationCode.
        return requestVerificationCode(phone, email, nonce, captchaCode);
    }

    default Observable<ApiResponse> requestVerification(String phone, String email, String nonce, String captchaCode) {
        return requestVerificationCode(phone, email, nonce, captchaCode);
    }

    default Observable<Object> requestPasswordChange(String email) {
        // Only forwards to requestPasswordReset; this interface has no separate password-change
        // call.
        return requestPasswordReset(email);
    }

    /** Leaving the preset account signs out, so that another way in can be chosen. */
    default Observable<Boolean> loginPreset() {
        return logout();
    }

    default Completable saveSession(AccountUpdate update, boolean softCache) {
        // ignoreElements drops the Boolean result, so the Completable only reports that
        // saveAccount finished or failed.
        return saveAccount(update, softCache).ignoreElements();
    }

    default Single<String> getName() {
        // Evaluated when subscribed; a null name becomes an empty string.
        return Single.fromCallable(() -> {
            String name = getCurrentUser().getValue().getName();
            return name == null ? "" : name;
        });
    }

    default Single<String> getAvatar() {
        // Reads the stored avatar twice: an empty value gives "", and any other value is returned
        // as stored.
        return Single.fromCallable(() -> StringUtils.isEmpty(Account.getAvatar()) ? "" : Account.getAvatar());
    }

    default CurrentUser getCurrentUser() {
        // Not cached: each call, and each alias below, wraps this API in a new CurrentUser, so two
        // calls never share one instance.
        return new CurrentUser(this);
    }

    default CurrentUser getUserSubject() {
        return getCurrentUser();
    }

    default CurrentUser getUserStore() {
        return getCurrentUser();
    }

    default CurrentUser currentUser() {
        return getCurrentUser();
    }

    default CurrentUser user() {
        return getCurrentUser();
    }

    default CurrentUser getAccount() {
        return getCurrentUser();
    }

    default CurrentUser getUserManager() {
        return getCurrentUser();
    }

    default CurrentUser getInstance() {
        return getCurrentUser();
    }

    default CurrentUser getTelemetry() {
        return getCurrentUser();
    }
}
