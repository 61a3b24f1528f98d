/*
 * Connects the promo screen's views to the activity's fields and attaches click handling. The
 * constructor finds each required view by id, casts it to the field's type and assigns it. The
 * continue and skip buttons get listeners that call onContinueClicked and onSkipClicked. unbind
 * nulls the fields and detaches both listeners, and it may run only once.
 */
package co.oblemex.android.screens.account.login.promo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.StateEditView;

public class SelectPromoCodeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value means the binding has already been released.
   */
  public SelectPromoCodeActivity target;

  /**
   * The button views are kept here so unbind can detach their listeners.
   */
  public View viewContinue;

  public View viewSkip;

  public SelectPromoCodeActivity_ViewBinding(final SelectPromoCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // This throws with the quoted field description if the layout lacks the id or the view has
    // another type.
    target.mEditSchool = Utils.findRequiredViewAsType(source, R.id.edit_school, "field 'mEditSchool'", EditText.class);
    target.mEditPromo = Utils.findRequiredViewAsType(source, R.id.edit_promo_code, "field 'mEditPromo'", StateEditView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mTextContinue' and method 'onContinueClicked'");
    target.mTextContinue = Utils.castView(view, R.id.btn_continue, "field 'mTextContinue'", Button.class);
    viewContinue = view;
    // Rapid repeat taps are dropped, so a double tap does not send the promo code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mTextSkip' and method 'onSkipClicked'");
    target.mTextSkip = Utils.castView(view, R.id.btn_skip, "field 'mTextSkip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectPromoCodeActivity target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEditSchool = null;
    target.mEditPromo = null;
    target.mTextContinue = null;
    target.mTextSkip = null;
    target.mTextError = null;

    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
