/*
 * Derives the whole grid from one number: getDefaultItemWidth serves as both the column width and
 * the row height. There is no empty view, and the list presenter is the fragment's own presenter.
 */
package gotit;

import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.screens.a_base.BaseItemListFragment;

/**
 * A catalog grid whose cells are square and as wide as the subclass asks.
 */
public abstract class BaseFragment2 extends BaseItemListFragment {

    /** The width of one cell, in pixels. */
    public abstract int getDefaultItemWidth();

    public abstract View createFooterView(ViewGroup container);

    public abstract boolean canSwipe(int direction, int position);

    @Override
    public int getColumnWidth() {
        return getDefaultItemWidth();
    }

    @Override
    public int getSpanCount() {
        // For example, a 1080 px screen with 300 px cells gives 3 columns, and a cell wider than
        // the screen still gives 1. The width must be positive because it is the divisor.
        return Math.max(1, DisplayUtils.getScreenWidth(getActivity()) / getDefaultItemWidth());
    }

    @Override
    public int getItemHeight() {
        return getDefaultItemWidth();
    }

    @Override
    public View createEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public Object getListPresenter() {
        return getPresenter();
    }
}
