package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import android.graphics.Canvas;

import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.CategoryAxis;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.DataAxis;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.plot.PlotGrid;

import java.util.ArrayList;
import java.util.List;

/** Chart with a value axis, a category axis and a grid inside padding of the chart range. */
public abstract class AxesChart {
    protected final DataAxis dataAxis = new DataAxis();
    protected final CategoryAxis categoryAxis = new CategoryAxis();
    protected final PlotGrid plotGrid = new PlotGrid();
    protected List<String> categories = new ArrayList<String>();
    protected float width, height, paddingLeft, paddingTop, paddingRight, paddingBottom;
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
        return width - paddingRight;
    }

    public float plotBottom() {
        return height - paddingBottom;
    }

    /** y of a value in the plot (clamped to the axis range). */
    public float valueToY(double value) {
        return dataAxis.valueToY(value, plotTop(), plotBottom());
    }

    /** Number of x positions: the categories or the data, whichever is more. */
    public int positionCount() {
        return Math.max(categories.size(), dataCount());
    }

    /** x of position index: positions spread from the left to the right edge of the plot. */
    public float positionX(int index) {
        int count = positionCount();
        if (count <= 1) {
            return plotLeft();
        }
        return plotLeft() + index * (plotRight() - plotLeft()) / (count - 1);
    }

    /** Reports a dot drawn at (x, y) of radius r: its bounds, its centre x and the bottom of a second dot at y2. */
    protected void reportDot(float x, float y, float y2, float r) {
        if (dotPaintInterface != null) {
            dotPaintInterface.dotPaintText(x - r, y - r, x + r, y + r, x, y2 + r);
        }
    }

    protected abstract int dataCount();

    protected abstract void renderPlot(Canvas canvas);

    /** Grid, data, then axes; nothing before the chart range is set. */
    public void render(Canvas canvas) {
        if (plotRight() <= plotLeft() || plotBottom() <= plotTop()) {
            return;
        }
        List<Double> ticks = dataAxis.ticks();
        float[] ys = new float[ticks.size()];
        for (int i = 0; i < ys.length; i++) {
            ys[i] = valueToY(ticks.get(i));
        }
        plotGrid.render(canvas, plotLeft(), plotRight(), ys);
        renderPlot(canvas);
        float[] xs = new float[categories.size()];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = positionX(i);
        }
        categoryAxis.render(canvas, plotLeft(), plotRight(), plotBottom(), xs, categories);
        dataAxis.render(canvas, plotLeft(), plotTop(), plotBottom());
    }
}
