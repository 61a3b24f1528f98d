/*
 * Binds FileAttachmentView's two icons and file name to views in a source view. Taps on the attach
 * and remove icons go to onContinueClicked and onRemoveClicked. Each clickable icon is found once,
 * cast to ImageView for its field, and kept in a separate reference so unbind can detach its
 * listener after the field is cleared. unbind throws if called a second time.
 */
package co.oblemex.android.screens.ask.english_attach_file.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class FileAttachmentView_ViewBinding implements Unbinder {
  public FileAttachmentView target;

  public View viewAttachFile;

  public View viewRemove;

  public FileAttachmentView_ViewBinding(final FileAttachmentView target, View source) {
    this.target = target;

    View view;
    // If the view is missing, findRequiredView throws with a message naming both the field and the
    // method it was meant for.
    view = Utils.findRequiredView(source, R.id.icon_file_attach, "field 'mAttachFIleImage' and method 'onContinueClicked'");
    target.mAttachFIleImage = Utils.castView(view, R.id.icon_file_attach, "field 'mAttachFIleImage'", ImageView.class);
    viewAttachFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_remove, "field 'mRemoveFIleImage' and method 'onRemoveClicked'");
    target.mRemoveFIleImage = Utils.castView(view, R.id.icon_remove, "field 'mRemoveFIleImage'", ImageView.class);
    viewRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveClicked();
      }
    });
    // The file name has no click handling, so no separate view reference is kept for it.
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.text_file_name, "field 'mFileName'", TextView.class);
  }

  @Override
  public void unbind() {
    FileAttachmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttachFIleImage = null;
    target.mRemoveFIleImage = null;
    target.mFileName = null;

    // Uses the saved references, because the target's fields have just been set to null.
    viewAttachFile.setOnClickListener(null);
    viewAttachFile = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
  }
}
