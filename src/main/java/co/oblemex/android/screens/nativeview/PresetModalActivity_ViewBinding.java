/*
 * Connects the toolbar field and the OK button of the preset modal. The constructor stores the
 * toolbar in the target and sets a click listener on the button that calls onOkCLicked, through
 * ButterKnife's debouncing listener. The button is kept in okButton so unbind can remove that
 * listener. unbind then clears the references, and a second call throws.
 */
package co.oblemex.android.screens.nativeview;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class PresetModalActivity_ViewBinding implements Unbinder {
  public PresetModalActivity target;

  /**
   * Held only so unbind can detach the click listener it set.
   */
  public View okButton;

  public PresetModalActivity_ViewBinding(PresetModalActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    okButton = view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkCLicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    PresetModalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Removing the listener stops later clicks from calling into the released activity.
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
