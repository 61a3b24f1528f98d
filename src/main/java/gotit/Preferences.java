/*
 * Static wrapper over one SharedPreferences file named "app_prefs". Every getter and setter uses
 * the shared prefs field. Until init runs, that field is null and any call throws a
 * NullPointerException. Writes use apply, so they return at once.
 */
package gotit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store. Account keeps its values here too, so clear() logs the user out.
 * AppBootstrap.initialize gives it the application context before anything reads it.
 */
public class Preferences {
    /**
     * Public and static, so other code can read the same instance directly.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Uses the application context, so the stored preferences keep no Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply changes the in-memory value at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void clear() {
        // Removes every key in the file, not only this class's keys.
        prefs.edit().clear().apply();
    }
}
