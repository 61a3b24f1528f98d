/*
 * Connects SolverBotOptionsDialog to its inflated layout by looking up the recycler view and the
 * close button, and routes close clicks to onCloseClicked through a debouncing listener. A missing
 * view makes the lookup fail at bind time. unbind clears the field and the click listener and may
 * run only once, because a second call throws.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SolverBotOptionsDialog_ViewBinding implements Unbinder {
  private SolverBotOptionsDialog target;

  private View closeView;

  public SolverBotOptionsDialog_ViewBinding(SolverBotOptionsDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.options_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SolverBotOptionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
