/*
 * Immutable value for one presence-channel event. The constructor stores the channel, the event
 * name and the raw JSON text as given, and nothing here parses the JSON.
 */
package gotit;

/** An event that the realtime server sent on a session's presence channel; data is its JSON. */
public class PusherPresenceEvent {
    public final String channel;
    public final String eventName;
    public final String data;

    public PusherPresenceEvent(String channel, String eventName, String data) {
        this.channel = channel;
        this.eventName = eventName;
        this.data = data;
    }
}
