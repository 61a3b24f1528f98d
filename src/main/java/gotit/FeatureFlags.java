/*
 * Compile-time switches. The debug, debug-info and authorization checks all return the one DEBUG
 * constant, so all three change together, while in-app message suppression and the Done button
 * return fixed values.
 */
package gotit;

/**
 * Build-time switches. The debug ones stay off in the app as shipped.
 */
public class FeatureFlags {
    public static final boolean DEBUG = false;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugInfoEnabled() {
        return DEBUG;
    }

    public static boolean isAuthorizationEnabled() {
        return DEBUG;
    }

    public static boolean suppressInAppMessages() {
        return false;
    }

    /** Whether text boxes show their own Done button. */
    public static boolean isDoneButtonEnabled() {
        return true;
    }
}
