/*
 * Assigns PracticeListView's recycler, title and progress-bar fields from the views with matching
 * ids under the given root, and sets them back to null on unbind.
 */
package co.oblemex.android.screens.main.practice.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class PracticeListView_ViewBinding implements Unbinder {
  public PracticeListView target;

  public PracticeListView_ViewBinding(PracticeListView target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PracticeListView target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these three fields are cleared; the adapter field created in initView is left as it is.
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mProgressBar = null;
  }
}
