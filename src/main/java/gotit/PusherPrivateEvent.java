/*
 * Immutable value for one private-channel event. The channel, event name and unparsed JSON text
 * are stored exactly as passed in.
 */
package gotit;

/** An event that the realtime server sent on a user's private channel; data is its JSON. */
public class PusherPrivateEvent {
    public final String channel;
    public final String eventName;
    public final String data;

    public PusherPrivateEvent(String channel, String eventName, String data) {
        this.channel = channel;
        this.eventName = eventName;
        this.data = data;
    }
}
