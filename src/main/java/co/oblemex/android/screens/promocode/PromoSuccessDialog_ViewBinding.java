/*
 * Connects the dialog's toolbar, image, message and button fields from the source view. Clicks on
 * the button go to onAskClicked through a DebouncingOnClickListener. unbind nulls all four fields,
 * detaches that listener and throws IllegalStateException if the binding was already cleared.
 */
package co.oblemex.android.screens.promocode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class PromoSuccessDialog_ViewBinding implements Unbinder {
  public PromoSuccessDialog target;

  public View viewAsk;

  public PromoSuccessDialog_ViewBinding(final PromoSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_promo_instruction, "field 'mImageView'", ImageView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mMessageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ask, "field 'mButtonCTA' and method 'onAskClicked'");
    target.mButtonCTA = Utils.castView(view, R.id.btn_ask, "field 'mButtonCTA'", Button.class);
    // The button view is kept so unbind can still detach its listener after the dialog's
    // mButtonCTA field is cleared.
    viewAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAskClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the method clear this.target first and still null the fields,
    // so a repeated call fails fast instead of touching the dialog again.
    PromoSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImageView = null;
    target.mMessageView = null;
    target.mButtonCTA = null;

    viewAsk.setOnClickListener(null);
    viewAsk = null;
  }
}
