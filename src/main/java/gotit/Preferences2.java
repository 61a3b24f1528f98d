/*
 * Interface for push-token and notification calls. Each call is an RxJava stream that yields one
 * result.
 */
package gotit;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The device's push registration and the user's notifications, as ServiceLocator hands them out
 * under getPreferences().
 */
public interface Preferences2 {
    Observable<Boolean> registerToken(String token);

    /**
     * Takes both the token and the user id to be unregistered.
     */
    Observable<Boolean> unregisterDevice(String token, String userId);

    /** Brings the unread notification count up to date after sign-in. */
    Single<Boolean> sync();

    Observable<Notification[]> fetchNotifications();

    /** Marks the notifications with the given comma-separated ids as read. */
    Observable<Boolean> markAsUnread(String notificationIds);
}
