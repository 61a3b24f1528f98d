package gotit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Owns the in-app billing helper. init runs first in App.onCreate, before AppBootstrap, so it
 * touches no preferences and no network.
 */
public class BillingManager {
    public static BillingManager instance;
    public static String packageName;
    public static int resumedActivities;

    public final Context context;

    public BillingManager(Context context) {
        this.context = context;
    }

    public static void init(Application application) {
        packageName = application.getPackageName();
        instance = new BillingManager(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) { resumedActivities++; }
            @Override public void onActivityPaused(Activity activity) { resumedActivities--; }
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static BillingManager getInstance() {
        return instance;
    }

    public static String getAppPackageName() {
        return packageName;
    }

    /**
     * True while one of the app's screens is in front: a push then only bumps the in-app count.
     */
    public static boolean isLoggedIn() {
        return resumedActivities > 0;
    }
}
