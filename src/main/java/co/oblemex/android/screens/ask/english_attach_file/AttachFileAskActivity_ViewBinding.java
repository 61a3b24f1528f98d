/*
 * Connects AttachFileAskActivity's fields to views under a given layout root and routes
 * continue-button clicks to onContinueClicked. The constructor fills every annotated field; unbind
 * clears them and detaches the click listener, after which the binder cannot be used again.
 */
package co.oblemex.android.screens.ask.english_attach_file;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.english_attach_file.views.AddGoogleDocumentLinkView;
import co.oblemex.android.screens.ask.english_attach_file.views.FileAttachmentView;
import co.oblemex.android.screens.ask.english_attach_file.views.SelectFileMethodView;

public class AttachFileAskActivity_ViewBinding implements Unbinder {
  public AttachFileAskActivity target;

  /**
   * Kept so unbind can remove the click listener from the continue button.
   */
  public View continueButtonView;

  public AttachFileAskActivity_ViewBinding(final AttachFileAskActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, so a renamed or removed
    // view fails at bind time rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mTextContinue' and method 'onContinueClicked'");
    target.mTextContinue = Utils.castView(view, R.id.btn_continue, "field 'mTextContinue'", Button.class);
    continueButtonView = view;
    // The debouncing listener drops repeat clicks that arrive before the first has been handled,
    // so one tap opens the confirm screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    target.mSelectFileMethodView = Utils.findRequiredViewAsType(source, R.id.select_file_method, "field 'mSelectFileMethodView'", SelectFileMethodView.class);
    target.mFileAttachmentView = Utils.findRequiredViewAsType(source, R.id.file_attachment_view, "field 'mFileAttachmentView'", FileAttachmentView.class);
    target.mAddGoogleDocumentLinkView = Utils.findRequiredViewAsType(source, R.id.add_gg_docs_link, "field 'mAddGoogleDocumentLinkView'", AddGoogleDocumentLinkView.class);
    target.mModal = Utils.findRequiredView(source, R.id.modal, "field 'mModal'");
    // List order sets the positions used by showBottomView: the method sheet first, the link view
    // second.
    target.mBottomToolViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.select_file_method, "field 'mBottomToolViews'"), Utils.findRequiredView(source, R.id.add_gg_docs_link, "field 'mBottomToolViews'"));
  }

  @Override
  public void unbind() {
    AttachFileAskActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTextContinue = null;
    target.mSelectFileMethodView = null;
    target.mFileAttachmentView = null;
    target.mAddGoogleDocumentLinkView = null;
    target.mModal = null;
    target.mBottomToolViews = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
