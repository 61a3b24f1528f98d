/*
 * Holds one compile-time int constant for callers to reference by name.
 */
package gotit;

public final class ResourceIds {
    public static final int common_google_play_services_unknown_issue = 2131820855;
}
