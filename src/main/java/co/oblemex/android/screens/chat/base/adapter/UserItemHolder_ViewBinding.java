/*
 * Connects a UserItemHolder to its time, text and image views by id. findRequiredViewAsType throws
 * when a view is missing or has another type, and unbind nulls the three fields.
 */
package co.oblemex.android.screens.chat.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class UserItemHolder_ViewBinding implements Unbinder {
  public UserItemHolder target;

  public UserItemHolder_ViewBinding(UserItemHolder target, View source) {
    this.target = target;

    target.mTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTime'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContent'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserItemHolder target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mContent = null;
    target.mImageView = null;
  }
}
