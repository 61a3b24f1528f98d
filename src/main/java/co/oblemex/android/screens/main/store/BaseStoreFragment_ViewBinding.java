/*
 * Assigns BaseStoreFragment's banner, flipper, price-container and payment-method fields from the
 * views with matching ids under the given root, and routes taps on the payment-method view to
 * onPaymentMethodClick. unbind clears the fields, removes that click listener and drops the stored
 * view reference.
 */
package co.oblemex.android.screens.main.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.store.views.StoreBannerView;
import co.oblemex.android.screens.main.store.views.StorePaymentMethodView;

public class BaseStoreFragment_ViewBinding implements Unbinder {
  public BaseStoreFragment target;

  /**
   * Kept only so that unbind can remove the click listener installed on it.
   */
  public View paymentMethodView;

  public BaseStoreFragment_ViewBinding(final BaseStoreFragment target, View source) {
    this.target = target;

    target.mStoreBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mStoreBannerView'", StoreBannerView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mListPaymentContainer = Utils.findRequiredViewAsType(source, R.id.list_price_container, "field 'mListPaymentContainer'", LinearLayout.class);
    // Looked up once as a plain View, so the same instance is both type-checked into the field and
    // given the click listener.
    View view = Utils.findRequiredView(source, R.id.payment_method, "field 'mStorePaymentMethodView' and method 'onPaymentMethodClick'");
    target.mStorePaymentMethodView = Utils.castView(view, R.id.payment_method, "field 'mStorePaymentMethodView'", StorePaymentMethodView.class);
    paymentMethodView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a burst of taps
    // opens the payment dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPaymentMethodClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseStoreFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreBannerView = null;
    target.mViewFlipper = null;
    target.mListPaymentContainer = null;
    target.mStorePaymentMethodView = null;

    paymentMethodView.setOnClickListener(null);
    paymentMethodView = null;
  }
}
