/*
 * Wires ProblemSubmittedAskActivity's toolbar field and done button to views found in a source
 * view, and undoes this on unbind. The constructor looks up each required view, and the debounced
 * click listener forwards taps to onDoneClicked. unbind clears the field and the listener, and it
 * may run only once.
 */
package co.oblemex.android.screens.ask.english_attach_file;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ProblemSubmittedAskActivity_ViewBinding implements Unbinder {
  public ProblemSubmittedAskActivity target;

  public View viewDone;

  public ProblemSubmittedAskActivity_ViewBinding(final ProblemSubmittedAskActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDoneClicked'");
    // Kept so unbind can detach the listener after the target's fields are cleared.
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProblemSubmittedAskActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
