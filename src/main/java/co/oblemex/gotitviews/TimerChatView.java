/*
 * Draws a horizontal bar over a light background; the filled width is the remaining share of
 * maxLength, and its color steps through three values by that share. setMaxLength must be called
 * before setCurrent, since setCurrent converts its value using the maxLength it sees at that
 * moment. The drawn width and height come from the size stored in onSizeChanged.
 */
package co.oblemex.gotitviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TimerChatView extends View {
    public int current;
    public int maxLength;
    public int width, height;

    public Paint paint;
    public RectF rect;

    public TimerChatView(Context context) {
        super(context);
        initDrawing(context);
    }

    public TimerChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing(context);
    }

    public TimerChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawing(context);
    }

    public final void initDrawing(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
    }

    // Stores the remaining amount rather than the elapsed one
    public void setCurrent(int current) {
        this.current = current;
        this.current = maxLength - this.current;
        invalidate();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe5e5eb);
        rect.set(0, 0, width, height);

        canvas.drawRect(rect, paint);

        // A maxLength of zero or less gives an empty bar instead of a division by zero. With
        // maxLength 60 and setCurrent(15), current becomes 45, and the fraction 0.75 picks the
        // middle color and fills 75% of the width.
        float fraction = (maxLength > 0.0001f) ? ((float) current / (float) maxLength) : 0;
        int color;

        if (fraction >= 0.9f)
            color = 0xffeb9c9b;
        else if (fraction >= 0.6f)
            color = 0xfff4d071;
        else
            color = 0xff8ae1e0;

        paint.setColor(color);
        rect.set(0, 0, (fraction * width), height);

        canvas.drawRect(rect, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
