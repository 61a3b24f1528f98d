/*
 * Connects WalkthroughDialog to its inflated view. The constructor finds the content layout, the
 * pager and the tab layout, then the Previous, Skip and Next text views, and assigns each to the
 * dialog's field. Clicks on the three text views go to onPreviousClicked, onSkipClicked and
 * onNextClicked. The three clickable views are also kept here so unbind can remove their listeners
 * after the dialog's fields are cleared.
 */
package co.oblemex.android.screens.nuf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

import com.google.android.material.tabs.TabLayout;

public class WalkthroughDialog_ViewBinding implements Unbinder {
  public WalkthroughDialog target;

  public View previousView;

  public View skipView;

  public View nextView;

  public WalkthroughDialog_ViewBinding(final WalkthroughDialog target, View source) {
    this.target = target;

    View view;
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // findRequiredView throws when the id is absent, naming the field and method from the quoted
    // text, and castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'previousText' and method 'onPreviousClicked'");
    target.previousText = Utils.castView(view, R.id.btn_previous, "field 'previousText'", TextView.class);
    previousView = view;
    // The debouncing listener drops a click that arrives before it re-enables after the previous
    // one, so a quick double tap does not move two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'skipText' and method 'onSkipClicked'");
    target.skipText = Utils.castView(view, R.id.btn_skip, "field 'skipText'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextText' and method 'onNextClicked'");
    target.nextText = Utils.castView(view, R.id.next, "field 'nextText'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WalkthroughDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.previousText = null;
    target.skipText = null;
    target.nextText = null;

    // Removing the listeners means these views can no longer reach the dialog through their click
    // handlers.
    previousView.setOnClickListener(null);
    previousView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
