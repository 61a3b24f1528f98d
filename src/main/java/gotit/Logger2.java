/*
 * Abstract logging facade with shared static switches and a shared adapter list. create and
 * builder both return a new LoggerImpl, and tag, clearTag and clearContext return a Logger2, so
 * setup chains as in create().tag(...).clearTag(). The log overloads forward to infoFormat or
 * infoThrowable, and build returns the same instance.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

public abstract class Logger2 {
    /**
     * Shared by every logger instance; addAdapter appends without checking, so an adapter added
     * twice appears twice.
     */
    public static final List<LogAdapter> adapters = new ArrayList<>();
    /**
     * Global flags: enabled stays true until disable is called and ready stays false until
     * setReady; nothing here switches either one back.
     */
    public static boolean enabled = true;
    public static boolean ready = false;

    @SuppressWarnings("UnusedDeclaration")
    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }
    
    public static void setReady() {
        ready = true;
    }

    public static Logger2 create() {
        return new LoggerImpl();
    }

    public static Logger2 builder() {
        return create();
    }

    /**
     * Disables logging.
     */
    @SuppressWarnings("WeakerAccess")
    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public abstract Logger2 clearTag();

    public abstract Logger2 clearContext();

    public abstract void debug(String template);

    public abstract void info(String template);

    public abstract void infoFormat(String template, Object... objects);

    public abstract void infoThrowable(Throwable e, String s, Object... args);

    public abstract void debugFormat(String template, Object... objects);

    public abstract void error(String s, Object... args);

    public abstract void warn(String s, Object... args);

    public abstract Logger2 tag(String tag);

    public abstract void verbose(String s, Object... args);

    public abstract void log(String message);

    public void log(String template, Object... args) {
        infoFormat(template, args);
    }

    public void log(Throwable e, String message) {
        // No format arguments are passed, so message is used as the template with an empty varargs
        // array.
        infoThrowable(e, message);
    }

    public abstract Logger2 buildDebug();

    public Logger2 build() {
        return this;
    }

}
