/*
 * Interpolates point keyframes linearly in x and y, unless a value callback supplies a non-null
 * point first.
 */
package gotit;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeAnimation extends KeyframeAnimation<PointF> {
   public final PointF tempPoint = new PointF();

   public PointKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
      super(keyframes);
   }

   @Override
   public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
      // Both end points are required, even when a callback would override them.
      if(keyframe.startValue == null || keyframe.endValue == null) {
         throw new IllegalStateException("Missing values for keyframe.");
      } else {
         PointF startPoint = (PointF)keyframe.startValue;
         PointF endPoint = (PointF)keyframe.endValue;
         if(this.valueCallback != null) {
            PointF value = this.valueCallback.getValue(keyframe.startFrame, keyframe.endFrame.floatValue(), startPoint, endPoint, keyframeProgress, this.getInterpolatedCurrentKeyframeProgress(), this.getOverallProgress());
            if(value != null) {
               return value;
            }
         }

         // Straight-line blend: start (0, 10) and end (100, 20) at progress 0.25 give (25, 12.5);
         // the shared tempPoint is returned, so the next call overwrites it.
         this.tempPoint.set(startPoint.x + (endPoint.x - startPoint.x) * keyframeProgress, startPoint.y + keyframeProgress * (endPoint.y - startPoint.y));
         return this.tempPoint;
      }
   }
}
