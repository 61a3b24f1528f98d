/*
 * Binds the title view of a ChooseOptionAdapter.OtherHolder from its item view and clears it on
 * unbind. That holder uses the title both for display and as its click target. A second unbind
 * throws.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ChooseOptionAdapter$OtherHolder_ViewBinding implements Unbinder {
  public ChooseOptionAdapter.OtherHolder target;

  public ChooseOptionAdapter$OtherHolder_ViewBinding(ChooseOptionAdapter.OtherHolder target,
      View source) {
    this.target = target;

    // Throws if the item layout has no title view.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseOptionAdapter.OtherHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
