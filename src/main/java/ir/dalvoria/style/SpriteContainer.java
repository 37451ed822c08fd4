/*
 * Makes itself the Drawable callback of every child, so a child's invalidateSelf or scheduling
 * reaches this container and through it the host view. Colour, bounds, start and stop are passed
 * to every child, and drawSelf draws them in array order inside the scale transform that
 * Sprite.draw applies to the container.
 */
package ir.dalvoria.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A spinner made of several sprites: it draws, colours, starts and stops them together, and
 * redraws whenever one of them changes. By default each child fills the container's bounds.
 */
public abstract class SpriteContainer extends Sprite implements Drawable.Callback {

    protected final Sprite[] children;

    protected SpriteContainer(Sprite... children) {
        this.children = children;
        for (Sprite child : children) {
            // Without this callback, a child's invalidateSelf on each animation frame would reach
            // nothing and the spinner would not redraw.
            child.setCallback(this);
        }
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        // Never used, because start is overridden below and so no container animator is built.
        return null;
    }

    @Override
    protected void drawSelf(Canvas canvas, Rect bounds) {
        for (Sprite child : children) {
            child.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Sprite child : children) {
            // Every child gets the same bounds; Wave overrides this to lay its children out side
            // by side.
            child.setBounds(bounds);
        }
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (Sprite child : children) {
            // The children do their own painting, so each one needs the colour; the call to super
            // only keeps getColor in step.
            child.setColor(color);
        }
    }

    @Override
    public void start() {
        for (Sprite child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        for (Sprite child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        // Only the first child is checked, and a container with no children reports false.
        return children.length > 0 && children[0].isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
