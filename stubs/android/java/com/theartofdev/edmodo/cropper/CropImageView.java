package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * Stand-in for the image cropper library's view, which is not served: it shows a bitmap, rotates
 * it by quarter turns and crops it to a rectangle that the user drags over the image (the whole
 * image until then).
 */
public class CropImageView extends AppCompatImageView {
    private final Paint framePaint = new Paint();
    private Bitmap original;
    private Bitmap shown;
    private int rotatedDegrees;
    private Rect cropRect;
    private float downX;
    private float downY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        rotatedDegrees = 0;
        show();
    }

    /** Reads the image from the uri on a worker thread and shows it when it is read. */
    public void setImageUriAsync(Uri uri) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // nothing is shown
            }
            final Bitmap loaded = bitmap;
            post(() -> setImageBitmap(loaded));
        }).start();
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        show();
    }

    public void setCropRect(Rect rect) {
        cropRect = shown == null ? null : clamp(rect);
        invalidate();
    }

    /** Back to the whole image, unrotated. */
    public void resetCropRect() {
        rotatedDegrees = 0;
        show();
    }

    /** The part of the rotated image inside the crop rectangle. */
    public Bitmap getCroppedImage() {
        if (shown == null) {
            return null;
        }
        Rect r = cropRect == null ? new Rect(0, 0, shown.getWidth(), shown.getHeight()) : cropRect;
        return Bitmap.createBitmap(shown, r.left, r.top, r.width(), r.height());
    }

    private void show() {
        if (original == null) {
            shown = null;
            super.setImageBitmap(null);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedDegrees);
        shown = rotatedDegrees == 0 ? original
                : Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        // Any rotation drops the crop rectangle back to the whole image, whereas the library turns
        // its crop window along with the image.
        cropRect = null;
        super.setImageBitmap(shown);
    }

    private Rect clamp(Rect rect) {
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, shown.getWidth(), shown.getHeight()) || r.width() < 1 || r.height() < 1) {
            return null;
        }
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        // Each drag draws a new rectangle from the press point to the finger, mapped into image
        // pixels; the library's view instead moves one crop window and resizes it by its edges and
        // corners.
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            float[] a = {downX, downY, event.getX(), event.getY()};
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapPoints(a);
            RectF r = new RectF(Math.min(a[0], a[2]), Math.min(a[1], a[3]), Math.max(a[0], a[2]), Math.max(a[1], a[3]));
            setCropRect(new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect != null) {
            RectF r = new RectF(cropRect);
            getImageMatrix().mapRect(r);
            canvas.drawRect(r, framePaint);
        }
    }
}
