package co.oblemex.android.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

/**
 * View binder/unbinder for the {@link CTABannerView} via ButterKnife.
 */
public class CTABannerView_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, so a second unbind throws.
   */
  public CTABannerView target;
  public View closeButton;

  /**
   * Sets up the required bindings and listeners for current view to its views through ButterKnife.
   *
   * @param target    that is actually provided as a view to be bound.
   * @param source    from the intermediate view that is used as the target.
   */
  public CTABannerView_ViewBinding(CTABannerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted string names the field in that message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubtitle'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mContainer'", ViewGroup.class);

    // Kept in a field so that unbind can detach the click listener.
    closeButton = Utils.findRequiredView(source, R.id.close, "method 'onCloseClicked'");
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onCloseClicked();
      }
    });
  }

  /**
   * Unbinds the target view that is being set up through its reference.
   */
  @Override
  public void unbind() {
    CTABannerView target = this.target;
    // The target is read and cleared first, so a repeated unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mContainer = null;

    // Detaching the listener drops the anonymous class's reference to the target.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
