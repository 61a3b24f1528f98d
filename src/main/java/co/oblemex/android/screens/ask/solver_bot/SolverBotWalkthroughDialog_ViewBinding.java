/*
 * Binds SolverBotWalkthroughDialog's title, pager, tab strip and three text buttons from the
 * inflated layout. It attaches click listeners that call onPreviousClicked, onSkipClicked and
 * onNextClicked. The three button views are also kept in their own fields, so that unbind can
 * detach their listeners afterwards.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.google.android.material.tabs.TabLayout;

public class SolverBotWalkthroughDialog_ViewBinding implements Unbinder {
  private SolverBotWalkthroughDialog target;

  private View previousView;

  private View skipView;

  private View nextView;

  public SolverBotWalkthroughDialog_ViewBinding(SolverBotWalkthroughDialog target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // One lookup serves both the field and the click handler, and castView checks that the view
    // really is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'previousText' and method 'onPreviousClicked'");
    target.previousText = Utils.castView(view, R.id.btn_previous, "field 'previousText'", TextView.class);
    previousView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap on previous is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'skipText' and method 'onSkipClicked'");
    target.skipText = Utils.castView(view, R.id.btn_skip, "field 'skipText'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextText' and method 'onNextClicked'");
    target.nextText = Utils.castView(view, R.id.next, "field 'nextText'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  /**
   * Can run only once per binding: target is cleared first, so a second call throws. Every view
   * field and every click listener is then dropped, so that the fragment and these views no longer
   * reference each other.
   */
  @Override
  public void unbind() {
    SolverBotWalkthroughDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.previousText = null;
    target.skipText = null;
    target.nextText = null;

    previousView.setOnClickListener(null);
    previousView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
