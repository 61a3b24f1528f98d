package co.oblemex.android.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

/**
 * View binder/unbinder for the {@link CTAView} via ButterKnife.
 */
public class CTAView_ViewBinding implements Unbinder {
  public CTAView target;

  /**
   * Sets up the required bindings and listeners for current view to its views through ButterKnife.
   *
   * @param target    that is actually provided as a view to be bound.
   * @param source    from the intermediate view that is used as the target.
   */
  public CTAView_ViewBinding(CTAView target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or the view has another
    // type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_more_credit, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", ImageView.class);
  }

  /**
   * Unbinds the target view that is being set up through its reference.
   */
  @Override
  public void unbind() {
    CTAView target = this.target;
    // target was cleared by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners were attached, so clearing the fields is all unbind has to do.
    target.mTitle = null;
    target.mIcon = null;
  }
}
