/*
 * Static helpers that read and write store values in Preferences under fixed keys. The getters
 * return null when a key was never written. Account keeps its values in the same store, so
 * Preferences.clear wipes these keys as well.
 */
package gotit;

/** What the store keeps between runs, in the app's one preference store. */
public final class PaymentPreferences {
    private PaymentPreferences() {
    }

    public static String getPaymentToken() {
        // Null until setPaymentToken has stored a token.
        return Preferences.getString("payment_token", null);
    }

    public static void setPaymentToken(String token) {
        Preferences.putString("payment_token", token);
    }

    public static String getPaymentMethod() {
        return Preferences.getString("payment_method", null);
    }

    public static void setPaymentMethod(String method) {
        Preferences.putString("payment_method", method);
    }

    public static String getSurgeInfo() {
        return Preferences.getString("surge_info", null);
    }

    /**
     * Keeps the JSON text exactly as passed; no parsing happens here.
     */
    public static void setSurgeInfo(String json) {
        Preferences.putString("surge_info", json);
    }

    public static void setHasPurchased(boolean purchased) {
        // Stored under "has_purchased"; this class only writes it.
        Preferences.putBoolean("has_purchased", purchased);
    }
}
