package co.oblemex.gotitviews;

import co.oblemex.android.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;


public class RoundedBorderLinearLayout extends LinearLayout {

    public RoundedBorderLinearLayout(Context context) {
        super(context);
    }

    public RoundedBorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedBorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundedBorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current clip bounds, and its radius comes
        // from R.dimen.spacing_dp8 truncated to whole pixels. The clip is set before super.onDraw
        // so that drawing is limited to the rounded shape.
        Path clipPath = new Path();
        RectF rect = new RectF(canvas.getClipBounds());
        clipPath.addRoundRect(rect, ((int) getResources().getDimension(R.dimen.spacing_dp8)),
                ((int) getResources().getDimension(R.dimen.spacing_dp8)), Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
