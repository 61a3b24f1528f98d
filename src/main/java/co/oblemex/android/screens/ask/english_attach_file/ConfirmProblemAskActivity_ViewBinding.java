/*
 * Connects ConfirmProblemAskActivity's fields to views under a layout root and sends Ask button
 * clicks to onAskClicked through a debouncing listener. unbind clears every field, detaches that
 * listener and marks the binder as used, so calling it twice throws.
 */
package co.oblemex.android.screens.ask.english_attach_file;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.english_attach_file.views.FileAttachmentView;
import co.oblemex.android.views.ButtonProgressBar;
import co.oblemex.android.views.StateEditView;
import co.oblemex.gotitviews.CountableEditText;

public class ConfirmProblemAskActivity_ViewBinding implements Unbinder {
  public ConfirmProblemAskActivity target;

  /**
   * Held only so unbind can detach the Ask button's click listener.
   */
  public View askButtonView;

  public ConfirmProblemAskActivity_ViewBinding(final ConfirmProblemAskActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInfoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    target.mTextProblemDescription = Utils.findRequiredViewAsType(source, R.id.text_problem_description, "field 'mTextProblemDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ask, "field 'mAskExpert' and method 'onAskClicked'");
    target.mAskExpert = Utils.castView(view, R.id.btn_ask, "field 'mAskExpert'", ButtonProgressBar.class);
    askButtonView = view;
    // Repeat taps arriving before the first is handled are dropped, which keeps a single tap from
    // posting the question twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAskClicked();
      }
    });
    target.mCountableEditText = Utils.findRequiredViewAsType(source, R.id.countable_text, "field 'mCountableEditText'", CountableEditText.class);
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", StateEditView.class);
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_email_error, "field 'mTextError'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.count_text, "field 'mTextCount'", TextView.class);
    target.mFileAttachmentView = Utils.findRequiredViewAsType(source, R.id.file_attachment_view, "field 'mFileAttachmentView'", FileAttachmentView.class);
  }

  @Override
  public void unbind() {
    ConfirmProblemAskActivity target = this.target;
    // Clearing target first makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInfoContainer = null;
    target.mTextProblemDescription = null;
    target.mAskExpert = null;
    target.mCountableEditText = null;
    target.mEditEmail = null;
    target.mTextError = null;
    target.mTextCount = null;
    target.mFileAttachmentView = null;

    // Detaching the listener stops a late click from calling into an activity whose view fields
    // are now null.
    askButtonView.setOnClickListener(null);
    askButtonView = null;
  }
}
