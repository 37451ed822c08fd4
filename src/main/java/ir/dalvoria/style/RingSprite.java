package ir.dalvoria.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A circle outline as large as the sprite's bounds allow, its stroke a twelfth of that size.
 */
public abstract class RingSprite extends Sprite {

    @Override
    protected void drawSelf(Canvas canvas, Rect bounds) {
        float size = Math.min(bounds.width(), bounds.height());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 12);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), (size - size / 12) / 2, paint);
    }
}
