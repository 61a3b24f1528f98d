/*
 * Fills BaseChooseSubjectActivity's toolbar and recycler view from the given root view and throws
 * if either id is missing or has the wrong type. unbind clears both fields and may be called only
 * once.
 */
package co.oblemex.android.screens.ask.choose_subject;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class BaseChooseSubjectActivity_ViewBinding implements Unbinder {
  public BaseChooseSubjectActivity target;

  public BaseChooseSubjectActivity_ViewBinding(BaseChooseSubjectActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseChooseSubjectActivity target = this.target;
    // The target is set to null first, so a repeated unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
