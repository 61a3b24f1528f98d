/*
 * Connects StorePaymentMethodView's five fields to children of source by id, and unbind nulls them
 * all. The two containers are needed only as plain Views for visibility, so they are found without
 * a type check. The other three lookups also verify the view's class.
 */
package co.oblemex.android.screens.main.store.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class StorePaymentMethodView_ViewBinding implements Unbinder {
  public StorePaymentMethodView target;

  @UiThread
  public StorePaymentMethodView_ViewBinding(StorePaymentMethodView target, View source) {
    this.target = target;

    // findRequiredView fails only when the id is absent. No cast is needed because the field types
    // are View.
    target.mSupportedMethodsContainer = Utils.findRequiredView(source, R.id.supported_payment_methods_container, "field 'mSupportedMethodsContainer'");
    target.mCurrentMethodContainer = Utils.findRequiredView(source, R.id.payment_method_container, "field 'mCurrentMethodContainer'");
    // This lookup and the next two fail with the quoted field name if the view found is not of the
    // expected class.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.payment_avatar, "field 'mImageView'", ImageView.class);
    target.mTextViewInfor = Utils.findRequiredViewAsType(source, R.id.payment_info, "field 'mTextViewInfor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorePaymentMethodView target = this.target;
    // Guards against a second unbind, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSupportedMethodsContainer = null;
    target.mCurrentMethodContainer = null;
    target.mProgressBar = null;
    target.mImageView = null;
    target.mTextViewInfor = null;
  }
}
