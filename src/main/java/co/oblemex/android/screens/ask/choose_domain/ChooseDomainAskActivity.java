/*
 * Lets the user pick a subject area for a new question, science or writing, and sends them to the
 * matching next screen. Science goes to a child screen picked by the user's features. Writing
 * first asks the telemetry service whether a new session is allowed. It opens the file-attach
 * screen only when it is; otherwise it shows a dialog and records an analytics event. Views are
 * bound in onCreate, so the click handlers rely on that having run first.
 */
package co.oblemex.android.screens.ask.choose_domain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseEnglishAskActivity;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;
import co.oblemex.android.screens.ask.choose_stem_session_type.ChooseStemSessionTypeActivity;
import co.oblemex.android.screens.ask.english_attach_file.AttachFileAskActivity;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import gotit.AnalyticsManager;
import gotit.ErrorResponse;
import gotit.JsonParser;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.User;

import java.io.Serializable;

public class ChooseDomainAskActivity extends BaseEnglishAskActivity {
  static {
    Logger2.create().tag("CHOOSEDOMAIN").clearContext();
  }

  @BindView(R.id.toolbar) public Toolbar mToolbar;

  /**
   * When a child screen returns result code 2, this screen returns the same code and closes. A
   * chain of screens that each handle it this way therefore unwinds together.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 2) {
      setResult(2);
      finish();
    }
  }

  /**
   * Sends the view analytics event when the activity's window is attached.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    AnalyticsManager.getInstance().newEvent("subject_selection_view did appear").submit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ask_choose_domain);
    // Binding has to follow setContentView so the toolbar field and the button handlers exist
    // before the toolbar is used below.
    ButterKnife.bind(this);

    mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
    setSupportActionBar(mToolbar);

    setupViews();
    initBalanceView();
  }

  /**
   * Users whose account has the "concept-clinic" feature choose a session type first (request
   * 108); everyone else goes straight to the camera (request 109). The cast assumes the account
   * repository holds a User.
   */
  @OnClick(R.id.domain_science_button)
  public void onDomainScienceClicked(View view) {
    User user = (User) ServiceLocator.getInstance().getAccountRepository().getAccount().getUser();
    if (user.hasFeature("concept-clinic")) {
      openActivityForResult(108, ChooseStemSessionTypeActivity.class, new Serializable[0]);
    } else {
      openActivityForResult(109, AskCameraActivity.class, new Serializable[0]);
    }
  }

  @OnClick(R.id.domain_writing_button)
  public void onDomainWritingClicked(View view) {
    // The progress indicator stays up until one of the two callbacks below hides it.
    showProgress(0, R.string.all_please_wait);

    trackEvent(AnalyticsManager.getInstance().newEvent("Select Writing Help"));

    // The check runs through RxUtils.ioToMain, so both callbacks run on the main thread. The
    // subscription is tied to the screen's lifecycle through bindToLifecycle.
    ServiceLocator.getInstance()
        .getTelemetry()
        .checkEligibility()
        .compose(RxUtils.ioToMain())
        .compose(bindToLifecycle())
        .subscribe(eligibility -> {
          hideProgress();
          if (eligibility.isEligible()) {
            openActivity(AttachFileAskActivity.class, new Serializable[0]);
          } else {
            // An ineligible user sees the one-question-at-a-time dialog, and the same message text
            // goes into the analytics event alongside the SESSION_IN_PROGRESS type.
            String message = getString(R.string.one_question_at_time_error_description);
            showMessageDialog(getString(R.string.one_question_at_time_error_title), message);

            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Select Writing Error");
            event.putAttribute("type", "SESSION_IN_PROGRESS");
            event.putAttribute("message", message);
            trackEvent(event);
          }
        }, error -> {
          hideProgress();
          // For a failed request, the response body is parsed as an ErrorResponse and the server's
          // own message is shown. Any other error shows the generic unknown-error text.
          if (error instanceof UnsuccessfulRequestException) {
            UnsuccessfulRequestException ex = (UnsuccessfulRequestException) error;
            ErrorResponse errorResponse = JsonParser.fromJson(ex.responseBody, ErrorResponse.class);
            showMessageDialog(getString(R.string.all_oops), errorResponse.getMessage());
          } else {
            showMessageDialog(getString(R.string.all_oops), getString(R.string.error_unknown));
          }
        });
  }
}
