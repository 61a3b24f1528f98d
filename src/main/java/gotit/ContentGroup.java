/*
 * Groups shape contents under one optional animated transform and fans drawing, path, bounds and
 * key-path requests out to the children. The transform matrix is pre-concatenated onto the
 * caller's matrix, and its opacity scales the alpha passed down. The matrix and path fields are
 * scratch state shared by draw, getPath, getBounds and getMatrix, so each call overwrites what the
 * previous one left there.
 */
package gotit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements DrawingNode, Drawable2, BaseKeyframeAnimation.AnimationListener, KeyPathElement {
   public Paint fillPaint = new LayerPaint();
   public final Matrix matrix;
   public final Path path;
   public final RectF contentBounds;
   public RectF tempBounds;
   public final List<Content> contents;
   public final LottieDrawable drawable;
   public List<Drawable2> pathContents;
   public TransformKeyframeAnimation transform;
   public final boolean hidden;
   public final String name;

   public ContentGroup(LottieDrawable drawable, AnimationHost host, ShapeGroup shapeGroup) {
      // Uses the first AnimatableTransform among the shape models, if any, as the group transform.
      this(drawable, host, shapeGroup.getName(), shapeGroup.isClosed(), createContents(drawable, host, shapeGroup.getShapes()), findTransform(shapeGroup.getShapes()));
   }

   public static List<Content> createContents(LottieDrawable drawable, AnimationHost host, List<ContentModel> models) {
      // Models whose toContent returns null are dropped; the rest keep their order.
      ArrayList contents = new ArrayList(models.size());

      for(int i = 0; i < models.size(); ++i) {
         Content content = ((ContentModel)models.get(i)).toContent(drawable, host);
         if(content != null) {
            contents.add(content);
         }
      }

      return contents;
   }

   public static AnimatableTransform findTransform(List<ContentModel> models) {
      for(int i = 0; i < models.size(); ++i) {
         // Returns the first transform model, or null when none is present.
         if(models.get(i) instanceof AnimatableTransform) {
            return (AnimatableTransform)models.get(i);
         }
      }

      return null;
   }

   public ContentGroup(LottieDrawable drawable, AnimationHost host, String name, boolean hidden, List<Content> contents, AnimatableTransform animatableTransform) {
      this.matrix = new Matrix();
      this.path = new Path();
      this.contentBounds = new RectF();
      this.tempBounds = new RectF();
      this.name = name;
      this.drawable = drawable;
      this.hidden = hidden;
      this.contents = contents;
      // The group listens to its transform, so transform updates reach invalidate and redraw the
      // drawable.
      if(animatableTransform != null) {
         this.transform = animatableTransform.createAnimation();
         this.transform.addAnimationsToHost(host);
         this.transform.addUpdateListener(this);
      }

      ArrayList iteratorActions = new ArrayList();

      // Collecting backward and then replaying backward applies ListIteratorAction children in
      // contents order: for [A, B, C] with A and C as actions, the list is [C, A] and A runs
      // first; each gets an iterator positioned at the end of contents.
      for(int i = contents.size() - 1; i >= 0; --i) {
         Content content = contents.get(i);
         if(content instanceof ListIteratorAction) {
            iteratorActions.add((ListIteratorAction)content);
         }
      }

      for(int i = iteratorActions.size() - 1; i >= 0; --i) {
         ((ListIteratorAction)iteratorActions.get(i)).applyToList(contents.listIterator(contents.size()));
      }

   }

   @Override
   public void invalidate() {
      this.drawable.invalidateSelf();
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public void collectContents(List<Content> contentsBefore, List<Content> contentsAfter) {
      // From the last child to the first, each child sees everything collected so far plus its
      // preceding siblings and is then appended, so the child at index i sees the later children
      // but not itself.
      ArrayList allContents = new ArrayList(contentsBefore.size() + this.contents.size());
      allContents.addAll(contentsBefore);

      for(int i = this.contents.size() - 1; i >= 0; --i) {
         Content content = (Content)this.contents.get(i);
         content.collectContents(allContents, this.contents.subList(0, i));
         allContents.add(content);
      }

   }

   @Override
   public void draw(Canvas canvas, Matrix parentMatrix, int alpha) {
      if(!this.hidden) {
         this.matrix.set(parentMatrix);
         if(this.transform != null) {
            this.matrix.preConcat(this.transform.getMatrix());
            int opacity;
            if(this.transform.getOpacity() == null) {
               opacity = 100;
            } else {
               opacity = ((Integer)this.transform.getOpacity().getValue()).intValue();
            }

            // Opacity is a percentage of the incoming alpha, truncated: opacity 50 with alpha 255
            // gives 127.5, stored as 127.
            alpha = (int)(opacity / 100.0F * alpha / 255.0F * 255.0F);
         }

         boolean useLayer;
         // A layer is needed only when the drawable applies opacity to layers, two or more
         // children draw, and alpha is not 255.
         if(this.drawable.isApplyingOpacityToLayers() && this.hasMultipleDrawables() && alpha != 255) {
            useLayer = true;
         } else {
            useLayer = false;
         }

         if(useLayer) {
            // getBounds unions into its output without clearing it, hence the reset.
            this.tempBounds.set(0.0F, 0.0F, 0.0F, 0.0F);
            this.getBounds(this.tempBounds, this.matrix, true);
            this.fillPaint.setAlpha(alpha);
            Utils.saveLayer(canvas, this.tempBounds, this.fillPaint);
         }

         if(useLayer) {
            // The layer paint already carries the group alpha, so children draw at full alpha and
            // the alpha is not applied twice.
            alpha = 255;
         }

         // Drawing from the last index down paints the child at index 0 last, on top.
         for(int i = this.contents.size() - 1; i >= 0; --i) {
            Object content = this.contents.get(i);
            if(content instanceof DrawingNode) {
               ((DrawingNode)content).draw(canvas, this.matrix, alpha);
            }
         }

         if(useLayer) {
            canvas.restore();
         }

      }
   }

   public final boolean hasMultipleDrawables() {
      int count = 0;

      for(int i = 0; i < this.contents.size(); ++i) {
         if(this.contents.get(i) instanceof DrawingNode && ++count >= 2) {
            return true;
         }
      }

      return false;
   }

   @Override
   public Path getPath() {
      // Only the group's own transform is applied here, never a parent matrix.
      this.matrix.reset();
      if(this.transform != null) {
         this.matrix.set(this.transform.getMatrix());
      }

      this.path.reset();
      // A hidden group yields an empty path; the returned Path is the shared field that the next
      // call resets.
      if(this.hidden) {
         return this.path;
      } else {
         for(int i = this.contents.size() - 1; i >= 0; --i) {
            Content content = (Content)this.contents.get(i);
            if(content instanceof Drawable2) {
               this.path.addPath(((Drawable2)content).getPath(), this.matrix);
            }
         }

         return this.path;
      }
   }

   @Override
   public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
      // outBounds is only unioned into, never cleared, so callers reset it first.
      this.matrix.set(parentMatrix);
      if(this.transform != null) {
         this.matrix.preConcat(this.transform.getMatrix());
      }

      this.contentBounds.set(0.0F, 0.0F, 0.0F, 0.0F);

      for(int i = this.contents.size() - 1; i >= 0; --i) {
         Content content = (Content)this.contents.get(i);
         if(content instanceof DrawingNode) {
            ((DrawingNode)content).getBounds(this.contentBounds, this.matrix, applyParents);
            outBounds.union(this.contentBounds);
         }
      }

   }

   /**
    * Built on the first call and cached; later changes to contents are not reflected.
    */
   public List<Drawable2> getPathContents() {
      if(this.pathContents == null) {
         this.pathContents = new ArrayList();

         for(int i = 0; i < this.contents.size(); ++i) {
            Content content = (Content)this.contents.get(i);
            if(content instanceof Drawable2) {
               this.pathContents.add((Drawable2)content);
            }
         }
      }

      return this.pathContents;
   }

   public Matrix getMatrix() {
      if(this.transform != null) {
         return this.transform.getMatrix();
      } else {
         this.matrix.reset();
         return this.matrix;
      }
   }

   @Override
   public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
      // A name that does not match at this depth ends the search for this whole subtree.
      if(!keyPath.matches(this.getName(), depth)) {
         return;
      } else {
         // A group named "__container" adds no key and is never matched itself, but its children
         // are still searched.
         if(!"__container".equals(this.getName())) {
            currentPartialKeyPath = currentPartialKeyPath.addKey(this.getName());
            if(keyPath.fullyResolvesTo(this.getName(), depth)) {
               accumulator.add(currentPartialKeyPath.resolve(this));
            }
         }

         if(keyPath.propagateToChildren(this.getName(), depth)) {
            depth += keyPath.incrementDepthBy(this.getName(), depth);

            for(int i = 0; i < this.contents.size(); ++i) {
               Content content = this.contents.get(i);
               if(content instanceof KeyPathElement) {
                  ((KeyPathElement)content).resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
               }
            }
         }

      }
   }

   @Override
   public <T> void addValueCallback(T property, ValueCallback<T> callback) {
      // Only the group transform receives value callbacks; without one they are ignored.
      if(this.transform != null) {
         this.transform.addValueCallback(property, callback);
      }
   }
}
