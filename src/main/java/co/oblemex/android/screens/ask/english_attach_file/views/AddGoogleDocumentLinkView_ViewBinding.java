/*
 * Connects AddGoogleDocumentLinkView's link field, error text and continue button to views in a
 * source view. Taps on the continue and back views are routed to onContinueClicked and
 * onBackClicked. The continue view serves as both a field and a click target, so it is found once
 * and then cast to Button. unbind nulls the three fields, detaches both listeners, and throws if
 * called twice.
 */
package co.oblemex.android.screens.ask.english_attach_file.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.StateEditView;

public class AddGoogleDocumentLinkView_ViewBinding implements Unbinder {
  public AddGoogleDocumentLinkView target;

  public View viewContinue;

  public View viewBack;

  public AddGoogleDocumentLinkView_ViewBinding(final AddGoogleDocumentLinkView target,
      View source) {
    this.target = target;

    View view;
    target.mEditLink = Utils.findRequiredViewAsType(source, R.id.edit_gg_docs_link, "field 'mEditLink'", StateEditView.class);
    target.mTextError = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'mTextError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mTextContinue' and method 'onContinueClicked'");
    // castView checks the view already found against Button, so no second lookup is needed.
    target.mTextContinue = Utils.castView(view, R.id.btn_continue, "field 'mTextContinue'", Button.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    // The back view has no field, so only its reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddGoogleDocumentLinkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditLink = null;
    target.mTextError = null;
    target.mTextContinue = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // target.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
