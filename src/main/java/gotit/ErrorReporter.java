/*
 * Sends the throwable and message to a Logger2 tagged ERROR, with its context cleared, at info
 * level.
 */
package gotit;

/** Reports an error that a screen does not show to the user: it goes to the log. */
public final class ErrorReporter {
    private static final Logger2 LOG = Logger2.create().tag("ERROR").clearContext();

    private ErrorReporter() {
    }

    public static void report(Throwable error, String message) {
        LOG.infoThrowable(error, message);
    }
}
