/*
 * Fills in the container, image and subject views of a ChooseOptionAdapter.ItemHolder from its
 * item view, and clears them on unbind. ItemHolder's constructor uses mContainer right after its
 * superclass constructor, so the container must already be bound at that point.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ChooseOptionAdapter$ItemHolder_ViewBinding implements Unbinder {
  public ChooseOptionAdapter.ItemHolder target;

  public ChooseOptionAdapter$ItemHolder_ViewBinding(ChooseOptionAdapter.ItemHolder target, View source) {
    this.target = target;

    // The lookups throw for a missing id, so the item layout must contain container, image and
    // subject views.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseOptionAdapter.ItemHolder target = this.target;
    // unbind can run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mImageView = null;
    target.mSubject = null;
  }
}
