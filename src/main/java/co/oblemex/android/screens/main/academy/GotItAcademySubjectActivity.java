/*
 * Opens a BotTutorialFragment for one concept and sends an appearance event when attached.
 * createIntent stores the concept's id and name as extras. onCreate writes the id into AppPrefs,
 * adds the fragment without arguments, and uses the name as the title.
 */
package co.oblemex.android.screens.main.academy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AnalyticsManager;
import gotit.AppPrefs;
import gotit.BotTutorialFragment;
import gotit.Concept;

public class GotItAcademySubjectActivity extends BaseActivity {

    public static Intent createIntent(Context context, Concept concept) {
        Intent intent = new Intent(context, GotItAcademySubjectActivity.class);
        intent.putExtra("concept_id", concept.getId());
        intent.putExtra("concept_name", concept.getName());
        return intent;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnalyticsManager.getInstance().newEvent("bot_list_view did appear")
                .submit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_feed_bot);

        // Written before the fragment is added. Since the fragment gets no arguments, this stored
        // value is how the concept id is handed on from here. A missing extra stores 0.
        AppPrefs.setBotConcept(getIntent().getIntExtra("concept_id", 0));
        addFragment(new BotTutorialFragment(), R.id.container, "BotTutorialItem");
        setupToolbar();
        setTitle(getIntent().getStringExtra("concept_name"));
    }

}
