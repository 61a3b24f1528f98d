/*
 * Sizes a FrameLayout so that its content area keeps a fixed width-to-height ratio, read from XML
 * attributes at construction and applied in onMeasure. In the default by-width mode the given
 * width is kept and the height is derived; otherwise the given height is kept and the width is
 * derived. Both results are passed to the base class as EXACTLY specs, so the incoming spec modes
 * are ignored.
 */
package co.oblemex.gotitviews;

import co.oblemex.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;


public class AspectRatioFrameLayout extends FrameLayout {

    private static final float DEFAULT_RATIO = 0.7592361f;

    public float ratio;
    public boolean byWidth = true;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioView);

        // A missing attribute leaves the default ratio and the by-width mode.
        ratio = ta.getFloat(R.styleable.RatioView_ratio, DEFAULT_RATIO);
        byWidth = ta.getBoolean(R.styleable.RatioView_byWidth, true);

        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        if (byWidth) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            // Padding is taken off before the ratio is applied and added back after, so the ratio
            // holds for the content area: width 300 with 10 px left and right padding and ratio
            // 0.5 gives 280 / 0.5 = 560, then top and bottom padding are added; the int cast
            // truncates.
            height = (int) ((width - getPaddingLeft() - getPaddingRight()) / ratio) + getPaddingTop() + getPaddingBottom();
        }
        else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) ((height - getPaddingTop() - getPaddingBottom()) * ratio) + getPaddingLeft() + getPaddingRight();
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
