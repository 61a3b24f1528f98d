/*
 * Connects the confirm screen's layout views to the activity's fields and click handlers, and
 * undoes it in unbind. The constructor looks up each view by id in source, and the required
 * lookups fail if a view is missing or has the wrong type. The views with click handlers are also
 * kept in fields of this binding so unbind can clear their listeners. unbind nulls the activity's
 * fields and may run once.
 */
package co.oblemex.android.screens.ask.confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.views.ButtonProgressBar;
import co.oblemex.gotitviews.CountableEditText;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ConfirmAskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind is detected.
   */
  public ConfirmAskActivity target;

  public View optionContainerView;
  public View subjectContainerView;
  public View askButtonView;
  public View imageContainerView;

  /**
   * The quoted descriptions name the field or method a view serves and appear only in the error
   * for a missing view.
   */
  public ConfirmAskActivity_ViewBinding(final ConfirmAskActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInfoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_resume, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.option_container, "field 'mOptionContainer' and method 'onOptionContainerClicked'");
    target.mOptionContainer = view;
    optionContainerView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.subject_container, "field 'mSubjectContainer' and method 'onSubjectContainerClicked'");
    target.mSubjectContainer = view;
    subjectContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubjectContainerClicked();
      }
    });
    target.mMessageContainer = Utils.findRequiredView(source, R.id.message_container, "field 'mMessageContainer'");
    target.mChargeInfo = Utils.findRequiredViewAsType(source, R.id.charge_info, "field 'mChargeInfo'", TextView.class);
    // castView checks that the view really is a ButtonProgressBar before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_ask, "field 'mAskExpert' and method 'onAskClicked'");
    target.mAskExpert = Utils.castView(view, R.id.btn_ask, "field 'mAskExpert'", ButtonProgressBar.class);
    askButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAskClicked();
      }
    });
    target.mPulsatorLayout = Utils.findRequiredViewAsType(source, R.id.pulsator, "field 'mPulsatorLayout'", PulsatorLayout.class);
    target.mTextAutoBid = Utils.findRequiredViewAsType(source, R.id.autobid_badge, "field 'mTextAutoBid'", TextView.class);
    target.mCountableEditText = Utils.findRequiredViewAsType(source, R.id.countable_text, "field 'mCountableEditText'", CountableEditText.class);
    // image_container has only a click handler and no field in the activity, so this binding holds
    // its only reference.
    view = Utils.findRequiredView(source, R.id.image_container, "method 'onEditImageClicked'");
    imageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditImageClicked();
      }
    });
    // The list keeps the image hint first and the text hint second, the order initViews relies on.
    target.mTapToEditViews = Utils.listFilteringNull(
      Utils.findRequiredView(source, R.id.img_tap_to_edit, "field 'mTapToEditViews'"),
        Utils.findRequiredView(source, R.id.text_tap_to_edit, "field 'mTapToEditViews'"));
  }

  /**
   * Clears the activity's view fields and the four click listeners so neither side keeps the
   * other's views alive. Calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ConfirmAskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInfoContainer = null;
    target.mImageView = null;
    target.mOptionContainer = null;
    target.mSubjectContainer = null;
    target.mMessageContainer = null;
    target.mChargeInfo = null;
    target.mAskExpert = null;
    target.mPulsatorLayout = null;
    target.mTextAutoBid = null;
    target.mCountableEditText = null;
    target.mTapToEditViews = null;

    optionContainerView.setOnClickListener(null);
    optionContainerView = null;
    subjectContainerView.setOnClickListener(null);
    subjectContainerView = null;
    askButtonView.setOnClickListener(null);
    askButtonView = null;
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
  }
}
