/*
 * Connects ProfileActivity's fields and click handlers to the inflated layout, and undoes both in
 * unbind. The constructor looks up each required view and assigns the activity's fields. It keeps
 * each clickable view in its own field so unbind can later detach the listener. It also builds
 * mLevels from the same five grade views, so clicks can be matched against list entries. The
 * avatar area calls openGallery, and all five grade views call onLevelClicked with the view that
 * was tapped.
 */
package co.oblemex.android.screens.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind then throws.
   */
  public ProfileActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  public View layoutAvatarView;

  public View levelCollegeView;

  public View level12View;

  public View level11View;

  public View level9View;

  public View levelOtherView;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has a different type.
    target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditTextName'", EditText.class);
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'mImageBackground'", ImageView.class);
    target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImageAvatar'", ImageView.class);
    target.mTextNumberOfCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit_reward, "field 'mTextNumberOfCredit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'openGallery'");
    layoutAvatarView = view;
    // ButterKnife's debouncing listener drops a second click that arrives in quick succession, so
    // a double tap opens the gallery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.level_college, "method 'onLevelClicked'");
    levelCollegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The tapped view is passed on, and onLevelClicked finds it in mLevels by identity.
        target.onLevelClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_12, "method 'onLevelClicked'");
    level12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLevelClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_11, "method 'onLevelClicked'");
    level11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLevelClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_9, "method 'onLevelClicked'");
    level9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLevelClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_other, "method 'onLevelClicked'");
    levelOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLevelClicked(clickedView);
      }
    });
    // The list keeps the @BindViews order and holds the same view objects that carry the click
    // listeners, which is what lets the identity comparison in onLevelClicked succeed.
    target.mLevels = Utils.listFilteringNull(
        Utils.<TextView>findRequiredViewAsType(source, R.id.level_college, "field 'mLevels'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.level_12, "field 'mLevels'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.level_11, "field 'mLevels'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.level_9, "field 'mLevels'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.level_other, "field 'mLevels'", TextView.class));
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the check above.
    this.target = null;

    target.mEditTextName = null;
    target.mImageBackground = null;
    target.mImageAvatar = null;
    target.mTextNumberOfCredit = null;
    target.mLevels = null;

    // Listeners are removed and references dropped so these views no longer point back to the
    // activity.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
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
