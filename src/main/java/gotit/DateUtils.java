/*
 * Gives the device's default time zone id and a relative "time ago" string built by Android's
 * DateUtils. getTimeAgo and formatRelativeTime are the same call under other names.
 */
package gotit;

import java.util.TimeZone;

public class DateUtils {
    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * "5 minutes ago" for a moment then, seen at now (both in milliseconds).
     */
    public static String formatTimeAgo(long now, long then) {
        // MINUTE_IN_MILLIS is the minimum resolution, so spans shorter than a minute are never
        // reported in seconds.
        return android.text.format.DateUtils.getRelativeTimeSpanString(
                then, now, android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String getTimeAgo(long now, long then) {
        return formatTimeAgo(now, then);
    }

    public static String formatRelativeTime(long now, long then) {
        return formatTimeAgo(now, then);
    }
}
