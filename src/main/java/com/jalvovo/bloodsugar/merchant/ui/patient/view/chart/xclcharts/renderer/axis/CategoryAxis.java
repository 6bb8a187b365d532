/*
 * Draws the horizontal category axis: a line across the plot bottom, then a 6px tick and a
 * centered label below each x position given. The caller supplies both the x positions and the
 * labels, and the two lists may differ in length.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/** 绘图区底部的分类（x）轴 */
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

    /** 在 y 处画轴线；xs 的每个 x 下画刻度和标签（标签不为空时） */
    public void render(Canvas canvas, float left, float right, float y, float[] xs, List<String> labels) {
        canvas.drawLine(left, y, right, y, axisPaint);
        for (int i = 0; i < xs.length; i++) {
            if (tickMarksVisible) {
                canvas.drawLine(xs[i], y, xs[i], y + 6, axisPaint);
            }
            // Positions beyond the end of the label list get no label, and labels beyond the last
            // x are never drawn.
            String label = i < labels.size() ? labels.get(i) : null;
            if (label != null && label.length() > 0) {
                // The baseline sits 8px under the axis plus one text height, so the label's top
                // clears the 6px tick.
                canvas.drawText(label, xs[i], y + 8 + labelPaint.getTextSize(), labelPaint);
            }
        }
    }
}
