/*
 * Application entry point built on MultiDexApplication; on creation it initializes BillingManager
 * with this context, then AppBootstrap.
 */
package co.oblemex.android.app;

import androidx.multidex.MultiDexApplication;

import gotit.AppBootstrap;
import gotit.BillingManager;

public class App extends MultiDexApplication {
    public void onCreate() {
        super.onCreate();

        BillingManager.init(this);

        AppBootstrap.initialize(this);
    }
}
