/*
 * An ImageView that rounds its corners by drawing the image and then erasing, with a CLEAR paint,
 * a path covering everything outside a rounded rectangle the size of the view. The path is rebuilt
 * whenever the size changes or setCornerRadius is called. It is null before the first sizing, and
 * in that case onDraw draws the image unmasked. The view is set to a software layer, where the
 * CLEAR paint erases the drawn image pixels.
 */
package co.oblemex.gotitviews;

import co.oblemex.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

@Deprecated
public class RoundedCornerImageView extends ImageView {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path cornerPath;
    /**
     * Radius in pixels; only the two-argument constructor reads it from XML, and the other
     * constructors keep 100.
     */
    public int cornerRadius = 100;

    public RoundedCornerImageView(Context context) {
        super(context);
        initPaint();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, 0, 0);

        try {
            // getDimension returns pixels and the int cast truncates, so 8.6 px becomes 8.
            cornerRadius = (int) t.getDimension(R.styleable.RoundedCornerImageView_round_radius, cornerRadius);
        } finally {
            t.recycle();
        }

        initPaint();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        ViewCompat.setLayerType((View) this, LAYER_TYPE_SOFTWARE, (Paint) null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // On an opaque canvas, cleared pixels cannot become transparent, so drawing first goes
        // into a layer with an alpha channel at full opacity.
        if (canvas.isOpaque()) {
            // 4 is the HAS_ALPHA_LAYER save flag
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF, 4);
        }

        super.onDraw(canvas);

        if (cornerPath != null) {
            canvas.drawPath(cornerPath, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            updateCornerPath(w, h);
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        updateCornerPath(getWidth(), getHeight());
        invalidate();
    }

    // Inverse fill so that drawing the path with CLEAR erases everything outside the rounded rect
    public final void updateCornerPath(int w, int h) {
        cornerPath = new Path();
        cornerPath.addRoundRect(new RectF(0,0,w,h), cornerRadius, cornerRadius, Path.Direction.CW);
        cornerPath.setFillType(Path.FillType.INVERSE_WINDING);
    }
}
