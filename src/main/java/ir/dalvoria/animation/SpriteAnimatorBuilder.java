/*
 * Collects one keyframed PropertyValuesHolder per property call, along with a duration (2000 ms
 * unless changed) and an optional interpolator. build joins them into an ObjectAnimator aimed at
 * the sprite. ObjectAnimator resolves the names "scale", "scaleY" and "alpha" to the sprite's
 * setScale, setScaleY and setAlpha. The calls may come in any order before build, and each
 * property call adds one more holder.
 */
package ir.dalvoria.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.Interpolator;

import ir.dalvoria.animation.interpolator.Ease;
import ir.dalvoria.animation.interpolator.KeyFrameInterpolator;
import ir.dalvoria.style.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a sprite's animation: each property takes values[i] at fraction fractions[i] of the
 * duration.
 */
public class SpriteAnimatorBuilder {

    private final Sprite sprite;
    private final List<PropertyValuesHolder> holders = new ArrayList<PropertyValuesHolder>();
    /**
     * Used when duration is never called; the shapes in this code set it explicitly.
     */
    private long duration = 2000;
    /**
     * Stays null unless interpolator or easeInOut is called, and ValueAnimator treats a null
     * interpolator as linear.
     */
    private Interpolator interpolator;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public SpriteAnimatorBuilder scale(float fractions[], float... values) {
        return floats("scale", fractions, values);
    }

    public SpriteAnimatorBuilder scaleY(float fractions[], float... values) {
        return floats("scaleY", fractions, values);
    }

    public SpriteAnimatorBuilder alpha(float fractions[], int... values) {
        // The array length comes from values, so fractions needs at least that many entries or the
        // loop throws ArrayIndexOutOfBoundsException; any extra fractions are ignored. Alpha uses
        // int key frames because Sprite.setAlpha takes an int.
        Keyframe[] keyframes = new Keyframe[values.length];
        for (int i = 0; i < values.length; i++) {
            keyframes[i] = Keyframe.ofInt(fractions[i], values[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe("alpha", keyframes));
        return this;
    }

    private SpriteAnimatorBuilder floats(String property, float fractions[], float... values) {
        // The length rule on fractions is the same as in alpha; float key frames match the float
        // setters for scale and scaleY.
        Keyframe[] keyframes = new Keyframe[values.length];
        for (int i = 0; i < values.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], values[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(property, keyframes));
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public SpriteAnimatorBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Eases in and out between each pair of neighbouring fractions.
     */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        // When these fractions match the ones given to the property calls, as they do in
        // DoubleBounce and Wave, every key frame sits at the end of one eased segment.
        return interpolator(new KeyFrameInterpolator(Ease.inOut(), fractions));
    }

    public ObjectAnimator build() {
        // Every property added so far runs on this one animator, sharing its duration and
        // interpolator.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite,
                holders.toArray(new PropertyValuesHolder[holders.size()]));
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }
}
