/*
 * Stand-in for the fast-scroll library's handle view: dragging it along its height scrolls the
 * list that sits in the same parent.
 */
package com.notabasement.fastscrollrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FastScrollView extends View {

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FastScrollRecyclerView list = findList((ViewGroup) getParent());
        if (list == null || getHeight() == 0) {
            return false;
        }
        boolean dragging = event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
        list.scrollToFraction(Math.max(0f, Math.min(1f, event.getY() / getHeight())), dragging);
        return true;
    }

    private static FastScrollRecyclerView findList(ViewGroup group) {
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof FastScrollRecyclerView) {
                return (FastScrollRecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                FastScrollRecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
