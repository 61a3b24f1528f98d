/*
 * Shows a choice between homework help and concept clinic sessions. Each button click logs an
 * analytics event and opens the matching screen for a result, with request code 109 for the camera
 * screen and 110 for the concept clinic screen. If either screen finishes with result code 2, this
 * screen returns code 2 to its own caller and closes. onCreate has to bind views before it touches
 * mToolbar, because binding is what fills that field.
 */
package co.oblemex.android.screens.ask.choose_stem_session_type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;
import co.oblemex.android.screens.ask.concept_clinic.AskConceptClinicProblemActivity;

import gotit.AnalyticsManager;
import gotit.Logger2;

public class ChooseStemSessionTypeActivity extends BaseAskActivity {
    static {
        Logger2.create().tag(ChooseStemSessionTypeActivity.class.getCanonicalName()).build();
    }

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    public String getFlowName() {
        return null;
    }

    @Override
    public String getViewName() {
        return null;
    }

    @Override
    public void showOneQuestionDialog() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is passed on, so each screen that repeats this check closes in turn
        // down the stack. Any other code leaves this screen open for another choice.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs when the activity's window attaches, so the appearance event is logged once per
        // window and not on every resume.
        AnalyticsManager
                .getInstance()
                .newEvent("session_selection_view did appear").send();
    }

    /**
     * Called through the debounced listener that the binding class sets. The analytics event is
     * sent before the camera screen starts.
     */
    @OnClick({R.id.homework_help_button})
    public void onHomeworkHelpClicked(View view) {
        AnalyticsManager.getInstance()
                .newEvent("Select Homework Help").
                send();
        openForResult(109, AskCameraActivity.class);
    }

    @OnClick({R.id.concept_clinic_button})
    public void onConceptClinicClicked(View view) {
        AnalyticsManager.getInstance()
                .newEvent("Select Concept Clinic").
                send();
        openForResult(110, AskConceptClinicProblemActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_choose_stem_session_type);
        // This must run before the toolbar lines below, because binding is what assigns mToolbar.
        // Without it, setNavigationIcon would throw NullPointerException.
        ButterKnife.bind(this);

        // Set up the toolbar
        mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
        setSupportActionBar(mToolbar);
        setupActionBar();

        initBalanceView();
    }
}
