/*
 * Five bars split the width, each with side gaps. The same 1.2 s animation runs on every bar,
 * started 100 ms apart: the bar rises from 0.4 to full height by 20% (240 ms), falls back to 0.4
 * by 40% (480 ms), then rests until the loop ends.
 */
package ir.dalvoria.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

import ir.dalvoria.animation.SpriteAnimatorBuilder;

/**
 * Five bars side by side that stretch to full height and back one after another, 100 ms apart.
 */
public class Wave extends SpriteContainer {

    public Wave() {
        super(new Bar(), new Bar(), new Bar(), new Bar(), new Bar());
        for (int i = 0; i < children.length; i++) {
            // Delays of 0, 100, 200, 300 and 400 ms, set before start so that each animator picks
            // them up.
            children[i].setAnimationDelay(i * 100);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Worked example: bounds 100 px wide give slots of 20 px, and bar i spans from left+4 to
        // left+16, so each bar is 12 px with 8 px between bars. With 103 px the integer division
        // still gives 20, leaving 3 px unused on the right.
        int width = bounds.width() / children.length;
        for (int i = 0; i < children.length; i++) {
            int left = bounds.left + i * width;
            children[i].setBounds(left + width / 5, bounds.top, left + width - width / 5, bounds.bottom);
        }
    }

    private static class Bar extends Sprite {

        Bar() {
            // Starts at the first key-frame value, so a bar looks the same before its delayed
            // animation begins.
            setScaleY(0.4f);
        }

        @Override
        protected void drawSelf(Canvas canvas, Rect bounds) {
            canvas.drawRect(bounds, paint);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            float fractions[] = new float[]{0f, 0.2f, 0.4f, 1f};
            return new SpriteAnimatorBuilder(this)
                    .scaleY(fractions, 0.4f, 1f, 0.4f, 0.4f)
                    .duration(1200)
                    .easeInOut(fractions)
                    .build();
        }
    }
}
