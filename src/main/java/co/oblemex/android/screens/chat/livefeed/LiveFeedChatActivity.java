/*
 * Hosts LiveFeedChatFragment in the layout's container and hands it the launching intent's extras
 * unchanged as its arguments, so the fragment reads the selected question itself.
 */
package co.oblemex.android.screens.chat.livefeed;

import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

/**
 * Replays a question from the live feed (extra "selected_question") in LiveFeedChatFragment.
 */
public class LiveFeedChatActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_feed);
        LiveFeedChatFragment fragment = new LiveFeedChatFragment();
        fragment.setArguments(getIntent().getExtras());
        addFragment(fragment, R.id.container, "LiveFeedChat");
        // Runs after setContentView, once the layout is in place.
        initToolbar();
    }
}
