/*
 * Shows a no-connection screen and closes itself once connectivity returns. onResume closes it at
 * once if a network is connected, then registers for bus events. onPause unregisters, so events
 * arrive only while the screen is in the foreground. On an InternetEvent the screen closes, and
 * AppBootstrap.init runs if the account repository reports it is available. The back button closes
 * this activity and every activity below it in the same task.
 */
package co.oblemex.android.screens.nointernet;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.AppBootstrap;
import gotit.InternetEvent;
import gotit.ServiceLocator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InternetCutOffActivity extends Activity {
    /**
     * check internet connection
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network means no network at all, which counts as disconnected.
        return ni != null && ni.isConnected();
    }

    @Override
    public void onBackPressed() {
        finish();
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_internet_cut_off);

        // init views
        ButterKnife.bind(this);
    }

    @Subscribe
    public void onInternetEvent(final InternetEvent event) {
        // Finishes before the bootstrap check, so the screen closes whether or not
        // AppBootstrap.init runs.
        finish();

        if (ServiceLocator.getInstance()
                .getAccountRepository().isAvailable()) {
            AppBootstrap.init();
        }
    }

    @Override
    public void onPause() {
        //unregister event bus
        EventBus.getDefault().unregister(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration still follows a finish here, and the onPause that comes with finishing
        // unregisters it.
        if (isNetworkConnected()) {
            finish();
        }

        //register event bus
        EventBus.getDefault().register(this);
    }
}
