package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** The value (y) axis: range min..max divided in steps. */
public class DataAxis {
    private double min, max, steps;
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

    /** min, min+steps, ... up to max; only min (and max) when steps or the range are not positive. */
    public List<Double> ticks() {
        List<Double> ticks = new ArrayList<Double>();
        if (steps <= 0 || max <= min) {
            ticks.add(min);
            if (max > min) {
                ticks.add(max);
            }
            return ticks;
        }
        for (int i = 0; min + i * steps <= max + 1e-9; i++) {
            ticks.add(min + i * steps);
        }
        return ticks;
    }

    /** y of a value between bottom (min) and top (max); values outside the range are clamped; bottom for an empty range. */
    public float valueToY(double value, float top, float bottom) {
        if (max <= min) {
            return bottom;
        }
        double v = Math.max(min, Math.min(max, value));
        return bottom - (float) ((v - min) / (max - min) * (bottom - top));
    }

    /** Label of a tick or value: at most two decimals, no trailing zeros. */
    public static String label(double value) {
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
                canvas.drawText(label(tick), x - 8, y + tickLabelPaint.getTextSize() / 3, tickLabelPaint);
            }
        }
    }
}
