/*
 * Static helpers over notification state: the unread count is read from Account, and the surge id
 * is written to Preferences.
 */
package gotit;

/** Notification state kept in the app's one preference store. */
public final class NotificationStore {
    private NotificationStore() {
    }

    public static int getUnreadCount() {
        return Account.getUnreadNotificationCount();
    }

    public static void setSurgeId(String surgeId) {
        // Stored under "surge_id"; a later call overwrites the earlier value.
        Preferences.putString("surge_id", surgeId);
    }
}
