package gotit;

/** A store purchase has changed the session balance. */
public class StoreUpdatedEvent {
}
