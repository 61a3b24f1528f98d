/*
 * Connects SelectGradeActivity to its layout. The constructor finds the toolbar and five
 * grade-level text views inside the given root view and stores them in the activity's fields. It
 * gives each level view a click listener that calls onLevelClicked with that view, and it also
 * gathers the same five views into the activity's mLevels list in a fixed order. unbind reverses
 * all of this and can succeed only once per binding object.
 */
package co.oblemex.android.screens.account.login;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SelectGradeActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  public SelectGradeActivity target;

  /**
   * These five references exist so unbind can detach each view's click listener after the activity
   * fields are cleared.
   */
  public View levelCollegeView;
  public View level12View;
  public View level11View;
  public View level9View;
  public View levelOtherView;

  public SelectGradeActivity_ViewBinding(final SelectGradeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView throws if the id is absent from the layout, so a layout missing any level
    // view fails at bind time instead of on first use.
    view = Utils.findRequiredView(source, R.id.level_college, "field 'mLevelCollege' and method 'onLevelClicked'");
    target.mLevelCollege = Utils.castView(view, R.id.level_college, "field 'mLevelCollege'", TextView.class);
    levelCollegeView = view;
    // The clicked view is passed on so one handler can tell which of the five levels was chosen.
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread
    // re-enables the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_12, "field 'mLevel12' and method 'onLevelClicked'");
    target.mLevel12 = Utils.castView(view, R.id.level_12, "field 'mLevel12'", TextView.class);
    level12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_11, "field 'mLevel11' and method 'onLevelClicked'");
    target.mLevel11 = Utils.castView(view, R.id.level_11, "field 'mLevel11'", TextView.class);
    level11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_9, "field 'mLevel9' and method 'onLevelClicked'");
    target.mLevel9 = Utils.castView(view, R.id.level_9, "field 'mLevel9'", TextView.class);
    level9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_other, "field 'mLevelOther' and method 'onLevelClicked'");
    target.mLevelOther = Utils.castView(view, R.id.level_other, "field 'mLevelOther'", TextView.class);
    levelOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelClicked(v);
      }
    });
    // The list order is college, 12, 11, 9, then other. Every lookup is required, so none of them
    // returns null and the filter keeps all five entries. These are the same view objects already
    // stored in the single-level fields.
    target.mLevels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.level_college, "field 'mLevels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.level_12, "field 'mLevels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.level_11, "field 'mLevels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.level_9, "field 'mLevels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.level_other, "field 'mLevels'", TextView.class)
    );
  }

  @Override
  public void unbind() {
    SelectGradeActivity target = this.target;
    // Because target is nulled on the first call, a second call fails here instead of
    // dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLevelCollege = null;
    target.mLevel12 = null;
    target.mLevel11 = null;
    target.mLevel9 = null;
    target.mLevelOther = null;
    target.mLevels = null;

    // Removing each listener drops the reference it holds to the activity, so the views no longer
    // keep the activity reachable.
    levelCollegeView.setOnClickListener(null);
    levelCollegeView = null;
    level12View.setOnClickListener(null);
    level12View = null;
    level11View.setOnClickListener(null);
    level11View = null;
    level9View.setOnClickListener(null);
    level9View = null;
    levelOtherView.setOnClickListener(null);
    levelOtherView = null;
  }
}
