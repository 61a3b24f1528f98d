/*
 * Builds an animated ellipse path for a Lottie drawable from size and position keyframe
 * animations. The constructor registers both animations with the layer and listens to them. A
 * change in either animation, or in a listened trim path, calls invalidate, which marks the cached
 * path stale and asks the drawable to redraw. getPath rebuilds the path lazily on its next call.
 * setContents feeds simultaneous trim paths into the PathCollector, which is applied to each
 * rebuilt path. Value callbacks can override the size or the position.
 */
package gotit;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class EllipseContent implements Drawable2, BaseKeyframeAnimation.AnimationListener, KeyPathElement {
   public final Path path = new Path();
   public PathCollector pathCollector = new PathCollector();
   /**
    * True while path matches the current animation values; invalidate clears it and getPath sets
    * it again.
    */
   public boolean pathValid;
   public final String name;
   public final LottieDrawable lottieDrawable;
   public final BaseKeyframeAnimation<?, PointF> sizeAnimation;
   public final BaseKeyframeAnimation<?, PointF> positionAnimation;
   public final ShapeData shape;

   @Override
   public void onValueChanged() {
      this.invalidate();
   }

   public EllipseContent(LottieDrawable lottieDrawable, AnimationHost layer, ShapeData shape) {
      this.name = shape.getName();
      this.lottieDrawable = lottieDrawable;
      this.sizeAnimation = shape.getSize().createAnimation();
      this.positionAnimation = shape.getPosition().createAnimation();
      this.shape = shape;
      layer.addAnimation(this.sizeAnimation);
      layer.addAnimation(this.positionAnimation);
      this.sizeAnimation.addUpdateListener(this);
      this.positionAnimation.addUpdateListener(this);
   }

   public final void invalidate() {
      this.pathValid = false;
      this.lottieDrawable.invalidateSelf();
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public Path getPath() {
      // The cached path is returned unchanged until invalidate runs.
      if(this.pathValid) {
         return this.path;
      } else {
         this.path.reset();
         // A hidden shape yields an empty path, which is cached just like a drawn one.
         if(this.shape.isHidden()) {
            this.pathValid = true;
            return this.path;
         } else {
            PointF size = this.sizeAnimation.getValue();
            float halfWidth = size.x / 2.0F;
            float halfHeight = size.y / 2.0F;
            // Standard Bezier handle ratio for approximating a quarter ellipse with one cubic
            // curve. Example: size 100x60 gives halfWidth 50, halfHeight 30, cx 27.614, cy 16.568.
            float ovalMagicNumber = 0.55228F;
            float cx = ovalMagicNumber * halfWidth;
            float cy = ovalMagicNumber * halfHeight;
            this.path.reset();
            // Both branches start at the top point (0, -halfHeight). Reversed goes left, bottom,
            // right; the normal branch goes right, bottom, left. Only the winding direction
            // differs.
            if(this.shape.isReversed()) {
               this.path.moveTo(0.0F, -halfHeight);
               this.path.cubicTo(0.0F - cx, -halfHeight, -halfWidth, 0.0F - cy, -halfWidth, 0.0F);
               this.path.cubicTo(-halfWidth, 0.0F + cy, 0.0F - cx, halfHeight, 0.0F, halfHeight);
               this.path.cubicTo(0.0F + cx, halfHeight, halfWidth, 0.0F + cy, halfWidth, 0.0F);
               this.path.cubicTo(halfWidth, 0.0F - cy, 0.0F + cx, -halfHeight, 0.0F, -halfHeight);
            } else {
               this.path.moveTo(0.0F, -halfHeight);
               this.path.cubicTo(0.0F + cx, -halfHeight, halfWidth, 0.0F - cy, halfWidth, 0.0F);
               this.path.cubicTo(halfWidth, 0.0F + cy, 0.0F + cx, halfHeight, 0.0F, halfHeight);
               this.path.cubicTo(0.0F - cx, halfHeight, -halfWidth, 0.0F + cy, -halfWidth, 0.0F);
               this.path.cubicTo(-halfWidth, 0.0F - cy, 0.0F - cx, -halfHeight, 0.0F, -halfHeight);
            }

            // The ellipse is built around the origin and then moved so that its center sits on the
            // animated position.
            PointF position = this.positionAnimation.getValue();
            this.path.offset(position.x, position.y);
            this.path.close();
            // Trim paths are applied after the offset, so they act on the final, positioned
            // outline.
            pathCollector.apply(path);
            this.pathValid = true;
            return this.path;
         }
      }
   }

   @Override
   public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
      for(int i = 0; i < contentsBefore.size(); ++i) {
         Content content = contentsBefore.get(i);
         if(content instanceof TrimPathContent) {
            TrimPathContent trimPath = (TrimPathContent)content;
            // Only trim paths in SIMULTANEOUSLY mode are collected; listening to them means trim
            // changes also invalidate this path.
            if(trimPath.getType() == TrimPathShape.TrimMode.SIMULTANEOUSLY) {
               pathCollector.addTrimPath(trimPath);
               trimPath.addListener(this);
            }
         }
      }

   }

   @Override
   public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
      KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }

   @Override
   public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
      // Properties are compared by identity and any other property is ignored; the unchecked cast
      // expects the callback to produce PointF values.
      if(property == LottieProperty.ELLIPSE_SIZE) {
         this.sizeAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
      } else if(property == LottieProperty.POSITION) {
         this.positionAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
      }

   }
}
