package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/** The category (x) axis along the bottom of the plot. */
public class CategoryAxis {
    private boolean tickMarksVisible = true;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CategoryAxis() {
        axisPaint.setColor(Color.GRAY);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(20);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getAxisPaint() {
        return axisPaint;
    }

    public void setTickMarksVisible(boolean visible) {
        tickMarksVisible = visible;
    }

    /** Axis line at y; tick mark and label (when not empty) under each x of xs. */
    public void render(Canvas canvas, float left, float right, float y, float[] xs, List<String> labels) {
        canvas.drawLine(left, y, right, y, axisPaint);
        for (int i = 0; i < xs.length; i++) {
            if (tickMarksVisible) {
                canvas.drawLine(xs[i], y, xs[i], y + 6, axisPaint);
            }
            String label = i < labels.size() ? labels.get(i) : null;
            if (label != null && label.length() > 0) {
                canvas.drawText(label, xs[i], y + 8 + labelPaint.getTextSize(), labelPaint);
            }
        }
    }
}
