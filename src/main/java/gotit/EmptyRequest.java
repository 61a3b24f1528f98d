package gotit;

/** Asks the photo bot for the messages it shows before any step. */
public class EmptyRequest {
}
