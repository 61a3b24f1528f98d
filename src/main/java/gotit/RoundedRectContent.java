/*
 * Builds and caches an animated rounded-rectangle path. The constructor creates position, size and
 * corner-radius animations, registers them with the host and listens to each. Any update only
 * clears the cache and asks the drawable to redraw. The path is rebuilt lazily on the next getPath
 * call, then trimmed by the simultaneous trim paths collected in setContents. addValueCallback
 * lets callers override any of the three animated values.
 */
package gotit;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class RoundedRectContent implements BaseKeyframeAnimation.AnimationListener, KeyPathElement, Drawable2 {
    /**
     * Cache flag: cleared by every animation or trim update, set again once getPath has rebuilt
     * the path.
     */
    public boolean pathValid;
    public final Path path = new Path();
    public final RectF rect = new RectF();
    /**
     * Filled by setContents and applied to every rebuilt path.
     */
    public TrimPathGroup trimPaths = new TrimPathGroup();
    public final String name;
    public final boolean hidden;
    public final LottieDrawable drawable;
    public final BaseKeyframeAnimation<?, PointF> positionAnimation;
    public final BaseKeyframeAnimation<?, PointF> sizeAnimation;
    public final BaseKeyframeAnimation<?, Float> cornerRadiusAnimation;

    public RoundedRectContent(LottieDrawable drawable, AnimationHost animationHost, RoundedRectangle roundedRectangle) {
        this.name = roundedRectangle.getName();
        this.hidden = roundedRectangle.isHidden();
        this.drawable = drawable;
        this.positionAnimation = roundedRectangle.getPosition().createAnimation();
        this.sizeAnimation = roundedRectangle.getSize().createAnimation();
        this.cornerRadiusAnimation = roundedRectangle.getCornerRadius().createAnimation();

        animationHost.addAnimation(this.positionAnimation);
        animationHost.addAnimation(this.sizeAnimation);
        animationHost.addAnimation(this.cornerRadiusAnimation);

        this.positionAnimation.addUpdateListener(this);
        this.sizeAnimation.addUpdateListener(this);
        this.cornerRadiusAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {

        invalidatePath();
    }

    /**
     * Only marks the path stale; the geometry is recomputed on the next getPath, so several
     * updates in one frame cost a single rebuild.
     */
    public final void invalidatePath() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }
        // The same Path object is reused, so a reference returned earlier changes when the path is
        // rebuilt.
        path.reset();

        // A hidden shape yields an empty path, still marked valid so later calls skip the rebuild.
        if (hidden) {
            pathValid = true;
            return path;
        }

        final PointF size = sizeAnimation.getValue();
        final float halfWidth = size.x / 2f;
        final float halfHeight = size.y / 2f;
        // With no corner-radius animation the corners are square.
        float radius = cornerRadiusAnimation == null
                ? 0f
                : ((FloatAnimation) cornerRadiusAnimation).getFloatValue();
        // Clamp so the arcs cannot overlap: for size 100x40 and radius 30, halfWidth is 50 and
        // halfHeight 20, so the radius becomes 20 and the short sides turn into full half-circles.
        final float maxRadius = Math.min(halfWidth, halfHeight);
        if (radius > maxRadius) {
            radius = maxRadius;
        }
        final PointF point = positionAnimation.getValue();
        // The position is the center; drawing starts on the right edge just below the top-right
        // arc. For center (0,0), size 100x40 and radius 10 this moves to (50,-10) and draws down
        // to (50,10).
        path.moveTo(point.x + halfWidth, point.y - halfHeight + radius);
        path.lineTo(point.x + halfWidth, point.y + halfHeight - radius);
        if (radius > 0) {
            // Each corner arc sits in a square of side 2*radius in that corner; angles run
            // clockwise with y pointing down, so 0 to 90 sweeps from the right edge to the bottom
            // edge.
            rect.set(point.x + halfWidth - 2 * radius,
                    point.y + halfHeight - 2 * radius,
                    point.x + halfWidth,
                    point.y + halfHeight);
            // forceMoveTo is false so the arc joins the preceding line instead of starting a new
            // contour.
            path.arcTo(rect, 0, 90, false);
        }

        path.lineTo(point.x - halfWidth + radius, point.y + halfHeight);
        if (radius > 0) {
            rect.set(point.x - halfWidth,
                    point.y + halfHeight - 2 * radius,
                    point.x - halfWidth + 2 * radius,
                    point.y + halfHeight);
            path.arcTo(rect, 90, 90, false);
        }
        path.lineTo(point.x - halfWidth, point.y - halfHeight + radius);
        if (radius > 0) {
            rect.set(point.x - halfWidth,
                    point.y - halfHeight, point.x - halfWidth + 2 * radius,
                    point.y - halfHeight + 2 * radius);
            path.arcTo(rect, 180, 90, false);
        }
        path.lineTo(point.x + halfWidth - radius, point.y - halfHeight);
        if (radius > 0) {
            rect.set(point.x + halfWidth - 2 * radius,
                    point.y - halfHeight,
                    point.x + halfWidth,
                    point.y - halfHeight + 2 * radius);
            path.arcTo(rect, 270, 90, false);
        }
        // Closing completes the top edge back to the start point before trimming.
        path.close();

        // Trimming runs after the full outline exists, so the trim fractions cover the whole
        // perimeter.
        trimPaths.apply(path);
        pathValid = true;
        return path;
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only contents listed before this shape are scanned, and only trims of the simultaneous
        // type are kept; registering as listener makes trim changes invalidate the path through
        // onValueChanged.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == TrimPath.Type.SIMULTANEOUSLY) {
                    this.trimPaths.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
            KeyPath currentPartialKeyPath) {
        KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        // Properties are matched by identity and unmatched ones are ignored; the unchecked casts
        // rely on the caller passing a callback whose type fits the property.
        if (property == LottieProperty.RECTANGLE_SIZE) {
            sizeAnimation.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == LottieProperty.POSITION) {
            positionAnimation.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == LottieProperty.CORNER_RADIUS) {
            cornerRadiusAnimation.setValueCallback((ValueCallback<Float>) callback);
        }
    }
}
