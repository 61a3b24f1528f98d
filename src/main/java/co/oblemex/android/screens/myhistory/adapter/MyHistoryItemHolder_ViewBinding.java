/*
 * Connects the views of a question row layout to the holder's fields. The constructor looks up
 * each required view by id, casts it to the field's type and stores it in the target. unbind
 * clears those fields and the target reference, so the holder no longer points at the views. A
 * second unbind call throws an IllegalStateException.
 */
package co.oblemex.android.screens.myhistory.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class MyHistoryItemHolder_ViewBinding implements Unbinder {
  public MyHistoryItemHolder target;

  public MyHistoryItemHolder_ViewBinding(MyHistoryItemHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.progress_status, "field 'mStatus'", TextView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    MyHistoryItemHolder target = this.target;
    // The null target marks bindings already cleared, which makes unbind callable once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mStatus = null;
    target.mSubject = null;
    target.mDescription = null;
  }
}
