/*
 * Wires HomeAccountView's annotated fields and click handlers by view id, and undoes that wiring
 * on unbind. The constructor looks up each required view in source, casts it to the field's type
 * and stores it on the target. The name, avatar and session container views are also kept here so
 * their listeners can be removed later. unbind nulls the target's fields and detaches the three
 * listeners, and a second call throws.
 */
package co.oblemex.android.screens.main.home.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class HomeAccountView_ViewBinding implements Unbinder {
  public HomeAccountView target;

  /**
   * Kept only so unbind can clear the click listener set on each of these views.
   */
  public View nameView;
  public View avatarView;
  public View sessionContainerView;

  public HomeAccountView_ViewBinding(HomeAccountView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an IllegalStateException that names this description if the
    // layout lacks the id.
    view = Utils.findRequiredView(source, R.id.name, "field 'mName' and method 'onProfileClicked'");
    target.mName = Utils.castView(view, R.id.name, "field 'mName'", TextView.class);
    nameView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled. Both the name and the avatar route to onProfileClicked with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onProfileClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mImageAvatar' and method 'onProfileClicked'");
    target.mImageAvatar = Utils.castView(view, R.id.avatar, "field 'mImageAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onProfileClicked(clicked);
      }
    });
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'mImageBackground'", ImageView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'mGrade'", TextView.class);
    target.mTrioBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mTrioBadge'", ImageView.class);
    target.mSessionBalance = Utils.findRequiredViewAsType(source, R.id.session_balance_number, "field 'mSessionBalance'", TextView.class);
    target.mBotTutorial = Utils.findRequiredViewAsType(source, R.id.bot_session_tutorial, "field 'mBotTutorial'", TextView.class);
    target.mBotTutorialContainer = Utils.findRequiredViewAsType(source, R.id.bot_session_container, "field 'mBotTutorialContainer'", ViewGroup.class);
    target.mBalanceContainer = Utils.findRequiredViewAsType(source, R.id.balance_container, "field 'mBalanceContainer'", ViewGroup.class);
    // The session container gets only a click handler and has no field on the target.
    view = Utils.findRequiredView(source, R.id.session_container, "method 'onSessionContainerClicked'");
    sessionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSessionContainerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeAccountView target = this.target;
    // Clearing target first makes a second unbind fail here rather than touch views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mImageAvatar = null;
    target.mImageBackground = null;
    target.mGrade = null;
    target.mTrioBadge = null;
    target.mSessionBalance = null;
    target.mBotTutorial = null;
    target.mBotTutorialContainer = null;
    target.mBalanceContainer = null;

    nameView.setOnClickListener(null);
    nameView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    sessionContainerView.setOnClickListener(null);
    sessionContainerView = null;
  }
}
