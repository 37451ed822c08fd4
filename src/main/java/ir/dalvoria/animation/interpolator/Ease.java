/*
 * Builds an ease-in-out interpolator from a cubic Bezier curve using the support library.
 */
package ir.dalvoria.animation.interpolator;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class Ease {


    public static Interpolator inOut() {
        return PathInterpolatorCompat.create(0.42F, 0F, 0.58F, 1F);
    }

}
