/*
 * Looks up the required RoundedImageView with id image inside an item view and stores it in
 * ItemHolder.image. unbind clears that field and may run only once; a second call throws
 * IllegalStateException.
 */
package co.oblemex.android.screens.ask.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class PESListAdapter$ItemHolder_ViewBinding implements Unbinder {
  public PESListAdapter.ItemHolder target;

  public PESListAdapter$ItemHolder_ViewBinding(PESListAdapter.ItemHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    PESListAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
