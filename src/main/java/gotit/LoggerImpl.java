/*
 * Formats a line and, when logging is on and the line's priority is at least minPriority, sends it
 * to every adapter under the current tag. The enabled flag and the adapter list are inherited. Tag
 * and context are shared mutable fields, and the setters return this so calls can be chained.
 */
package gotit;

import android.util.Log;

/**
 * The Logger2 that create() returns: formats each line and hands it to the adapters.
 */
public class LoggerImpl extends Logger2 {
    /**
     * Used when no tag is set or after clearTag.
     */
    public static final String DEFAULT_TAG = "App";

    /**
     * Set with tag(...) and used for every later line until it is cleared.
     */
    public String tag;
    /**
     * Prefixed to each line with a space when set, for example "chat load question".
     */
    public String context;
    /**
     * Android priorities rise from VERBOSE (2) to ERROR (6), so this default lets every level
     * through.
     */
    public int minPriority = Log.VERBOSE;

    @Override
    public Logger2 clearTag() {
        tag = null;
        return this;
    }

    @Override
    public Logger2 clearContext() {
        context = null;
        return this;
    }

    @Override
    public Logger2 tag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public Logger2 buildDebug() {
        // After this, VERBOSE lines are dropped, and the level can't be lowered again.
        minPriority = Log.DEBUG;
        return this;
    }

    @Override
    public void debug(String template) {
        write(Log.DEBUG, null, template);
    }

    @Override
    public void info(String template) {
        write(Log.INFO, null, template);
    }

    @Override
    public void infoFormat(String template, Object... objects) {
        write(Log.INFO, null, format(template, objects));
    }

    /**
     * The throwable goes to each adapter beside the formatted message.
     */
    @Override
    public void infoThrowable(Throwable e, String s, Object... args) {
        write(Log.INFO, e, format(s, args));
    }

    @Override
    public void debugFormat(String template, Object... objects) {
        write(Log.DEBUG, null, format(template, objects));
    }

    @Override
    public void error(String s, Object... args) {
        write(Log.ERROR, null, format(s, args));
    }

    @Override
    public void warn(String s, Object... args) {
        write(Log.WARN, null, format(s, args));
    }

    @Override
    public void verbose(String s, Object... args) {
        write(Log.VERBOSE, null, format(s, args));
    }

    @Override
    public void log(String message) {
        write(Log.INFO, null, message);
    }

    public static String format(String template, Object... args) {
        // With no arguments the template comes back untouched, so a literal "%" in a plain message
        // is never read as a format code; a null template gives null.
        if (template == null || args == null || args.length == 0) {
            return template;
        }
        try {
            // String.format in the default locale.
            return String.format(template, args);
        } catch (RuntimeException e) {
            // A template that doesn't fit its arguments, such as "%d items" given "x", throws an
            // IllegalFormatException and is written as the raw template instead.
            return template;
        }
    }

    public void write(int priority, Throwable throwable, String message) {
        // Dropped before any string is built, so disabled logging costs no concatenation.
        if (!enabled || priority < minPriority) {
            return;
        }
        String line = context == null ? message : context + " " + message;
        for (LogAdapter adapter : adapters) {
            // Every adapter gets the same line, in list order; an exception thrown by one adapter
            // stops the rest.
            adapter.log(priority, tag == null ? DEFAULT_TAG : tag, line, throwable);
        }
    }
}
