/*
 * Butterknife-style binder that fills MathMLDetailActivity.mWebView from the view with id webview
 * and clears it again on unbind, nulling its own activity reference as it does so.
 */
package co.oblemex.android.screens.chat.a_helper;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class MathMLDetailActivity_ViewBinding implements Unbinder {
  public MathMLDetailActivity activity;

  public MathMLDetailActivity_ViewBinding(MathMLDetailActivity activity, View source) {
    this.activity = activity;

    activity.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MathMLDetailActivity target = activity;
    // The first unbind nulls activity, so any later call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mWebView = null;
  }
}
