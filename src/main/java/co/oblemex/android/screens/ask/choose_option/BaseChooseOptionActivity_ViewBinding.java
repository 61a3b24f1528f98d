/*
 * Finds the five views BaseChooseOptionActivity works with in a given root view and assigns them
 * to its fields. unbind sets those fields back to null. No click handlers are attached here; the
 * activity and its adapter wire their own listeners.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.gotitviews.CountableEditText;

public class BaseChooseOptionActivity_ViewBinding implements Unbinder {
  public BaseChooseOptionActivity target;

  public BaseChooseOptionActivity_ViewBinding(BaseChooseOptionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout, naming the field in the message.
    target.mInfoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'mImageView'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mCountableEditText = Utils.findRequiredViewAsType(source, R.id.countable_text, "field 'mCountableEditText'", CountableEditText.class);
  }

  @Override
  public void unbind() {
    BaseChooseOptionActivity target = this.target;
    // The first unbind clears target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoContainer = null;
    target.mToolbar = null;
    target.mImageView = null;
    target.mRecyclerView = null;
    target.mCountableEditText = null;
  }
}
