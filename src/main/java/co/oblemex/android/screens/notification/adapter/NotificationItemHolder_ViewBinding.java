/*
 * Connects the avatar, title and time views of a notification row to the holder. The constructor
 * finds each required view by id and casts it to the field's type. unbind clears the fields and
 * the target reference, and a second call throws an IllegalStateException.
 */
package co.oblemex.android.screens.notification.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class NotificationItemHolder_ViewBinding implements Unbinder {
  public NotificationItemHolder target;

  public NotificationItemHolder_ViewBinding(NotificationItemHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.image_avartar, "field 'mAvatar'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTime'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mAvatar = null;
    target.mTitle = null;
    target.mTime = null;
  }
}
