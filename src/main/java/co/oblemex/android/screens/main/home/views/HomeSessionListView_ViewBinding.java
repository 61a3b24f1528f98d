/*
 * Wires HomeSessionListView's four view fields and the more button's click handler by id, and
 * clears them again on unbind. The more view is kept so that unbind can detach its listener. A
 * second unbind throws because target is already null.
 */
package co.oblemex.android.screens.main.home.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class HomeSessionListView_ViewBinding implements Unbinder {
  public HomeSessionListView target;

  public View moreView;

  public HomeSessionListView_ViewBinding(HomeSessionListView target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Looked up without a cast because the field is a plain View.
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.more, "method 'onMoreClicked'");
    moreView = view;
    // Debounced, so a burst of quick taps on more produces one call to onMoreClicked rather than
    // several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeSessionListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mTitleContainer = null;
    target.mProgressBar = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
