/*
 * Shows the confirmation screen after a question has been sent. The launching intent carries a
 * "url" string, which onCreate passes to a ProblemSubmittedFragment placed in the container view.
 * onCreate binds views before installing the toolbar, because setSupportActionBar reads the bound
 * mToolbar. Tapping the done button restarts the main screen as a new task and records a "Question
 * Done" analytics event.
 */
package co.oblemex.android.screens.ask.english_attach_file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseEnglishAskActivity;
import co.oblemex.android.screens.main.MainActivity;

import gotit.AnalyticsManager;
import gotit.ProblemSubmittedFragment;

public class ProblemSubmittedAskActivity extends BaseEnglishAskActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public ProblemSubmittedFragment submittedFragment;

    /**
     * Builds the launch intent. The "url" extra key must match the key read in
     * showSubmittedFragment, or the fragment receives a null url.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, ProblemSubmittedAskActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_english_problem_submitted);
        // Binding must come before setSupportActionBar, which would otherwise receive a null
        // toolbar.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        initToolbar();
        initViews();
        showSubmittedFragment();
        setBackButtonVisible(false);
    }

    @OnClick(R.id.btn_done)
    public void onDoneClicked() {
        navigateToMain();
        // The analytics event is built after the main screen has been requested.
        addStudentEmail(AnalyticsManager.getInstance()
                .newEvent("Question Done"));
    }

    public final void showSubmittedFragment() {
        submittedFragment = new ProblemSubmittedFragment();
        Bundle bundle = new Bundle();
        // Copies the url extra into the fragment's arguments under the same key; a missing extra
        // is stored as null.
        bundle.putString("url", getIntent().getStringExtra("url"));
        submittedFragment.setArguments(bundle);
        // The field is reassigned to whatever addFragment returns for the "ProblemSubmittedView"
        // tag.
        submittedFragment = addFragment(submittedFragment, R.id.container, "ProblemSubmittedView");
    }

    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Start main screen as a fresh task, clearing the ask flow
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
