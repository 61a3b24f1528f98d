package gotit;

/** The session balance (surge info) has been loaded. */
public class SurgeInfoEvent {
}
