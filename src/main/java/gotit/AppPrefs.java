/*
 * Static accessors over Preferences, each tied to one fixed key: a push-notification token, a
 * viral-config JSON string, a sign-up permission flag and an integer bot concept. Reads fall back
 * to null, zero or the caller's default when the key holds nothing; the viral config is only
 * written here.
 */
package gotit;

public class AppPrefs {
   public static void setPushNotificationToken(String pushNotificationToken) {
      Preferences.putString("EXTRA_PUSH_NOTIFICATION_TOKEN", pushNotificationToken);
   }

   public static void setViralConfig(String serverJson) {
      Preferences.putString("viralConfig", serverJson);
   }

   public static boolean isAllowedToSignUp(boolean def) {
      return Preferences.getBoolean("EXTRA_IS_ALLOWED_TO_SIGN_UP", def);
   }

   public static String getPushNotificationToken() {
      return Preferences.getString("EXTRA_PUSH_NOTIFICATION_TOKEN", null);
   }

   public static int getBotConcept() {
      return Preferences.getInt("EXTRA_BOT_CONCEPT", 0);
   }

   public static void setAllowedToSignUp(boolean isAllowed) {
      Preferences.putBoolean("EXTRA_IS_ALLOWED_TO_SIGN_UP", isAllowed);
   }

   public static void setBotConcept(int concept) {
      Preferences.putInt("EXTRA_BOT_CONCEPT", concept);
   }
}
