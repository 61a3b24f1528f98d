package gotit;

/** A new in-app message waits in ServerEvents slot 1. */
public class InAppMessageEvent {
}
