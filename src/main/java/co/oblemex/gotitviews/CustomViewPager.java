/*
 * A ViewPager whose user paging and page-change animation are controlled by two XML attributes,
 * both true by default. When swipeable is false, the touch and key overrides return false without
 * calling the base class, so swipes and key paging do not change pages, while setCurrentItem still
 * does.
 */
package co.oblemex.gotitviews;

import co.oblemex.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;


public class CustomViewPager extends ViewPager {

    public boolean swipeable;
    public boolean scrollAnimation;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomViewPager);

        try {
            swipeable = t.getBoolean(R.styleable.CustomViewPager_swipeable, true);
            scrollAnimation = t.getBoolean(R.styleable.CustomViewPager_scroll_animation, true);
        } finally {
            t.recycle();
        }
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return swipeable && super.executeKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The smoothScroll argument is ignored; scrollAnimation alone decides whether the switch
        // animates, in both overloads.
        super.setCurrentItem(item, scrollAnimation);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, scrollAnimation);
    }
}
