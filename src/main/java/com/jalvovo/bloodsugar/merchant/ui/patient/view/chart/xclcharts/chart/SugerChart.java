/*
 * Draws blood-sugar lines over the shared axes: each series gets one path through its non-negative
 * bsValue points, and then dots on top in a second pass. Negative values are skipped in both
 * passes, so the path bridges over them and they take no dot index.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Path;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;

import java.util.ArrayList;
import java.util.List;

/** 血糖曲线图：每条记录在 bsValue 处一个点；数值为负的留空（不画点，不计数） */
public class SugerChart extends AxesChart {
	private List<LineData> dataSource = new ArrayList<LineData>();

	public void setDataSource(List<LineData> dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	protected int dataCount() {
		// The slot count is the length of the longest series.
		int count = 0;
		for (LineData line : dataSource) {
			count = Math.max(count, line.getLinePoint().size());
		}
		return count;
	}

	/** 已画的点从0开始计数，等于 selIndex 的点画成选中样式 */
	@Override
	protected void renderPlot(Canvas canvas) {
		for (LineData line : dataSource) {
			List<MainChildDto> points = line.getLinePoint();
			Path path = new Path();
			boolean first = true;
			for (int i = 0; i < points.size(); i++) {
				double v = points.get(i).getBsValue();
				if (v < 0) {
					continue;
				}
				if (first) {
					path.moveTo(positionX(i), valueToY(v));
				} else {
					path.lineTo(positionX(i), valueToY(v));
				}
				first = false;
			}
			canvas.drawPath(path, line.getLinePaint());
			// Dots are drawn after the path so they cover it. For example, values [5.1, -1, 6.3]
			// give dot 0 at list index 0 and dot 1 at list index 2.
			int dot = 0;
			for (int i = 0; i < points.size(); i++) {
				double v = points.get(i).getBsValue();
				if (v < 0) {
					continue;
				}
				float x = positionX(i), y = valueToY(v);
				line.renderDot(canvas, x, y, dot++ == selIndex);
				reportDot(x, y, y, line.getDotRadius());
			}
		}
	}
}
