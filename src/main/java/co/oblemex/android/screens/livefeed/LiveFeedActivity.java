/*
 * Shows the live feed screen: it inflates the layout, binds views, places a LiveFeedFragment in
 * the container, sets up the toolbar and sends a "View Global Questions" event on each creation.
 */
package co.oblemex.android.screens.livefeed;

import android.os.Bundle;

import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AnalyticsManager;

public class LiveFeedActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_feed);
        ButterKnife.bind(this);

        addFragment(new LiveFeedFragment(), R.id.container, "LiveFeed");
        initToolbar();

        AnalyticsManager.getInstance().newEvent("View Global Questions").submit();
    }
}
