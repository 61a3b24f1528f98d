/*
 * Interpolates color stops between keyframes. Each result is written into one ColorStops buffer
 * whose size comes from the first keyframe's start value.
 */
package gotit;

import java.util.List;

public class ColorKeyframeInterpolator extends KeyframeAnimator<ColorStops> {

    public final ColorStops colors;

    public ColorKeyframeInterpolator(List<AnimationKeyframe<ColorStops>> keyframes) {
        super(keyframes);

        ColorStops colors = keyframes.get(0).startValue;
        int numColors = colors != null ? colors.getSize() : 0;
        // Every interpolate call returns this same instance, so copy it to keep a value past the
        // next call. A null first start value gives zero stops.
        this.colors = new ColorStops(new float[numColors], new int[numColors]);
    }

    @Override
    public ColorStops interpolate(AnimationKeyframe<ColorStops> keyframe, float progress) {
        colors.lerp(keyframe.startValue, keyframe.endValue, progress);
        return colors;
    }
}
