/*
 * Attaches debounced click listeners to the Word, Google Docs and close icons in a source view and
 * forwards taps to SelectFileMethodView's matching handlers. The view has no bound fields, so the
 * three saved view references exist only to let unbind remove the listeners. unbind throws once
 * the bindings are cleared.
 */
package co.oblemex.android.screens.ask.english_attach_file.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SelectFileMethodView_ViewBinding implements Unbinder {
  public SelectFileMethodView target;

  public View viewMsWord;

  public View viewClose;

  public View viewGgDocs;

  public SelectFileMethodView_ViewBinding(final SelectFileMethodView target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the handler that needed it.
    view = Utils.findRequiredView(source, R.id.ic_ms_word, "method 'onMsWordClicked'");
    viewMsWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsWordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_close, "method 'onCloseClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_gg_docs, "method 'onGgDocsClicked'");
    viewGgDocs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGgDocsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectFileMethodView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first, so a second unbind fails the check above instead of touching cleared
    // views.
    this.target = null;

    viewMsWord.setOnClickListener(null);
    viewMsWord = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGgDocs.setOnClickListener(null);
    viewGgDocs = null;
  }
}
