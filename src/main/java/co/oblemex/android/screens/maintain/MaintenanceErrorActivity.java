package co.oblemex.android.screens.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.RxUtils;
import gotit.ServiceLocator;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;

public class MaintenanceErrorActivity extends BaseActivity {
    /**
     * Create intents to start activity
     */
    public static Intent newIntent(final Context context) {
        Intent intent = new Intent(context, MaintenanceErrorActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an
        // activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * After a short delay, checks availability again and closes this screen if it succeeded
     */
    public void waitForConnection() {
        // Schedules an availability check every five seconds after the call. An offline result or
        // an error keeps the screen open until a later check succeeds.
        Observable.interval(5L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(l -> {
                    ServiceLocator.getInstance().getServerApi().checkAvailability()
                            .compose(bindToLifecycle())
                            .compose(RxUtils.ioToMain())
                            .subscribe(isOnline -> {
                                if (isOnline) {
                                    finish();
                                }
                            }, e -> {
                            });
                }, e -> {});
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes the activities below this one in the task, so Back leaves the
        // app instead of returning to an earlier screen.
        finish();
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        waitForConnection();
    }
}
