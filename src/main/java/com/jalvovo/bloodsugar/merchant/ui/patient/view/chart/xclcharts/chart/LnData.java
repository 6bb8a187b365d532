/*
 * Carries the style of one plotted line: its label, key, line paint, dot paint and dot shape.
 * Charts stroke the path with getLinePaint and then call renderDot for each point, so a dot covers
 * the line beneath it. setLineColor keeps the line paint and the dot paint the same color.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.XEnum;

/** 一条曲线的名称、画笔和圆点样式 */
public class LnData {
	private String label;
	private String lineKey;
	private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
	private int dotRadius = 5;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LnData() {
		// The line paint uses stroke style so paths draw as 2px outlines and not as filled shapes.
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLineKey(String lineKey) {
		this.lineKey = lineKey;
	}

	/** 曲线和圆点的颜色 */
	public void setLineColor(int color) {
		linePaint.setColor(color);
		dotPaint.setColor(color);
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public Paint getDotPaint() {
		return dotPaint;
	}

	public void setDotStyle(XEnum.DotStyle dotStyle) {
		this.dotStyle = dotStyle;
	}

	public void setDotRadius(int dotRadius) {
		this.dotRadius = dotRadius;
	}

	public int getDotRadius() {
		return dotRadius;
	}

	/** 选中的点是1.5倍大的实心圆；RING 是空心圆 */
	public void renderDot(Canvas canvas, float x, float y, boolean selected) {
		if (selected || dotStyle == XEnum.DotStyle.DOT) {
			canvas.drawCircle(x, y, selected ? dotRadius * 1.5f : dotRadius, dotPaint);
			return;
		}
		// For the ring style, a white disc first covers whatever lies under the dot, and then the
		// outline is stroked over it. For example, radius 5 gives a stroke width of 2.5, and radii
		// below 2 are held to width 1.
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setColor(Color.WHITE);
		canvas.drawCircle(x, y, dotRadius, fill);
		// The dot paint is copied so the stroke style does not leak into the shared dot paint,
		// which filled dots still need.
		Paint ring = new Paint(dotPaint);
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(Math.max(1, dotRadius / 2f));
		canvas.drawCircle(x, y, dotRadius, ring);
	}
}
