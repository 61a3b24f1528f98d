/*
 * Reads and writes the signed-in user's values as Preferences entries, one key per value, through
 * static methods only. Email and session come instead from the User that ServerEvents.get yields.
 */
package gotit;

/**
 * The signed-in user's stored values. A non-empty user id means someone is signed in.
 */
public class Account {
    public static String getUserId() {
        // Returns null when no user id is stored.
        return getUserId(null);
    }

    public static String getUserId(String def) {
        return Preferences.getString("user_id", def);
    }

    public static void setUserId(String userId) {
        Preferences.putString("user_id", userId);
    }

    public static String getUserJson() {
        return Preferences.getString("user_json", null);
    }

    public static void setUserJson(String json) {
        Preferences.putString("user_json", json);
    }

    public static String getEmail() {
        // Returns null when ServerEvents holds no user, so callers must check; getSession behaves
        // the same way.
        User user = ServerEvents.get(2, null);
        return user == null ? null : user.getEmail();
    }

    public static String getSession() {
        User user = ServerEvents.get(2, null);
        return user == null ? null : user.getSession();
    }

    public static String getAuthToken() {
        // Reads the "account_token" entry, the same one setAccountToken writes; it returns an
        // empty string, not null, when none is stored.
        return Preferences.getString("account_token", "");
    }

    public static void setAccountToken(String token) {
        Preferences.putString("account_token", token);
    }

    public static int getNotificationCount() {
        return Preferences.getInt("notification_count", 0);
    }

    public static void setNotificationCount(int count) {
        Preferences.putInt("notification_count", count);
    }

    public static int getUnreadNotificationCount() {
        // Answers with the stored notification count; no separate unread count is kept.
        return getNotificationCount();
    }

    public static String getAvatar() {
        // Returns an empty string rather than null when nothing is stored; getLocation does the
        // same.
        return Preferences.getString("avatar", "");
    }

    public static void setAvatar(String avatar) {
        Preferences.putString("avatar", avatar);
    }

    public static String getLocation() {
        return Preferences.getString("location", "");
    }

    public static void setLocation(String location) {
        Preferences.putString("location", location);
    }

    public static void setName(String name) {
        Preferences.putString("name", name);
    }

    public static void setCanAsk(boolean canAsk) {
        Preferences.putBoolean("can_ask", canAsk);
    }

    public static void setCanAskInfo(String info) {
        Preferences.putString("can_ask_info", info);
    }

    public static boolean isFirstTime() {
        // True until setFirstTime(false) is stored, so a fresh install counts as a first run.
        return Preferences.getBoolean("first_time", true);
    }

    public static void setFirstTime(boolean firstTime) {
        Preferences.putBoolean("first_time", firstTime);
    }

    public static String getActiveSessionId() {
        // Returns null when no session is active.
        return Preferences.getString("active_session_id", null);
    }

    public static void setActiveSessionId(String sessionId) {
        Preferences.putString("active_session_id", sessionId);
    }
}
