package ir.dalvoria.style;

import android.animation.ValueAnimator;

import ir.dalvoria.animation.SpriteAnimatorBuilder;

/**
 * Two half-transparent circles in the same place, each growing and shrinking over two seconds,
 * one second apart.
 */
public class DoubleBounce extends SpriteContainer {

    public DoubleBounce() {
        super(new Bounce(), new Bounce());
        children[1].setAnimationDelay(1000);
    }

    private static class Bounce extends CircleSprite {

        Bounce() {
            setAlpha(153);
            setScale(0);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            float fractions[] = new float[]{0f, 0.5f, 1f};
            return new SpriteAnimatorBuilder(this)
                    .scale(fractions, 0f, 1f, 0f)
                    .duration(2000)
                    .easeInOut(fractions)
                    .build();
        }
    }
}
