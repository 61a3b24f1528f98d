/*
 * Connects the e-mail screen's views to the activity's fields and wires its two buttons. The
 * constructor looks up each required view by id in the inflated layout, casts it to the field's
 * type and assigns it. The skip and continue buttons also get listeners that call onSkipClicked
 * and verifyEmail. unbind reverses all of this by nulling the fields and detaching both listeners,
 * and it may run only once.
 */
package co.oblemex.android.screens.account.login.edumail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.CaptchaView;
import co.oblemex.android.views.StateEditView;

public class SelectEduEmailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value means the binding has already been released.
   */
  public SelectEduEmailActivity target;

  /**
   * The button views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  public View viewContinue;

  public View viewSkip;

  public SelectEduEmailActivity_ViewBinding(final SelectEduEmailActivity target, View source) {
    this.target = target;

    View view;
    // This fails with an exception quoting the given field description if the layout lacks the id
    // or the view has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mTextSkip' and method 'onSkipClicked'");
    target.mTextSkip = Utils.castView(view, R.id.btn_skip, "field 'mTextSkip'", TextView.class);
    viewSkip = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'mEditEmail'", StateEditView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mTextContinue' and method 'verifyEmail'");
    target.mTextContinue = Utils.castView(view, R.id.btn_continue, "field 'mTextContinue'", Button.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyEmail();
      }
    });
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    target.mCaptchaView = Utils.findRequiredViewAsType(source, R.id.captcha_view, "field 'mCaptchaView'", CaptchaView.class);
  }

  @Override
  public void unbind() {
    SelectEduEmailActivity target = this.target;
    // A second unbind throws here instead of failing later on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTextSkip = null;
    target.mEditEmail = null;
    target.mTextContinue = null;
    target.mTextError = null;
    target.mCaptchaView = null;

    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
