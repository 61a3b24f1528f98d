/*
 * Connects an NUFForkDialog to its layout. Every view is required, so a missing id fails at bind
 * time. The three text fields and the Lottie view are assigned directly. Each of the four option
 * buttons gets its own click listener that forwards the tapped view to onActionClicked, and the
 * same four views are then collected into mButtonActions. unbind() reverses all of this and may
 * run only once.
 */
package co.oblemex.android.screens.nuf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.airbnb.lottie.LottieAnimationView;

public class NUFForkDialog_ViewBinding implements Unbinder {
  public NUFForkDialog target;

  /**
   * One field per option button, matching action1 to action4, so unbind() can detach each
   * listener.
   */
  public View action1View;

  public View action2View;

  public View action3View;

  public View action4View;

  @UiThread
  public NUFForkDialog_ViewBinding(final NUFForkDialog target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.demoview_title, "field 'mTextTitle'", TextView.class);
    target.mTextAction = Utils.findRequiredViewAsType(source, R.id.demoview_title_action, "field 'mTextAction'", TextView.class);
    target.mTextBody = Utils.findRequiredViewAsType(source, R.id.demoview_body, "field 'mTextBody'", TextView.class);
    target.mDemoAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_demoview, "field 'mDemoAnimationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.demoview_action1, "method 'onActionClicked'");
    action1View = view;
    // Passing clickedView on lets onActionClicked work out which of the four buttons fired by
    // comparing it against mButtonActions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.demoview_action2, "method 'onActionClicked'");
    action2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.demoview_action3, "method 'onActionClicked'");
    action3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.demoview_action4, "method 'onActionClicked'");
    action4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionClicked(clickedView);
      }
    });
    // The list is built in id order, action1 to action4, and that order pairs each button with
    // fork option i. Every lookup here is required and throws rather than returning null, so the
    // null filtering drops no entry and the list holds four buttons.
    target.mButtonActions = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.demoview_action1, "field 'mButtonActions'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.demoview_action2, "field 'mButtonActions'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.demoview_action3, "field 'mButtonActions'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.demoview_action4, "field 'mButtonActions'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NUFForkDialog target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextAction = null;
    target.mTextBody = null;
    target.mDemoAnimationView = null;
    target.mButtonActions = null;

    // Each button's listener is removed so that none keeps the dialog reachable after unbinding.
    action1View.setOnClickListener(null);
    action1View = null;
    action2View.setOnClickListener(null);
    action2View = null;
    action3View.setOnClickListener(null);
    action3View = null;
    action4View.setOnClickListener(null);
    action4View = null;
  }
}
