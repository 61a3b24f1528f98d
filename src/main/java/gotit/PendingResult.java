package gotit;

/**
 * A pending result of an operation that may not have completed yet.
 */
public abstract class PendingResult<R extends Result> {
}
