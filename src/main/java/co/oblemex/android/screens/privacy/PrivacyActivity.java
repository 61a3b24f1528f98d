/*
 * Shows the privacy policy and three consent switches, and lets the user email a request to change
 * them. The three boolean fields mirror the switches: each switch listener copies its new state in
 * and calls updateButtonState. Both the analytics event and the email body are built from those
 * fields. Links in the policy text are swapped for spans that open the terms page instead of their
 * own URLs.
 */
package co.oblemex.android.screens.privacy;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.AnalyticsManager;
import gotit.IntentUtils;
import gotit.LoginHelper;
import gotit.Logger2;

public class PrivacyActivity extends BaseActivity {

  static {
    Logger2.create().tag("PRIVACY").clearContext();
  }

  @BindView(R.id.privacy_text) public TextView privacyTextView;
  @BindView(R.id.btn_change_preferences) public Button changePrivacy;

  @BindView(R.id.switch_audit) public Switch mSwitchAudit;
  @BindView(R.id.switch_share) public Switch mSwitchShare;
  @BindView(R.id.switch_message) public Switch mSwitchMessage;

  public boolean auditOn;
  public boolean shareOn;
  public boolean messageOn;

  /**
   * The button is enabled exactly when some flag is false: for example, audit on, share off and
   * message on enables it, while all three on disables it.
   */
  public final void updateButtonState() {
    if ((shareOn && auditOn) && messageOn) {
      changePrivacy.setEnabled(false);
    } else {
      changePrivacy.setEnabled(true);
    }
  }


  public final void logPrivacyChange() {

    // Lower-case on/off values go to analytics, while sendPrivacyRequest writes upper-case ON/OFF
    // into the email.
    String audit = (auditOn) ? "on" : "off";
    String share = (shareOn) ? "on" : "off";
    String message = (messageOn) ? "on" : "off";

    AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("change_privacy");
    event.putAttribute("audit", audit);
    event.putAttribute("share", share);
    event.putAttribute("message", message);
    event.submit();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy);
    ButterKnife.bind(this);
    setupToolbar();

    // The flags are set before any listener is attached, so the button starts disabled and only
    // later switch changes update the flags.
    auditOn = true;
    shareOn = true;
    messageOn = true;

    updateButtonState();

    logViewPrivacy();

    mSwitchMessage.setOnCheckedChangeListener((button, isChecked) -> {
      messageOn = isChecked;
      updateButtonState();
    });
    mSwitchAudit.setOnCheckedChangeListener((button, isChecked) -> {
      auditOn = isChecked;
      updateButtonState();
    });
    mSwitchShare.setOnCheckedChangeListener((button, isChecked) -> {
      shareOn = isChecked;
      updateButtonState();
    });

    // Replace the links of the policy text with spans that open the terms page
    Spanned privacyPolicy = Html.fromHtml(getString(R.string.privacy_text2));
    SpannableStringBuilder ssb = new SpannableStringBuilder(privacyPolicy);

    // Each URLSpan from the HTML has its range and flags read before it is removed, so the new
    // clickable span covers the same text with the same flags and the original URL is not opened.
    URLSpan[] urls = ssb.getSpans(0, ssb.length(), URLSpan.class);
    for (URLSpan span : urls) {
      int start = ssb.getSpanStart(span);
      int end = ssb.getSpanEnd(span);
      int flag = ssb.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
          public void onClick(View view) {
            LoginHelper.openTermsPage(PrivacyActivity.this);
          }


        };
        ssb.setSpan(clickable, start, end, flag);
        ssb.removeSpan(span);
      }

      privacyTextView.setText(ssb);
      // LinkMovementMethod is what routes taps on the text to each ClickableSpan's onClick;
      // without it the spans would show but do nothing.
      privacyTextView.setLinksClickable(true);
      privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

  }

  public final void logViewPrivacy() {
    AnalyticsManager.getInstance().newEvent("view_privacy").submit();
  }

  @OnClick(R.id.btn_change_preferences)
  public void sendPrivacyRequest() {
    String audit = (auditOn) ? "ON" : "OFF";
    String share = (shareOn) ? "ON" : "OFF";
    String message = (messageOn) ? "ON" : "OFF";

    // The three ON/OFF values fill the format arguments of privacy_send_email in audit, share,
    // message order.
    String message1 = getString(R.string.privacy_send_email, audit, share, message);

    logPrivacyChange();

    IntentUtils.sendReasonFeedback(this, "Request to change privacy settings", message1);
  }


}
