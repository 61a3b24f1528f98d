/*
 * Connects a TypingItemHolder to its avatar view by id when bound, and clears that field on
 * unbind.
 */
package co.oblemex.android.screens.chat.base.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class TypingItemHolder_ViewBinding implements Unbinder {
  public TypingItemHolder target;

  public TypingItemHolder_ViewBinding(TypingItemHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    TypingItemHolder target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
  }
}
