package gotit;

/**
 * Posted by ConnectionReceiver when connectivity changes.
 */
public class InternetEvent {
}
