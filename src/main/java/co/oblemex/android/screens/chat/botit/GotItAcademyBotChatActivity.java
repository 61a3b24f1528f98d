package co.oblemex.android.screens.chat.botit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.Problem;

/**
 * Hosts a GotItAcademyBotChatFragment that fills the whole content area and receives this activity's extras as
 * its arguments.
 */
public class GotItAcademyBotChatActivity extends BaseActivity {

    public GotItAcademyBotChatFragment botChatFragment;

    /**
     * The problem must not be null. Its id and concept name go in as extras, and onCreate passes
     * them unchanged to the fragment.
     */
    public static Intent createProblemIntent(Context context, Problem problem) {
        Intent intent = new Intent(context, GotItAcademyBotChatActivity.class);
        intent.putExtra("selected_problem", problem.getProblemId());
        intent.putExtra("problem_concept_name", problem.getConceptName());
        return intent;
    }

    @Override
    public void onBackPressed() {
        // the fragment may consume the back press itself
        if (botChatFragment != null && botChatFragment.closeZoom()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore, the restored fragment is kept instead of the new one.
        botChatFragment = new GotItAcademyBotChatFragment();
        botChatFragment.setArguments(getIntent().getExtras());
        botChatFragment = addFragment(botChatFragment, android.R.id.content, "ORC");
        setupHomeAsUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so the fragment can consume it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
