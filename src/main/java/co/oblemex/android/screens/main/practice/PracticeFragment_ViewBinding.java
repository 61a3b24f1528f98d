/*
 * Connects PracticeFragment's banner and list fields to the views with matching ids under the
 * given root, and clears them again on unbind.
 */
package co.oblemex.android.screens.main.practice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.practice.views.PracticeBannerView;
import co.oblemex.android.screens.main.practice.views.PracticeListView;

public class PracticeFragment_ViewBinding implements Unbinder {
  public PracticeFragment target;

  public PracticeFragment_ViewBinding(PracticeFragment target, View source) {
    this.target = target;

    // The lookup fails if the id is missing from the layout or the view has another type, so the
    // layout must contain both views.
    target.mPracticeBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mPracticeBannerView'", PracticeBannerView.class);
    target.mPracticeListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mPracticeListView'", PracticeListView.class);
  }

  @Override
  public void unbind() {
    PracticeFragment target = this.target;
    // A second unbind throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPracticeBannerView = null;
    target.mPracticeListView = null;
  }
}
