package gotit;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * This class contains the default properties for the different animation interpolators that we use.
 */
public class AnimationInterpolators {

    /**
     * A linear interpolator where the rate of change is constant
     */
    public static final TimeInterpolator LINEAR = new LinearInterpolator();

    public static final TimeInterpolator CUSTOM_INTERPOLATOR_B = new CustomInterpolatorB();

    public static final TimeInterpolator CUSTOM_INTERPOLATOR_C = new CustomInterpolatorC();

    public static final TimeInterpolator CUSTOM_INTERPOLATOR_D = new CustomInterpolatorD();

    /**
     * An interpolator where the rate of change starts out quickly and then decelerates
     */
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    /**
     * Linearly interpolate between two values.
     *
     * @param startValue The start value.
     * @param endValue   The end value.
     * @param fraction   The fraction from the start to the end.
     * @return The calculated interpolation value
     */
    public static int lerpInt(final int startValue, final int endValue, final float fraction) {
        // The delta is rounded, so a start of 10, an end of 20 and a fraction of 0.25 give 10 +
        // round(2.5) = 13. A fraction outside 0 to 1 extrapolates past the ends.
        return startValue + Math.round(fraction * (endValue - startValue));
    }

    /**
     * Linearly interpolate between two values.
     *
     * @param startValue The start value.
     * @param endValue   The end value.
     * @param fraction   The fraction from the start to the end.
     * @return The calculated interpolation value
     */
    public static float lerpFloat(final float startValue, final float endValue, final float fraction) {
        // Same formula without rounding. Here 10, 20 and 0.25 give 12.5.
        return startValue + fraction * (endValue - startValue);
    }
}
