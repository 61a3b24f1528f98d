/*
 * Draws a circular progress indicator: an arc whose sweep is the current progress angle, a thin
 * full circle, and optionally the percentage text in the middle. The progress field holds degrees,
 * not percent. setProgress converts a 0 to maxProgress value to an angle and animates the field
 * toward it, invalidating on every frame so that onDraw re-reads the size and repaints. Ring and
 * text drawing share one Paint, so each draw step resets the stroke width, colour and style it
 * needs.
 */
package co.oblemex.android.screens.testprep.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public int viewWidth;
  public int viewHeight;
  /**
   * Current sweep in degrees, from 0 to maxAngle. The animator writes it, and drawRing and
   * drawPercentText read it.
   */
  public float progress = 0f;
  public float maxAngle = 360;
  public int progressWidth = 8;
  public int innerStrokeWidth = 4;

  public int progressColor = Color.BLACK;
  public int textColor = Color.BLACK;
  public int animationDuration = 400;//milliseconds

  public int maxProgress = 100;
  public boolean showText = true;
  public boolean roundCap = true;

  public CircularProgressBar(Context context) {
    this(context, null);
  }

  public CircularProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Refreshed on every draw so that ring and text sizing follow the current layout. The drawing
   * code uses the smaller side, so the ring stays circular in a view that is not square.
   */
  public final void updateSize() {
    viewWidth = getWidth();
    viewHeight = getHeight();
  }

  public final void drawRing(Canvas canvas) {
    int inset = progressWidth;
    int innerInset = innerStrokeWidth;

    int adjustedViewWidth = Math.min(viewWidth, viewHeight) - inset * 2;
    int adjustedInnerViewWidth = Math.min(viewWidth, viewHeight) - innerInset * 2;

    RectF oval = new RectF(inset, inset, adjustedViewWidth, adjustedViewWidth);
    // The inner ring is shifted by half of the progress stroke width
    RectF innerRect = new RectF(inset - inset / 2, inset - inset / 2, adjustedInnerViewWidth - inset / 2, adjustedInnerViewWidth - inset / 2);

    paint.setColor(progressColor);
    paint.setStrokeWidth(progressWidth);
    paint.setAntiAlias(true);
    paint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    paint.setStyle(Paint.Style.STROKE);

    // The sweep starts at -90 degrees, the top of the circle, and runs clockwise by progress
    // degrees. useCenter is false, so only the arc stroke is drawn, with no wedge.
    canvas.drawArc(oval, -90, progress, false, paint);

    paint.setStrokeWidth(innerStrokeWidth);
    canvas.drawOval(innerRect, paint);
  }

  public final void drawPercentText(Canvas canvas) {
    // The text height is a fifth of the smaller side, for example 40 px for a 200 px view.
    paint.setTextSize((float) Math.min(viewWidth, viewHeight) / 5);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setStrokeWidth(0);
    paint.setColor(textColor);
    int xPos = (canvas.getWidth() / 2);
    // ascent is negative, so subtracting the mean of descent and ascent moves the baseline down
    // and centres the glyphs vertically.
    int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
    canvas.drawText(angleToProgress(progress) + "%", xPos, yPos, paint);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    updateSize();
    drawRing(canvas);
    if (showText)
      drawPercentText(canvas);
  }

  /**
   * With maxAngle 360 and maxProgress 100, progress 50 maps to 3.6 * 50 = 180 degrees.
   * angleToProgress(180) gives back 50, and any fraction is truncated.
   */
  public final float progressToAngle(int progress) {
    return maxAngle / maxProgress * progress;
  }

  public final int angleToProgress(float angle) {
    return (int) (angle * maxProgress / maxAngle);
  }

  public void setProgress(int aProgress) {
    // The animation starts from the current angle, so a call made mid-animation continues from
    // wherever the arc is now.
    ValueAnimator va = ValueAnimator.ofFloat(progress, progressToAngle(aProgress));
    va.setInterpolator(new DecelerateInterpolator());
    va.setDuration(animationDuration);
    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    va.start();
  }

  public void setProgressColor(int color) {
    progressColor = color;
    invalidate();
  }

  public void setTextColor(int color) {
    textColor = color;
    invalidate();
  }

  public void setProgressWidth(int width) {
    progressWidth = width;
    invalidate();
  }

  public void setRoundCap(boolean roundCap) {
    this.roundCap = roundCap;
    invalidate();
  }
}
