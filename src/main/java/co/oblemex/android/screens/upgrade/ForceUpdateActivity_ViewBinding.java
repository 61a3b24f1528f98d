/*
 * Binds ForceUpdateActivity's views. It looks up the optional version text and the required update
 * button, and wires the button's debounced click to openAppInStore. unbind releases both, so the
 * activity is no longer referenced. unbind may run only once, and a second call throws.
 */
package co.oblemex.android.screens.upgrade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ForceUpdateActivity_ViewBinding implements Unbinder {
  public ForceUpdateActivity target;
  public View updateButton;

  public ForceUpdateActivity_ViewBinding(ForceUpdateActivity target, View source) {
    this.target = target;
    // This is an optional lookup, so the field stays null when the layout lacks this id.
    target.mTextVersion = Utils.findOptionalViewAsType(source, R.id.text_version_update, "field 'mTextVersion'", TextView.class);
    updateButton = Utils.findRequiredView(source, R.id.text_button_update, "method 'openAppInStore'");
    updateButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openAppInStore();
      }
    });
  }

  @Override
  public void unbind() {
    ForceUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTextVersion = null;
    updateButton.setOnClickListener(null);
    updateButton = null;
  }
}
