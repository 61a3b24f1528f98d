/*
 * Connects PrivacyActivity's text view, button and three switches from the given source view. The
 * change-preferences button is wired to sendPrivacyRequest through a DebouncingOnClickListener,
 * which drops extra clicks arriving together. unbind clears every view field, removes that click
 * listener and throws IllegalStateException if it is called a second time.
 */
package co.oblemex.android.screens.privacy;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity target;

  public View viewChangePreferences;

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.privacyTextView = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyTextView'", TextView.class);
    // findRequiredView followed by castView keeps the raw view, which is needed both for the click
    // listener and later in unbind.
    view = Utils.findRequiredView(source, R.id.btn_change_preferences, "field 'changePrivacy' and method 'sendPrivacyRequest'");
    target.changePrivacy = Utils.castView(view, R.id.btn_change_preferences, "field 'changePrivacy'", Button.class);
    // The view is kept in viewChangePreferences because unbind must detach its listener after the
    // activity's changePrivacy field has been set to null.
    viewChangePreferences = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendPrivacyRequest();
      }
    });
    target.mSwitchAudit = Utils.findRequiredViewAsType(source, R.id.switch_audit, "field 'mSwitchAudit'", Switch.class);
    target.mSwitchShare = Utils.findRequiredViewAsType(source, R.id.switch_share, "field 'mSwitchShare'", Switch.class);
    target.mSwitchMessage = Utils.findRequiredViewAsType(source, R.id.switch_message, "field 'mSwitchMessage'", Switch.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyTextView = null;
    target.changePrivacy = null;
    target.mSwitchAudit = null;
    target.mSwitchShare = null;
    target.mSwitchMessage = null;

    // Detaching the listener stops a late click from calling sendPrivacyRequest on an activity
    // whose view fields are already null.
    viewChangePreferences.setOnClickListener(null);
    viewChangePreferences = null;
  }
}
