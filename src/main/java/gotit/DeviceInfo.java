/*
 * Static device and app facts: app version, Android id, model and maker, OS, carrier, network
 * state, dp-to-pixel conversion, date formatting and whether a URL is on the API host. init must
 * run first, because the methods without a Context parameter read the static context field and
 * throw a NullPointerException until it is set. The Context-taking methods use the context passed
 * in instead.
 */
package gotit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Holds the application context, never an activity, so keeping it in a static field does not
     * hold any screen alive.
     */
    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static String getAppVersion() {
        try {
            // Any failure, including a missing package, gives an empty string rather than an
            // exception.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device's Android id, the same value under both names.
     */
    public static String getHardwareId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null, so callers always get a non-null string.
        return id == null ? "" : id;
    }

    public static String getHid() {
        return getHardwareId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // Avoids repeating the maker. Model "Pixel 7" with maker "Google" gives "Google Pixel 7",
        // while model "Google Pixel" stays as it is. The test is case-sensitive, and an empty
        // maker always matches.
        return model.startsWith(maker) ? model : maker + " " + model;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the device has no telephony service.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return false;
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no connectivity service or no active network; both network checks
        // below treat null as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only TYPE_WIFI counts, so ethernet or cellular connections return false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int toPixels(int dp, Context context) {
        // The cast truncates. 10 dp at density 1.5 gives 15 px, and 3 dp at 1.5 gives 4.5, cut to
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String formatDate(long seconds) {
        // Takes seconds, not milliseconds. No zone is set, so the device's default time zone is
        // used and no offset appears in the text. A new formatter is made on each call because
        // SimpleDateFormat keeps state and cannot be shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    /**
     * True for URLs on the backend's host, the ones that get the API headers.
     */
    public static boolean isApiUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // Compares hosts only, ignoring scheme, port and path. A URL without a host, such as a
        // relative path, is never an API URL.
        return host != null && host.equals(Uri.parse(ApiClient2.getBaseUrl()).getHost());
    }
}
