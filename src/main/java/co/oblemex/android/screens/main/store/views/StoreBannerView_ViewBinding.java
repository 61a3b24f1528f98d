/*
 * Connects StoreBannerView's five public view fields to children of source by id, and unbind
 * clears them again. Each lookup uses findRequiredViewAsType, which fails with the quoted field
 * name if the id is missing or the view has another type. unbind is one-shot: it throws on a
 * second call.
 */
package co.oblemex.android.screens.main.store.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class StoreBannerView_ViewBinding implements Unbinder {
  public StoreBannerView target;

  @UiThread
  public StoreBannerView_ViewBinding(StoreBannerView target, View source) {
    this.target = target;

    // source is the inflated view tree. Every id here must exist in view_store_banner, or
    // construction fails at this point.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mSessions = Utils.findRequiredViewAsType(source, R.id.sessions, "field 'mSessions'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubtitle'", TextView.class);
    target.mCountdown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountdown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreBannerView target = this.target;
    // target is cleared below, so a repeated unbind hits this guard. The local copy lets the
    // fields be nulled after this.target is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mSessions = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mCountdown = null;
  }
}
