/*
 * TextView that draws a 1dp dashed line through its centre, using its current text color. The line
 * is vertical when the view is taller than it is wide, and horizontal otherwise.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 虚线（颜色取文字颜色；高大于宽时为竖线，否则为横线）
 */
public class DashedLine extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp);
		// Dashes are 4dp long with 3dp gaps. At density 2 that gives 8px dashes, 6px gaps and a
		// 2px stroke.
		paint.setPathEffect(new DashPathEffect(new float[] { 4 * dp, 3 * dp }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		// The color is read on every draw, so setTextColor changes the line color at the next
		// redraw.
		paint.setColor(getCurrentTextColor());
		path.reset();
		// A square view gets a horizontal line.
		if (h > w) {
			path.moveTo(w / 2f, 0);
			path.lineTo(w / 2f, h);
		} else {
			path.moveTo(0, h / 2f);
			path.lineTo(w, h / 2f);
		}
		canvas.drawPath(path, paint);
	}
}
