/*
 * A ring sprite that expands and fades over a one-second cycle, using a cubic path interpolator
 * across three keyframes.
 */
package ir.dalvoria.style;

import android.animation.ValueAnimator;

import ir.dalvoria.animation.SpriteAnimatorBuilder;
import ir.dalvoria.animation.interpolator.KeyFrameInterpolator;

public class PulseRing extends RingSprite {

    public PulseRing() {
        // Starting at scale 0 keeps the ring hidden before the animation starts.
        setScale(0);
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        // At 0.7 of the cycle, scale has reached 1 and alpha is 178 of 255. Scale then holds while
        // alpha falls to 0 at the end.
        float fractions[] = new float[]{0f, 0.7f, 1f};
        return new SpriteAnimatorBuilder(this).
                scale(fractions, 0f, 1f, 1f)
                .alpha(fractions, 255, 178, 0)
                .duration(1000)
                .interpolator(KeyFrameInterpolator.pathInterpolator(0.21f, 0.53f, 0.56f, 0.8f, fractions))
                .build();
    }
}
