/*
 * Connects PESListView's three annotated view fields and its click handler to views inside a
 * source view, and reverses that on unbind. Two separate views, background_pes_list and
 * img_cancel, get debouncing listeners that both call onPESBackgroundClicked. unbind clears the
 * target first, so only the first call succeeds and any later call throws IllegalStateException.
 */
package co.oblemex.android.screens.ask.camera.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class PESListView_ViewBinding implements Unbinder {
  public PESListView target;

  public View viewBackgroundPesList;

  public View viewImgCancel;

  public PESListView_ViewBinding(final PESListView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has the wrong type, and the field name is
    // included in the message.
    target.mPESListLayout = Utils.findRequiredViewAsType(source, R.id.content_pes_list, "field 'mPESListLayout'", ViewGroup.class);
    target.mPESListview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mPESListview'", RecyclerView.class);
    target.mPESFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mPESFlipper'", ViewFlipper.class);
    // The clickable views have no fields in PESListView, so the binding keeps them in order to
    // remove their listeners later.
    view = Utils.findRequiredView(source, R.id.background_pes_list, "method 'onPESBackgroundClicked'");
    viewBackgroundPesList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPESBackgroundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onPESBackgroundClicked'");
    viewImgCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPESBackgroundClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PESListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPESListLayout = null;
    target.mPESListview = null;
    target.mPESFlipper = null;

    // Listeners are removed through the binding's own references, because the target holds no
    // fields for these views.
    viewBackgroundPesList.setOnClickListener(null);
    viewBackgroundPesList = null;
    viewImgCancel.setOnClickListener(null);
    viewImgCancel = null;
  }
}
