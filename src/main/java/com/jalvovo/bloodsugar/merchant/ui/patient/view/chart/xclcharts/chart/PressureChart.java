/*
 * Draws a blood-pressure chart over the shared axes. It first draws dashed reference lines at two
 * offsets above the axis minimum. Then, for each series, it draws a high-pressure path, a
 * low-pressure path and a vertical bar joining each pair, and last the dots on both ends. Records
 * with either value negative are skipped in both passes, so the paths bridge over them and they
 * take no dot index. Both offsets start at 0, which hides their lines until setHight or setLow
 * gives a positive offset.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;

import java.util.ArrayList;
import java.util.List;

/** 血压图：每条记录一个高压点和一个低压点，中间连一根柱；数值为负的记录留空 */
public class PressureChart extends AxesChart {

	/** 圆点画在哪里：边界、圆心 x 及第二个（低压）点的底部 */
	public interface DotPaintInterface {
		void dotPaintText(float left, float top, float right, float bottom, float leftX, float bottom2);
	}

	private List<PressureLineData> dataSource = new ArrayList<PressureLineData>();
	/**
	 * These are offsets from the axis minimum, not absolute pressures; 0 or less means no line.
	 */
	private int hight, low;
	private final Paint referencePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PressureChart() {
		referencePaint.setColor(0xFFFF4800);
		referencePaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
	}

	public void setDataSource(List<PressureLineData> dataSource) {
		this.dataSource = dataSource;
	}

	/** 参考线在坐标轴最小值 + offset（120 mmHg） */
	public void setHight(int offset) {
		hight = offset;
	}

	/** 参考线在坐标轴最小值 + offset（80 mmHg） */
	public void setLow(int offset) {
		low = offset;
	}

	/** offset 在 (0, max - min] 之内才画参考线 */
	public boolean isReferenceVisible(int offset) {
		// Example: with an axis of 40..200, offset 120 draws at 160, while offset 170 would reach
		// 210 and is hidden.
		return offset > 0 && dataAxis.getAxisMin() + offset <= dataAxis.getAxisMax();
	}

	@Override
	protected int dataCount() {
		int count = 0;
		for (PressureLineData line : dataSource) {
			// The slot count is the length of the longest series, not the sum of all series.
			count = Math.max(count, line.getLinePoint().size());
		}
		return count;
	}

	@Override
	protected void renderPlot(Canvas canvas) {
		// Reference lines come first so that data drawn afterwards sits on top of them.
		for (int offset : new int[]{hight, low}) {
			if (isReferenceVisible(offset)) {
				float y = valueToY(dataAxis.getAxisMin() + offset);
				canvas.drawLine(plotLeft(), y, plotRight(), y, referencePaint);
			}
		}
		for (PressureLineData line : dataSource) {
			List<MainChildDto> points = line.getLinePoint();
			Path highs = new Path(), lows = new Path();
			// The first valid record starts both paths with moveTo and later ones join with
			// lineTo, so a skipped record is bridged by a straight segment.
			boolean first = true;
			for (int i = 0; i < points.size(); i++) {
				MainChildDto p = points.get(i);
				if (p.getHighPressure() < 0 || p.getLowPressure() < 0) {
					continue;
				}
				float x = positionX(i), yHigh = valueToY(p.getHighPressure()), yLow = valueToY(p.getLowPressure());
				if (first) {
					highs.moveTo(x, yHigh);
					lows.moveTo(x, yLow);
				} else {
					highs.lineTo(x, yHigh);
					lows.lineTo(x, yLow);
				}
				first = false;
				canvas.drawLine(x, yHigh, x, yLow, line.getLinePaint());
			}
			canvas.drawPath(highs, line.getLinePaint());
			canvas.drawPath(lows, line.getLinePaint());
			// Only drawn pairs are counted, so selIndex picks the n-th valid record, not the list
			// index. For example, if record 1 is skipped, selIndex 1 selects record 2.
			int dot = 0;
			// This second pass repeats the skip test and the positions because dots must go on
			// after both paths are stroked, so that they sit above them.
			for (int i = 0; i < points.size(); i++) {
				MainChildDto p = points.get(i);
				if (p.getHighPressure() < 0 || p.getLowPressure() < 0) {
					continue;
				}
				float x = positionX(i), yHigh = valueToY(p.getHighPressure()), yLow = valueToY(p.getLowPressure());
				// Both dots of a pair share one selected state.
				boolean selected = dot++ == selIndex;
				line.renderDot(canvas, x, yHigh, selected);
				line.renderDot(canvas, x, yLow, selected);
				reportDot(x, yHigh, yLow, line.getDotRadius());
			}
		}
	}
}
