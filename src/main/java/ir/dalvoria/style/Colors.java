/*
 * Holds an eight-entry palette of packed ARGB color ints, parsed once. Interface fields are
 * implicitly public static final.
 */
package ir.dalvoria.style;

import android.graphics.Color;

public interface Colors {

    int[] colors = {
            Color.parseColor("#ffffffff"),
            Color.parseColor("#009900"),
            Color.parseColor("#00BD9C"),
            Color.parseColor("#227FBB"),
            Color.parseColor("#7F8C8D"),
            Color.parseColor("#FFCC5C"),
            Color.parseColor("#D55400"),
            Color.parseColor("#6f6f6f")
    };

}
