/*
 * Binds the fragment's toolbar on top of the base web view bindings, which the super constructor
 * binds first. unbind clears the toolbar and then lets the base binding release its own fields.
 * The toolbar lookup is required, so a layout without it fails at bind time.
 */
package co.oblemex.android.screens.webview;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseWebViewFragment_ViewBinding;

public class WebviewFragment_ViewBinding extends BaseWebViewFragment_ViewBinding {
  public WebviewFragment target;

  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    WebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    super.unbind();
  }
}
