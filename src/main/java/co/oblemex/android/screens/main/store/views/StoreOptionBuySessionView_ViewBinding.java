/*
 * Connects StoreOptionBuySessionView's view fields to children of source and routes clicks on the
 * buy view to onBuyClicked. The buy view is both the mPrice field and the click target, so it is
 * found once as a plain View, cast to TextView, and kept in buyView. unbind nulls the fields and
 * detaches that listener, and throws if called a second time.
 */
package co.oblemex.android.screens.main.store.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class StoreOptionBuySessionView_ViewBinding implements Unbinder {
  public StoreOptionBuySessionView target;

  /**
   * Kept only so unbind can remove the click listener; the target's own fields are cleared
   * separately.
   */
  public View buyView;

  @UiThread
  public StoreOptionBuySessionView_ViewBinding(final StoreOptionBuySessionView target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubtitle'", TextView.class);
    target.mOldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPrice'", TextView.class);
    target.mStrike = Utils.findRequiredView(source, R.id.strike, "field 'mStrike'");
    // The description names both the field and the method, so an error for a missing buy id covers
    // both uses.
    view = Utils.findRequiredView(source, R.id.buy, "field 'mPrice' and method 'onBuyClicked'");
    target.mPrice = Utils.castView(view, R.id.buy, "field 'mPrice'", TextView.class);
    buyView = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession, so a
    // fast double tap calls onBuyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyClicked();
      }
    });
    target.bulletView = Utils.findRequiredViewAsType(source, R.id.bullet_text_list, "field 'bulletView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreOptionBuySessionView target = this.target;
    // Once target has been cleared, a second unbind fails here instead of nulling fields on a
    // detached view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mOldPrice = null;
    target.mStrike = null;
    target.mPrice = null;
    target.bulletView = null;

    // Removing the listener drops the anonymous class, which holds target, so the unbound view is
    // not kept reachable through buyView.
    buyView.setOnClickListener(null);
    buyView = null;
  }
}
