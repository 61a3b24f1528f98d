/*
 * Connects a ResponderItemHolder to the views of its inflated layout. The constructor looks up
 * each required view by id and writes it into the holder's fields, and it wires the expand view's
 * click to onLatexViewClicked. unbind reverses this exactly once.
 */
package co.oblemex.android.screens.chat.base.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.gotitviews.RoundedBorderLinearLayout;
import co.oblemex.gotitviews.WrapListView;

public class ResponderItemHolder_ViewBinding implements Unbinder {
  public ResponderItemHolder target;

  /**
   * The expand view is kept so that unbind can detach its click listener.
   */
  public View expandView;

  public ResponderItemHolder_ViewBinding(final ResponderItemHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so a layout change surfaces at binding time.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAvatar'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTime'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContent'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_attachment, "field 'mImageView'", ImageView.class);
    target.mLatexView = Utils.findRequiredViewAsType(source, R.id.text_latex, "field 'mLatexView'", WebView.class);
    target.mLayoutLatex = Utils.findRequiredView(source, R.id.layout_text_latex, "field 'mLayoutLatex'");
    target.mBorderLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_list_suggested, "field 'mBorderLinearLayout'", RoundedBorderLinearLayout.class);
    target.mWrapListView = Utils.findRequiredViewAsType(source, R.id.list_suggested, "field 'mWrapListView'", WrapListView.class);
    view = Utils.findRequiredView(source, R.id.expand, "method 'onLatexViewClicked'");
    expandView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so fast double taps
    // give only one onLatexViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLatexViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResponderItemHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mTime = null;
    target.mContent = null;
    target.mImageView = null;
    target.mLatexView = null;
    target.mLayoutLatex = null;
    target.mBorderLinearLayout = null;
    target.mWrapListView = null;

    // Removing the listener drops its reference to the holder, and nulling the fields releases the
    // views.
    expandView.setOnClickListener(null);
    expandView = null;
  }
}
