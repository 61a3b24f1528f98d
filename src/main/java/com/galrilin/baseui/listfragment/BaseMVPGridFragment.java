/*
 * Sizes the catalog grid from screen dimensions and caches the span count and a row-based pool
 * size separately for landscape and other orientations. Subclasses supply the wanted column count
 * and row height.
 */
package com.galrilin.baseui.listfragment;

import gotit.DisplayUtils;

public abstract class BaseMVPGridFragment extends BaseMVPCatalogFragment {
    private int specialItemWidth = -1;
    private int itemWidth = -1;

    private int specialItemHeight = -1;
    private int itemHeight = -1;

    @Override
    public int getSpanCount(int column) {
        // The results are cached per orientation. A -1, or any computed value of 0 or less, is
        // recomputed on the next call.
        if (isLandscape(column)) {
            if (specialItemWidth > 0) {
                return specialItemWidth;
            }
            specialItemWidth = computeSpanCount();
            return specialItemWidth;
        }

        if (itemWidth > 0) {
            return itemWidth;
        }

        itemWidth = computeSpanCount();
        return itemWidth;
    }

    private int computeSpanCount() {
        int widthPixels = DisplayUtils.getScreenWidth(getActivity());
        int offset = getItemSpacing();
        // With a 1080-pixel width, spacing 10 and getSpanCount() 3, the column width is 1070 / 3 -
        // 10 = 346, and this gives 1070 / 356 = 3.
        int spanSize = (widthPixels - offset) / (offset + getColumnWidth());
        return spanSize;
    }

    @Override
    public int getItemHeight(int column) {
        if (isLandscape(column)) {
            if (specialItemHeight > 0) {
                return specialItemHeight;
            }
            specialItemHeight = computeRowCount();
            return specialItemHeight;
        }

        if (itemHeight > 0) {
            return itemHeight;
        }

        itemHeight = computeRowCount();
        return itemHeight;
    }

    private int computeRowCount() {
        int heightPixels = DisplayUtils.getScreenHeight(getActivity());
        int totalItemHeight = getItemSpacing() + getItemHeight();
        // A 1920-pixel height with spacing 10 and row height 300 fits 1920 / 310 = 6 rows, and 3
        // more are added to give 9.
        int column = heightPixels / totalItemHeight;
        return column + 3;
    }

    public abstract int getSpanCount();

    /** The height of one row, in pixels. */
    public abstract int getItemHeight();

    /** The column width that gives getSpanCount() columns across the screen. */
    public int getColumnWidth() {
        int offset = getItemSpacing();
        return (DisplayUtils.getScreenWidth(getActivity()) - offset) / getSpanCount() - offset;
    }

    public boolean isLandscape(int column) {
        // 2 matches Configuration.ORIENTATION_LANDSCAPE, which is the value the base class passes
        // in.
        return column == 2;
    }
}
