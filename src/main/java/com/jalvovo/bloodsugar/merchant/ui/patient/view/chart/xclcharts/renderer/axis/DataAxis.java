/*
 * Maps values between min and max on the vertical axis to screen y, builds the tick values from
 * min in steps, and draws the axis line, tick marks and optional tick labels at those positions.
 * All three numbers start at 0, so until setAxisMin, setAxisMax and setAxisSteps are called the
 * range is empty and every value maps to the bottom edge.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 数值（y）轴：min..max 按 steps 分级 */
public class DataAxis {
    private double min, max, steps;
    /**
     * Tick labels start hidden, while the axis line and tick marks start shown.
     */
    private boolean axisLineVisible = true, tickMarksVisible = true, tickLabelVisible = false;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataAxis() {
        axisPaint.setColor(Color.GRAY);
        tickLabelPaint.setColor(Color.GRAY);
        tickLabelPaint.setTextSize(20);
        tickLabelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setAxisMax(double max) {
        this.max = max;
    }

    public void setAxisMin(double min) {
        this.min = min;
    }

    public void setAxisSteps(double steps) {
        this.steps = steps;
    }

    public double getAxisMin() {
        return min;
    }

    public double getAxisMax() {
        return max;
    }

    public Paint getAxisPaint() {
        return axisPaint;
    }

    public Paint getTickLabelPaint() {
        return tickLabelPaint;
    }

    public void setAxisLineVisible(boolean visible) {
        axisLineVisible = visible;
    }

    public void setTickMarksVisible(boolean visible) {
        tickMarksVisible = visible;
    }

    public void setTickLabelVisible(boolean visible) {
        tickLabelVisible = visible;
    }

    /** min, min+steps, ... 直到 max；steps 或范围不为正时只有 min（和 max） */
    public List<Double> ticks() {
        List<Double> ticks = new ArrayList<Double>();
        // Without a positive step or a non-empty range, the loop below would not end, so the list
        // holds just min, plus max when max exceeds min.
        if (steps <= 0 || max <= min) {
            ticks.add(min);
            if (max > min) {
                ticks.add(max);
            }
            return ticks;
        }
        // The 1e-9 slack keeps the top tick when the floating product overshoots max slightly. For
        // example, with min 0, steps 0.1 and max 0.3, i = 3 gives 0.30000000000000004, which still
        // passes.
        for (int i = 0; min + i * steps <= max + 1e-9; i++) {
            ticks.add(min + i * steps);
        }
        return ticks;
    }

    /** 数值在 bottom（min）与 top（max）之间的 y；超出范围取边界；范围为空时取 bottom */
    public float valueToY(double value, float top, float bottom) {
        if (max <= min) {
            return bottom;
        }
        // Out-of-range values are clamped to the edge. For example, with min 0, max 200, top 0 and
        // bottom 400, value 50 maps to 400 - 0.25 * 400 = 300, and value 250 maps to 0.
        double v = Math.max(min, Math.min(max, value));
        return bottom - (float) ((v - min) / (max - min) * (bottom - top));
    }

    /** 刻度或数值的标签：最多两位小数，去掉末尾的0 */
    public static String label(double value) {
        // For example, 5.0 gives "5", 7.5 gives "7.5" and 6.25 gives "6.25".
        return new DecimalFormat("#0.##").format(value);
    }

    public void render(Canvas canvas, float x, float top, float bottom) {
        if (axisLineVisible) {
            canvas.drawLine(x, top, x, bottom, axisPaint);
        }
        for (double tick : ticks()) {
            float y = valueToY(tick, top, bottom);
            if (tickMarksVisible) {
                canvas.drawLine(x - 6, y, x, y, axisPaint);
            }
            if (tickLabelVisible) {
                // Moving the baseline down by a third of the text size roughly centers the label
                // on its tick; the label is right-aligned 8px left of the axis.
                canvas.drawText(label(tick), x - 8, y + tickLabelPaint.getTextSize() / 3, tickLabelPaint);
            }
        }
    }
}
