/*
 * Callback for a tap on one notification row, given that notification.
 */
package gotit;

public interface NotificationListener {
    void onNotificationClicked(Notification notification);
}
