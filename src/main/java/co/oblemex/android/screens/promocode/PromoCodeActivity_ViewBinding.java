/*
 * Connects PromoCodeActivity's four view fields from the source view. Clicks on the submit button
 * go to sendPromoCode through a DebouncingOnClickListener, which filters out repeat taps arriving
 * together. unbind nulls the fields, detaches that listener and throws IllegalStateException if
 * the binding was already cleared.
 */
package co.oblemex.android.screens.promocode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.StateEditView;

public class PromoCodeActivity_ViewBinding implements Unbinder {
  public PromoCodeActivity target;

  public View viewSubmit;

  public PromoCodeActivity_ViewBinding(final PromoCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are used here instead of findRequiredViewAsType because the
    // raw view is also needed for the click listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mButtonSubmit' and method 'sendPromoCode'");
    target.mButtonSubmit = Utils.castView(view, R.id.btn_submit, "field 'mButtonSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendPromoCode();
      }
    });
    target.mTextPromoInstruction = Utils.findRequiredViewAsType(source, R.id.tv_promo_instruction, "field 'mTextPromoInstruction'", TextView.class);
    target.mTextPromo = Utils.findRequiredViewAsType(source, R.id.tv_promo, "field 'mTextPromo'", StateEditView.class);
    target.mTextErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mTextErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PromoCodeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonSubmit = null;
    target.mTextPromoInstruction = null;
    target.mTextPromo = null;
    target.mTextErrorMessage = null;

    // The listener is removed through the stored view because mButtonSubmit is already null at
    // this point.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
