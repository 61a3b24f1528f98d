/*
 * Wraps the account endpoints of ApiClient2 in Observables made by RxUtils.fromCallable, so each
 * request runs when the Observable is subscribed and emits the parsed response or the thrown
 * error. The current user is shared through in-memory slot 2 of ServerEvents and the JSON kept by
 * Account. storeUser writes both, and getUser reads them in that order. getEmail, getSession,
 * saveUser and hasPermissions block on getUser inside their own callables. logout deletes the
 * server session, resets analytics and wipes preferences while carrying two values across the
 * wipe. saveAccount spreads a login result over the stored user, the Authorization preference and
 * the account token.
 */
package gotit;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class AccountService implements AccountApi {

    /**
     * Shared logger tagged ACCOUNT, used here for the empty-user debug line and for push
     * unregister failures.
     */
    public static final Logger2 log = Logger2.create().tag("ACCOUNT").clearContext();

    @Override
    public Observable<AuthResponse> loginWithFacebook(final String token) {
        // The Facebook access token is posted as a form, and ApiClient2 parses the reply into the
        // AuthResponse class it is given.
        return RxUtils.fromCallable(() ->
                (AuthResponse) ApiClient2.post("/accounts/facebook/auth", new FormBody.Builder().
                        add("access_token", token).add("distinct_id", "").build(), AuthResponse.class));
    }

    @Override
    public Observable<User> getUser() {
        // Lookup order is the in-memory slot 2 of ServerEvents, then the stored JSON. If both are
        // missing, a blank User is returned instead of null.
        return RxUtils.fromCallable(() -> {
            User user = ServerEvents.get(2, null);
            if (user == null) {
                String data = Account.getUserJson();
                if (StringUtils.isEmpty(data)) {
                    log.debug("No user found. Must restart app");
                    // A blank User lets callers that chain getters, such as getEmail, getSession
                    // and hasPermissions, keep going instead of hitting null.
                    user = new User();
                } else {
                    // The parsed user is not put back into ServerEvents, so until storeUser runs
                    // again each call reparses the stored JSON.
                    user = JsonParser.fromJson(data, User.class);
                }
            }

            return user;
        });
    }

    @Override
    public Observable<MessageResponse> verifySession() {
        // GET on the same path that logout sends a DELETE to.
        return RxUtils.fromCallable(() -> (MessageResponse) ApiClient2.get("/accounts/auth", MessageResponse.class));
    }

    @Override
    public Observable<AuthResponse> signUp(final String token,  final int id, final int grade, final String school) {
        // school goes through String.valueOf, so a null school is sent as the text "null".
        return RxUtils.fromCallable(() ->
                (AuthResponse) ApiClient2.post("/accounts/facebook/register", new FormBody.Builder().
                        add("access_token", token).add("subject_domain_id", String.valueOf(id)).
                        add("grade", String.valueOf(grade)).add("school_name", String.valueOf(school)).
                        build(), AuthResponse.class));
    }

    @Override
    public Observable<AuthResponse> signUp(final String token, final int id, final int grade, final String promo, final String school, final String phone, final String email) {
        // The token argument is sent as the code field next to email and phone. promo and school
        // become text through String.valueOf, as in the Facebook overloads.
        return RxUtils.fromCallable(() ->
                (AuthResponse) ApiClient2.post("/accounts/gotit/register", new FormBody.Builder().
                        add("code", token).add("email", email).add("phone", phone).
                        add("subject_domain_id", String.valueOf(id)).
                        add("grade", String.valueOf(grade)).add("promo_code", String.valueOf(promo)).add("school_name", String.valueOf(school)).
                        build(), AuthResponse.class));
    }

    @Override
    public boolean isLoggedIn() {
        // Only the locally stored user id is checked, with no server call; verifySession is the
        // call that asks the server.
        return !StringUtils.isEmpty(Account.getUserId());
    }

    @Override
    public Observable<Boolean> logout() {
        return RxUtils.fromCallable(() -> {
            // The server session is deleted first. If this throws, the callable fails and none of
            // the local state below is cleared.
            ApiClient2.delete("/accounts/auth");
            PresetAccountManager.getInstance().reset();
            AnalyticsManager.getInstance().newEvent("Logout").submit();
            AnalyticsManager.getInstance().resetSession();
            // Unregistering runs as its own subscription, so logout does not wait for it and a
            // failure is only logged. Its token and user id arguments are read here, before the
            // wipe below.
            ServiceLocator.getInstance().getPreferences().unregisterDevice(AppPrefs.getPushNotificationToken(), Account.getUserId()).compose(RxUtils.ioToMain()).subscribe(b -> {

            }, e -> log.infoThrowable(e, "UnRegister gcm notification"));
            // keep the push token and ad id across the preference wipe
            String notifyToken = AppPrefs.getPushNotificationToken();
            String tuAdid = Preferences.getString("TUClientADID", null);
            // clear wipes every preference, which is why the push token and TUClientADID are read
            // just above and written back just after.
            Preferences.clear();
            AppPrefs.setPushNotificationToken(notifyToken);
            Preferences.putString("TUClientADID", tuAdid);
            // Drops the in-memory user, so getUser no longer finds it in slot 2.
            ServerEvents.put(2, null);
            return true;
        });
    }

    @Override
    public Observable<String> getEmail() {
        return RxUtils.fromCallable(() -> {
            String email = Account.getEmail();

            // With no stored email, the user from getUser is used. blockingFirst waits for that
            // lookup inside this callable's own run.
            if (StringUtils.isEmpty(email)) {
                email = ((User) getUser().blockingFirst()).getEmail();
            }

            // A null or empty email becomes "", so subscribers never receive null.
            if (StringUtils.isEmpty(email)) {
                email = "";
            }

            return email;
        });
    }

    @Override
    public Observable<WhitelistResponse> checkEmail(final String email,final String login) {
    // The email is URL-encoded as UTF-8, but login is appended to the query as it is.
    return RxUtils.fromCallable(() -> (WhitelistResponse) ApiClient2.get("/accounts/whitelistemail?email=" + java.net.URLEncoder.encode(email, "UTF-8") + "&login_type=" + login, WhitelistResponse.class));
    }

    @Override
    public Observable<PromoResponse> verifyTrioEmail(final String email, final String code) {
        // Uses the same promocode path as verifyPromoCode, but sends the email in place of the
        // access token fields.
        return RxUtils.fromCallable(() -> (PromoResponse) ApiClient2.post("/accounts/promocode/", new FormBody.Builder().
                add("email", email).add("promo_code", code).
                build(), PromoResponse.class));
    }

    @Override
    public Observable<ApiResponse> requestVerificationCode(final String phone, final String email, final String nonce, final String captcha_code) {
        return RxUtils.fromCallable(() -> (ApiResponse) ApiClient2.post("/accounts/gotit/code", new FormBody.Builder().
                add("email", email).add("phone", phone).
                add("nonce", nonce).add("captcha_code", captcha_code).
                build(), ApiResponse.class));
    }

    /**
     * The in-memory user and id are set at once, and screens that follow the user's features are
     * told. The JSON is written in the background and any error there is ignored, so the stored
     * copy can lag behind.
     */
    public final void storeUser(final User user) {
        ServerEvents.put(2, user);
        // isLoggedIn tests this id, so from this line on the app counts as logged in.
        Account.setUserId(user.getUserId());
        EventBus.getDefault().post(new EnabledFeatureChangedEvent());
        RxUtils.fromCallable(() -> {
            Account.setUserJson(JsonParser.toJson(user, User.class));
            return true;
        }).compose(RxUtils.computeToMain()).subscribe(b -> {

        }, e -> {

        });
    }

    @Override
    public Observable<AuthResponse> signUp(final String token, final int id, final int grade, final String promo, final String school) {
        // Same Facebook register path as the first signUp overload, with promo_code added.
        return RxUtils.fromCallable(() -> (AuthResponse) ApiClient2.post("/accounts/facebook/register", new FormBody.Builder().
                add("access_token", token).add("subject_domain_id", String.valueOf(id)).
                add("grade", String.valueOf(grade)).add("promo_code", String.valueOf(promo)).add("school_name", String.valueOf(school))
                .build(), AuthResponse.class));

    }

    @Override
    public Observable<String> agreeToTerms(final int tos_id,final String authToken) {
        // Read when agreeToTerms is called, not when it is subscribed. authToken is passed only as
        // the fallback for a stored Authorization value.
        final String authorization = Preferences.getString("Authorization",authToken);
        return RxUtils.fromCallable(() -> {
            FormBody body=new FormBody.Builder().add("id",String.valueOf(tos_id)).build();
            Map<String, String> headers = HeaderProvider.getInstance().getHeaders();
            // Map.put replaces any Authorization entry already in the map that HeaderProvider
            // returns.
            headers.put("Authorization", authorization);
            // Whatever postWithHeaders returns is emitted as the String result.
            return ApiClient2.postWithHeaders("/tos/agree",body, headers);
        });
    }


    @Override
    public Observable<PromoResponse> verifyPromoCode(final String token, final String type, final String promo) {
        return RxUtils.fromCallable(() -> (PromoResponse) ApiClient2.post("/accounts/promocode/", new FormBody.Builder().
                add("access_token", token).add("access_token_type",type).add("promo_code", promo).
                build(), PromoResponse.class));
    }

    @Override
    public Observable<AuthResponse> setGrade(final int grade) {
        return RxUtils.fromCallable(() -> (AuthResponse) ApiClient2.post("/accounts/grade", new FormBody.Builder().
                add("grade",  String.valueOf(grade)).build(), AuthResponse.class));
    }

    @Override
    public Observable<Boolean> setCourses(final List<Integer> courseIDS,final String authToken) {

        return RxUtils.fromCallable(() -> {
            FormBody.Builder builder = new FormBody.Builder();
            int size = courseIDS.size();

            for (int i = 0; i < size; i++) {

                // Ids are sent as indexed keys. For example, [4, 9] gives course_ids[0]=4 and
                // course_ids[1]=9. An empty list posts an empty form.
                builder.add("course_ids[" + i +"]", String.valueOf(courseIDS.get(i)));
            }

            Map<String, String> headers = HeaderProvider.getInstance().getHeaders();
            // Unlike agreeToTerms, the given authToken is used directly, without looking at the
            // stored preference.
            headers.put("Authorization", authToken);
            ApiClient2.postWithHeaders("/accounts/courses",builder.build(), headers);
            // The response is discarded; true is emitted once the post returns without throwing.
            return true;
        });
    }

    @Override
    public Observable<ProfileResponse> redeemPromoCode(final String session, final String promoCode) {
        final String sessionID = session;
        return RxUtils.fromCallable(() -> {
            FormBody body = new FormBody.Builder().add("promo_code", promoCode).build();
            // The session becomes a path segment, for example "/profiles/abc" for session "abc".
            return (ProfileResponse) ApiClient2.post("/profiles/" + sessionID,body, ProfileResponse.class);
        });
    }

    @Override
    public Observable<Boolean> saveAccount(AccountUpdate update, boolean softCache) {

        return RxUtils.fromCallable(() -> {
            // Only a soft-cache save touches the stored user and the Authorization preference. The
            // viral config and account token below are saved either way.
            if (softCache) {
                User user = update.user;
                // The auth token is set on the user before storeUser, so the JSON that storeUser
                // writes carries it.
                user.setAuthToken(update.authToken);
                AccountService.this.storeUser(user);

                // An empty token leaves the earlier Authorization preference in place, and
                // agreeToTerms reads that preference.
                if (!StringUtils.isEmpty(update.authToken)) {
                    Preferences.putString("Authorization", update.authToken);
                }
            }

            ProfileData viralConfig = update.viralConfig;
            if (viralConfig != null) {
                // Serialized with the config's runtime class, so subclass fields are kept.
                AppPrefs.setViralConfig(JsonParser.toJson(viralConfig, viralConfig.getClass()));
            }

            if (!StringUtils.isEmpty(update.accountToken)) {
                Account.setAccountToken(update.accountToken);
            }

            return true;
        });
    }

    @Override
    public Observable<MessageResponse> verifyCode(final String code, final String phone, final String email) {
        return RxUtils.fromCallable(() ->
                (MessageResponse) ApiClient2.post("/accounts/gotit/auth", new FormBody.Builder().
                        add("code", code).add("email", email).add("phone", phone).
                        build(), MessageResponse.class));
    }

    @Override
    public Observable<ApiResponse> login(final String email, final String password) {
        return RxUtils.fromCallable(() ->
                (ApiResponse) ApiClient2.post("/accounts/presetsignin", new FormBody.Builder().
                        add("email", email).add("password", password).
                        build(), ApiResponse.class));
    }

    @Override
    public Observable<String> getSession() {
        return RxUtils.fromCallable(() -> {
            String session = Account.getSession();

            if (StringUtils.isEmpty(session)) {
                // Same fallback as getEmail: the stored session first, then the user's, then "".
                session = ((User) getUser().blockingFirst()).getSession();
            }

            if (StringUtils.isEmpty(session)) {
                session = "";
            }

            return session;
        });
    }

    @Override
    public Observable<SettingResponse> updateProfile(final String fullName, final File file) {
        // Profile and location updates share one multipart post and differ only in the field name.
        return updateSetting("fullname", fullName, file);
    }

    @Override
    public Observable<SettingResponse> updateLocation(final String location, final File file) {
        return updateSetting("location", location, file);
    }

    /** Posts one profile field (when not null) and the avatar file (when not null). */
    private Observable<SettingResponse> updateSetting(final String field, final String value, final File file) {
        return RxUtils.fromCallable(() -> {
            final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // A null value leaves the field out, so a call can upload just the photo.
            if (value != null) {
                builder.addFormDataPart(field, value.trim());
            }

            if (file != null) {
                // The file is always named photo_001.jpg in the form, whatever its name on disk.
                builder.addFormDataPart("file", "photo_001.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }

            return (SettingResponse) ApiClient2.post("/accounts/setting", builder.build(), SettingResponse.class);
        });
    }

    @Override
    public Observable<Boolean> saveUser(final User update) {
        return RxUtils.fromCallable(() -> {
            if (update == null) {
                // A null update is reported as false instead of an error.
                return false;
            }

            final User account = (User) getUser().blockingFirst();

            if (account == null) {
                return false;
            }

            // Only permissions and profile are copied onto the current user. Every other field of
            // update is ignored before storeUser saves the result.
            account.setPermissions(update.getPermissions());
            account.setProfile(update.getProfile());

            storeUser(account);

            return true;
        });
    }

    @Override
    public Observable<Boolean> hasPermissions(final String permission, final String... otherPermissions) {
        return RxUtils.fromCallable(() -> {
            User user = (User) getUser().blockingFirst();

            // With no extra names, the result is just the first check. For example,
            // hasPermissions("a", "b", "c") is true only if all three pass, and it stops at the
            // first one that fails.
            if (otherPermissions.length == 0) {
                return user.hasPermission(permission);
            }

            if (!user.hasPermission(permission)) {
                return false;
            }

            for (String p : otherPermissions) {
                if (!user.hasPermission(p)) {
                    return false;
                }
            }

            return true;
        });
    }

    @Override
    public Observable<HomeTabsResponse> home() {
        return RxUtils.fromCallable(() -> (HomeTabsResponse) ApiClient2.get("/tabs/home", HomeTabsResponse.class));
    }

    @Override
    public Observable<Object> requestPasswordReset(String emailId) {

        return RxUtils.fromCallable(() -> {
            FormBody body=new FormBody.Builder().add("email",emailId).build();
            // The reply is parsed as a plain Object, so callers learn only whether the call
            // succeeded.
            return ApiClient2.post("/accounts/password/recovery",body, Object.class);
        });
    }
}
