package ir.dalvoria.style;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A filled circle as large as the sprite's bounds allow.
 */
public abstract class CircleSprite extends Sprite {

    @Override
    protected void drawSelf(Canvas canvas, Rect bounds) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }
}
