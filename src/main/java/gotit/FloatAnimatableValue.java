/*
 * Float animatable value built either from a default of 0 or from keyframes. createAnimation wraps
 * the stored keyframes in a FloatKeyframeAnimation.
 */
package gotit;

import java.util.List;

public class FloatAnimatableValue extends BaseAnimatableValue<Float, Float> {

    public FloatAnimatableValue() {
        super(Float.valueOf(0f));
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }

    public FloatAnimatableValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }
}
