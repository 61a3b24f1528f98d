/*
 * Pairs two float keyframe sources so that a single point animation can be created from them,
 * without exposing keyframes of its own.
 */
package gotit;

import android.graphics.PointF;

import java.util.List;

/**
 * Models an animatable value where the x and y dimensions of a point are set in different value
 * models.
 */
public class SplitDimensionPathValue implements AnimatableValue<PointF, PointF> {
    public final FloatKeyframeAnimation xDimension;
    public final FloatKeyframeAnimation yDimension;

    public SplitDimensionPathValue(FloatKeyframeAnimation xDimension, FloatKeyframeAnimation yDimension) {
        this.xDimension = xDimension;
        this.yDimension = yDimension;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // Each call creates fresh x and y animations and wraps them in a
        // SplitDimensionPathKeyframeAnimation.
        return new SplitDimensionPathKeyframeAnimation(xDimension.createAnimation(), yDimension.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when both axes are static; one animated axis makes the whole point animated.
        return xDimension.isStatic() && yDimension.isStatic();
    }
}
