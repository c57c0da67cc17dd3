/*
 * Clips drawing to a rounded rectangle that covers the view before ImageView draws, which gives
 * the image rounded corners.
 */
package com.lanrovik.starchef.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners (a tenth of its smaller side).
 */
public class RoundedCornerImageView extends ImageView {
	private Path path = new Path();

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 200x100 view the radius is 10 px; it is worked out on each draw, so size changes
		// are followed.
		float radius = Math.min(getWidth(), getHeight()) / 10f;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
