package gotit;

/** The count of unread notifications has changed. */
public class NotificationChangeEvent {
}
