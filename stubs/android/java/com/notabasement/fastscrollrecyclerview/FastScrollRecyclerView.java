/*
 * Stand-in for the fast-scroll RecyclerView library, which no registry serves: a RecyclerView
 * that shows its scroll handle view while it is enabled and reports when it is shown and hidden.
 */
package com.notabasement.fastscrollrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import gotit.FastScrollListener;

public class FastScrollRecyclerView extends RecyclerView {
    private FastScrollView fastScrollView;
    private FastScrollListener fastScrollListener;

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFastScrollView(FastScrollView view) {
        fastScrollView = view;
    }

    public void setFastScrollListener(FastScrollListener listener) {
        fastScrollListener = listener;
    }

    public void setFastScrollVisible(boolean visible) {
        if (fastScrollView != null) {
            fastScrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Called by the handle while the user drags it to a fraction of the list. */
    void scrollToFraction(float fraction, boolean dragging) {
        if (fastScrollListener != null) {
            if (dragging) {
                fastScrollListener.onFastScrollStart();
            } else {
                fastScrollListener.onFastScrollStop();
            }
        }
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount())));
        }
    }
}
