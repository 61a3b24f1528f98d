/*
 * Connects StoreOptionToggleView's title, subtitle and Switch fields to children of source by id,
 * and unbind clears them. The switch listener is set by the view itself, not here, so unbind
 * leaves it attached.
 */
package co.oblemex.android.screens.main.store.views;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class StoreOptionToggleView_ViewBinding implements Unbinder {
  public StoreOptionToggleView target;

  @UiThread
  public StoreOptionToggleView_ViewBinding(StoreOptionToggleView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubtitle'", TextView.class);
    // Fails with the quoted field name if switch_option is missing or is not a Switch.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_option, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreOptionToggleView target = this.target;
    // A repeated unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mSwitch = null;
  }
}
