/*
 * Binds a CourseModalDialog to its layout. The action button is required and serves both as the
 * mTextAction field and as the trigger for onClickActionButton, while the title, description and
 * list use optional lookups. unbind() nulls every field and removes the click listener, and it
 * throws if run a second time.
 */
package co.oblemex.android.screens.nuf;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class CourseModalDialog_ViewBinding implements Unbinder {
  public CourseModalDialog target;

  public View actionButtonView;

  @UiThread
  public CourseModalDialog_ViewBinding(final CourseModalDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modal_action_button, "method 'onClickActionButton'");
    // castView confirms that the required button view is a TextView, so a Button in the layout
    // also passes, since Button extends TextView.
    target.mTextAction = Utils.castView(view, R.id.modal_action_button, "field 'mTextAction'", TextView.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickActionButton();
      }
    });
    // Optional lookups yield null for any id the layout lacks.
    target.mTextTitle = Utils.findOptionalViewAsType(source, R.id.modal_title, "field 'mTextTitle'", TextView.class);
    target.mTextDescription = Utils.findOptionalViewAsType(source, R.id.modal_description, "field 'mTextDescription'", TextView.class);
    target.mRecyclerCourse = Utils.findOptionalViewAsType(source, R.id.recycler_course, "field 'mRecyclerCourse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseModalDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextAction = null;
    target.mTextTitle = null;
    target.mTextDescription = null;
    target.mRecyclerCourse = null;

    // Detaching the listener breaks the reference chain from the button back to the dialog.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
