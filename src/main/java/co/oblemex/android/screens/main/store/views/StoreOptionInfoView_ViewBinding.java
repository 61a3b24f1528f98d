/*
 * Connects StoreOptionInfoView's four TextView fields to children of source by id, and unbind
 * clears them. Each lookup fails with the quoted field name if its id is missing from the inflated
 * tree or is not a TextView. Only one unbind is allowed per binding instance.
 */
package co.oblemex.android.screens.main.store.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class StoreOptionInfoView_ViewBinding implements Unbinder {
  public StoreOptionInfoView target;

  @UiThread
  public StoreOptionInfoView_ViewBinding(StoreOptionInfoView target, View source) {
    this.target = target;

    // All four ids must exist in view_store_option_info, or constructing the binding fails on the
    // first missing one.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubtitle'", TextView.class);
    target.mValueTitle = Utils.findRequiredViewAsType(source, R.id.value_title, "field 'mValueTitle'", TextView.class);
    target.mValueUnit = Utils.findRequiredViewAsType(source, R.id.value_unit, "field 'mValueUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreOptionInfoView target = this.target;
    // The first unbind nulls target, so a repeated call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mValueTitle = null;
    target.mValueUnit = null;
  }
}
