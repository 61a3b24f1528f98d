/*
 * Hosts the question history screen: it inflates the history layout, places a MyHistoryFragment
 * into its container under the tag "MyHistory", sets up the action bar and logs a "View My
 * Questions" analytics event.
 */
package co.oblemex.android.screens.myhistory;

import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AnalyticsManager;

/**
 * Class to history of questions
 */

public class MyHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);

        addFragment(new MyHistoryFragment(), R.id.container, "MyHistory");

        setupActionBar();

        //event tracking
        AnalyticsManager.getInstance().newEvent("View My Questions").send();
    }
}
