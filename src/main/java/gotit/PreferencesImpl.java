/*
 * Implements Preferences2 with blocking ApiClient2 calls, each wrapped so it runs only when
 * subscribed. The token calls post form bodies, and registration also adds the platform and the
 * hardware id. sync and markAsUnread also update Account's notification count. The result is true
 * whenever the request does not throw, so a failed request reaches subscribers as an error.
 */
package gotit;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.FormBody;

/** Preferences2 over the backend: /devices/* for the push token, /notifications/* for the list. */
public class PreferencesImpl implements Preferences2 {

    @Override
    public Observable<Boolean> registerToken(String token) {
        // Nothing is sent until a subscriber subscribes.
        return RxUtils.fromCallable(() -> {
            ApiClient2.post("/devices/register", new FormBody.Builder()
                    .add("token", token)
                    .add("platform", "android")
                    .add("hid", DeviceInfo.getHardwareId())
                    .build());
            // The response body is not read; reaching this line means success.
            return true;
        });
    }

    @Override
    public Observable<Boolean> unregisterDevice(String token, String userId) {
        return RxUtils.fromCallable(() -> {
            ApiClient2.post("/devices/unregister", new FormBody.Builder()
                    .add("token", token == null ? "" : token)
                    .add("user_id", userId == null ? "" : userId)
                    .build());
            return true;
        });
    }

    @Override
    public Single<Boolean> sync() {
        // Unlike the others, this returns a Single, which suits the single result.
        return Single.fromCallable(() -> {
            UnreadCount count = ApiClient2.get("/notifications/unread", UnreadCount.class);
            // Stores the server's count so Account reports it as the unread count.
            Account.setNotificationCount(count.count);
            return true;
        });
    }

    @Override
    public Observable<Notification[]> fetchNotifications() {
        // Gson parses the JSON array directly into Notification[].
        return RxUtils.fromCallable(() -> ApiClient2.get("/notifications", Notification[].class));
    }

    @Override
    public Observable<Boolean> markAsUnread(String notificationIds) {
        return RxUtils.fromCallable(() -> {
            // Sends the ids string unchanged as the "ids" form field.
            ApiClient2.post("/notifications/read", new FormBody.Builder().add("ids", notificationIds).build());
            // Sets the count to zero after any successful post, whichever ids were sent.
            Account.setNotificationCount(0);
            return true;
        });
    }

    /**
     * Gson model for the unread count: with no annotation, the field is read from the JSON key
     * "count".
     */
    public static class UnreadCount {
        public int count;
    }
}
