/*
 * Clips drawing to the largest circle centred in the view, lets ImageView draw the centre-cropped
 * image inside that clip, then strokes a ring of 3 dp on top without the clip. setBorderColor only
 * changes the ring's paint and asks for a redraw.
 */
package ir.dalvoria.Adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: shows its image cropped to a circle, ringed by a border in the colour given to
 * setBorderColor.
 */
public class CircularMusicProgressBar extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path circle = new Path();

	public CircularMusicProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Converts 3 dp to pixels, so on a density-2 screen the ring is 6 px wide.
		borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		// The radius is the smaller half-size, so a 200x100 view gives centre (100, 50) and radius
		// 50, and the circle touches the top and bottom edges.
		float radius = Math.min(x, y);
		circle.reset();
		circle.addCircle(x, y, radius, Path.Direction.CW);
		// The save/restore pair limits the clip to the image, so the ring drawn afterwards is not
		// cut.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
		// The ring is pulled in by half its stroke so it stays inside the view: with radius 50 and
		// a 6 px stroke the line is centred at 47 and its outer edge lies at 50.
		canvas.drawCircle(x, y, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
	}
}
