/*
 * Hosts the test-prep screen: on creation it sets the content layout, adds a PracticeFragment into
 * the container and sets up the action bar, and each time the activity's window is attached it
 * submits a screen-view analytics event.
 */
package co.oblemex.android.screens.main.practice;

import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AnalyticsManager;

public class PracticeActivity extends BaseActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnalyticsManager.getInstance().newEvent("practice_view did appear").submit();

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_history);
        addFragment(new PracticeFragment(), R.id.container, "Test Prep");

        setupActionBar();
    }
}
