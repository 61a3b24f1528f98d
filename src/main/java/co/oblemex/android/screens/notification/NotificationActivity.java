/*
 * Hosts the notifications list: it reuses the history layout for its container, sets up the action
 * bar and adds a NotificationsFragment tagged "Notification".
 */
package co.oblemex.android.screens.notification;

import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.NotificationsFragment;

public class NotificationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);

        setupActionBar();
        addFragment(new NotificationsFragment(),
                R.id.container, "Notification");
    }
}
