/*
 * Base class for charts with a value axis, a category axis and horizontal grid lines. The plot
 * area is the range given to setChartRange minus the padding. Subclasses supply dataCount and
 * renderPlot. render draws the grid at the axis ticks, then the subclass's plot, then the category
 * labels at positionX, then the value axis.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import android.graphics.Canvas;

import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.CategoryAxis;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.DataAxis;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.plot.PlotGrid;

import java.util.ArrayList;
import java.util.List;

/** 带数值轴、分类轴和网格的图表，绘图区在图表范围的内边距之内 */
public abstract class AxesChart {
	protected final DataAxis dataAxis = new DataAxis();
	protected final CategoryAxis categoryAxis = new CategoryAxis();
	protected final PlotGrid plotGrid = new PlotGrid();
	/**
	 * Category labels. setCategories stores the given list object itself.
	 */
	protected List<String> categories = new ArrayList<String>();
	protected float width, height, paddingLeft, paddingTop, paddingRight, paddingBottom;
	/**
	 * Starts at -1 and is only stored here, for subclasses to read.
	 */
	protected int selIndex = -1;
	protected PressureChart.DotPaintInterface dotPaintInterface;

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public PlotGrid getPlotGrid() {
		return plotGrid;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}

	public void setDotPaintInterface(PressureChart.DotPaintInterface dotPaintInterface) {
		this.dotPaintInterface = dotPaintInterface;
	}

	public float plotLeft() {
		return paddingLeft;
	}

	public float plotTop() {
		return paddingTop;
	}

	public float plotRight() {
		// The right and bottom edges are the range minus the padding: width 400 with paddingRight
		// 20 gives 380.
		return width - paddingRight;
	}

	public float plotBottom() {
		return height - paddingBottom;
	}

	/** 数值在绘图区中的 y（超出坐标轴范围时取边界） */
	public float valueToY(double value) {
		return dataAxis.valueToY(value, plotTop(), plotBottom());
	}

	/** x 位置的个数：分类数与数据数取大者 */
	public int positionCount() {
		return Math.max(categories.size(), dataCount());
	}

	/** 第 index 个位置的 x：从绘图区左边到右边均匀分布 */
	public float positionX(int index) {
		int count = positionCount();
		// With one position or none, the single point sits at the left edge, which also avoids
		// dividing by zero.
		if (count <= 1) {
			return plotLeft();
		}
		// Positions include both edges: with left 40, right 340 and 4 positions, x is 40, 140, 240
		// and 340.
		return plotLeft() + index * (plotRight() - plotLeft()) / (count - 1);
	}

	/** 通知画在 (x, y)、半径 r 的圆点：它的边界、圆心 x 及画在 y2 的第二个点的底部 */
	protected void reportDot(float x, float y, float y2, float r) {
		// Without an interface, dots are still drawn but not reported.
		if (dotPaintInterface != null) {
			dotPaintInterface.dotPaintText(x - r, y - r, x + r, y + r, x, y2 + r);
		}
	}

	protected abstract int dataCount();

	protected abstract void renderPlot(Canvas canvas);

	/** 先画网格，再画数据，最后画坐标轴；未设置图表范围时不画 */
	public void render(Canvas canvas) {
		// Drawing is also skipped when the padding leaves no room, for example when paddingLeft
		// plus paddingRight is at least the width.
		if (plotRight() <= plotLeft() || plotBottom() <= plotTop()) {
			return;
		}
		// Each tick value is mapped to a y once, and those values place the grid lines.
		List<Double> ticks = dataAxis.ticks();
		float[] ys = new float[ticks.size()];
		for (int i = 0; i < ys.length; i++) {
			ys[i] = valueToY(ticks.get(i));
		}
		plotGrid.render(canvas, plotLeft(), plotRight(), ys);
		renderPlot(canvas);
		// Only positions that have a category get a label. With 3 categories and 5 data points,
		// positions 3 and 4 are left unlabelled.
		float[] xs = new float[categories.size()];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = positionX(i);
		}
		categoryAxis.render(canvas, plotLeft(), plotRight(), plotBottom(), xs, categories);
		dataAxis.render(canvas, plotLeft(), plotTop(), plotBottom());
	}
}
