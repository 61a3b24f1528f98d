/*
 * Assigns PracticeBannerView's image, title and subtitle fields from the views with matching ids
 * under the given root, and sets them back to null on unbind.
 */
package co.oblemex.android.screens.main.practice.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class PracticeBannerView_ViewBinding implements Unbinder {
  public PracticeBannerView target;

  public PracticeBannerView_ViewBinding(PracticeBannerView target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has another type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PracticeBannerView target = this.target;
    // Calling unbind twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
    target.mSubtitle = null;
  }
}
