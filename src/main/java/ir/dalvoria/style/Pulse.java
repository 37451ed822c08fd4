/*
 * A circle sprite that grows from zero to full size while fading from opaque to transparent over
 * one second, with easing between two keyframes.
 */
package ir.dalvoria.style;

import android.animation.ValueAnimator;

import ir.dalvoria.animation.SpriteAnimatorBuilder;

public class Pulse extends CircleSprite {

    public Pulse() {
        // Starting at scale 0 keeps the circle invisible until the animation runs.
        setScale(0);
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        float fractions[] = new float[]{0f, 1f};
        return new SpriteAnimatorBuilder(this).
                scale(fractions, 0f, 1f)
                .alpha(fractions, 255, 0)
                .duration(1000)
                .easeInOut(fractions)
                .build();
    }
}
