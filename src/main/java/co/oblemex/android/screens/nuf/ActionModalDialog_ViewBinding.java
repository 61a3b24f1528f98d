/*
 * Wires an ActionModalDialog to its inflated layout. The constructor fills the dialog's four
 * content fields from the source view and hooks the close image to onClickAction, and unbind()
 * undoes both. The binding keeps the dialog and the close view in fields so unbind() can reach
 * them later, and it must be called at most once.
 */
package co.oblemex.android.screens.nuf;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ActionModalDialog_ViewBinding implements Unbinder {
  public ActionModalDialog target;

  public View imgCloseView;

  @UiThread
  public ActionModalDialog_ViewBinding(final ActionModalDialog target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null when the id is absent from the layout, so any of these four
    // fields may end up null.
    target.mTextTitle = Utils.findOptionalViewAsType(source, R.id.modal_title, "field 'mTextTitle'", TextView.class);
    target.mTextDescription = Utils.findOptionalViewAsType(source, R.id.modal_description, "field 'mTextDescription'", TextView.class);
    target.mButtonAction = Utils.findOptionalViewAsType(source, R.id.modal_action_button, "field 'mButtonAction'", Button.class);
    target.mImageBody = Utils.findOptionalViewAsType(source, R.id.modal_image, "field 'mImageBody'", ImageView.class);
    // The close image is required: a layout without it makes this lookup throw instead of
    // returning null.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClickAction'");
    imgCloseView = view;
    // The debouncing listener filters out rapid repeated taps before they reach onClickAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionModalDialog target = this.target;
    // A second unbind() finds target already null and throws, which makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextDescription = null;
    target.mButtonAction = null;
    target.mImageBody = null;

    // Removing the listener stops the close view from holding the anonymous listener, which in
    // turn holds the dialog.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
