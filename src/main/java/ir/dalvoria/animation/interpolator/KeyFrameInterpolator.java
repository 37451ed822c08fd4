package ir.dalvoria.animation.interpolator;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Applies one curve within each segment between neighbouring key-frame fractions, so that every
 * key frame is eased into and out of.
 */
public class KeyFrameInterpolator implements Interpolator {

    private final Interpolator interpolator;
    private final float[] fractions;

    public KeyFrameInterpolator(Interpolator interpolator, float... fractions) {
        this.interpolator = interpolator;
        this.fractions = fractions;
    }

    /**
     * The cubic Bezier curve with control points (controlX1, controlY1) and (controlX2, controlY2)
     * in each segment.
     */
    public static KeyFrameInterpolator pathInterpolator(float controlX1, float controlY1,
                                                        float controlX2, float controlY2,
                                                        float... fractions) {
        return new KeyFrameInterpolator(
                PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2), fractions);
    }

    @Override
    public float getInterpolation(float input) {
        for (int i = 1; i < fractions.length; i++) {
            float start = fractions[i - 1];
            float end = fractions[i];
            if (input <= end) {
                float length = end - start;
                return length == 0 ? end : start + length * interpolator.getInterpolation((input - start) / length);
            }
        }
        return input;
    }
}
