/*
 * Takes each line a Logger2 lets through, with its Android priority, tag, message and optional
 * throwable.
 */
package gotit;

/**
 * Receives every line that a Logger2 writes while logging is enabled.
 */
public interface LogAdapter {
    void log(int priority, String tag, String message, Throwable throwable);
}
