/*
 * Holds scale, a vertical factor, alpha and colour as plain state that animators set by property
 * name. draw applies that state about the centre of the bounds, then hands the shape to the
 * subclass's drawSelf. start builds the subclass's animation once, sets it to repeat forever after
 * the sprite's delay, and each frame calls invalidateSelf so whoever hosts the drawable redraws.
 * Each setter also invalidates.
 */
package ir.dalvoria.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * One shape of a spinner: a drawable in the colour set with setColor, scaled about its centre,
 * whose animation from onCreateAnimation runs while the ProgressBar showing it is animating.
 */
public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    /**
     * Shared with drawSelf in subclasses; draw resets its colour and alpha before each shape is
     * drawn.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1;
    private float scaleY = 1;
    private int alpha = 255;
    private int color = Color.WHITE;
    /**
     * Zero unless set; it takes effect only if it is set before the first start, because that is
     * when the animator reads it.
     */
    private long animationDelay;
    /**
     * Null until the first start, then kept and reused by later start and stop calls.
     */
    private ValueAnimator animator;

    public abstract ValueAnimator onCreateAnimation();

    protected abstract void drawSelf(Canvas canvas, Rect bounds);

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public float getScale() {
        return scale;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        invalidateSelf();
    }

    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    public void setAnimationDelay(long animationDelay) {
        this.animationDelay = animationDelay;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        // The vertical factor is scale times scaleY, so scale 0.5 with scaleY 0.4 draws at half
        // width and 0.2 height, shrunk toward the centre.
        canvas.scale(scale, scale * scaleY, bounds.exactCenterX(), bounds.exactCenterY());
        paint.setColor(color);
        // Multiplies the colour's own alpha by the sprite alpha: opaque white with alpha 153 gives
        // 153, and a colour alpha of 128 gives 128*153/255 = 76 after integer division.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        drawSelf(canvas, bounds);
        canvas.restore();
    }

    @Override
    public void start() {
        // Building and configuring only here means the update listener is added once, however many
        // times start is called.
        if (animator == null) {
            animator = onCreateAnimation();
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(animationDelay);
            animator.addUpdateListener(this);
        }
        // isStarted is already true during the start delay, so a second start neither restarts nor
        // resets the stagger.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            // end moves the animator to its final values and stops it, and the object is kept so
            // the next start reuses it.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        // ValueAnimator reports false while the start delay is still counting down.
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }
}
