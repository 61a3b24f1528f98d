/*
 * Blocks the app behind one screen that shows the installed version and can open the app's store
 * page. It starts on an empty task, and back leaves the app rather than returning to an earlier
 * screen.
 */
package co.oblemex.android.screens.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.BillingManager;
import gotit.DeviceInfo;

/**
 * Shown when the server no longer accepts this version of the app: the only way on is the
 * store page of the app.
 */
public class ForceUpdateActivity extends BaseActivity {
    public TextView mTextVersion;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ForceUpdateActivity.class);
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops every screen below
        // it, so nothing behind this one stays reachable.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        ButterKnife.bind(this);
        if (mTextVersion != null) {
            mTextVersion.setText(DeviceInfo.getAppVersion());
        }
    }

    public void openAppInStore() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + BillingManager.getAppPackageName())));
    }

    @Override
    public void onBackPressed() {
        // Closes every activity of the task, not just this one.
        finishAffinity();
    }
}
