package gotit;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import co.oblemex.android.receiver.ConnectionReceiver;

/**
 * Starts the app's shared services from App.onCreate.
 */
public class AppBootstrap {
    public static final Logger2 LOG = Logger2.create().tag("BOOTSTRAP").clearContext();

    public static void initialize(Application app) {
        Logger2.addAdapter((priority, tag, message, throwable) ->
                Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable)));
        Logger2.setReady();
        Preferences.init(app);
        DeviceInfo.init(app);
        AccessibilityHelper.init(app);
        AnalyticsManager.getInstance().init(app);
        RxUtils.setErrorHandler(e -> LOG.infoThrowable(e, "Undelivered error"));
        app.registerReceiver(new ConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
