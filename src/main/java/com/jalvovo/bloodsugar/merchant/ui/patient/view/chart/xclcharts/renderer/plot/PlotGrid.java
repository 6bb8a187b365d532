/*
 * Draws horizontal grid lines across the plot at the y positions the caller passes; they stay
 * hidden until showHorizontalLines is called. For each render, linePaint builds a fresh copy of
 * the configured paint and adds or removes a dash effect by style, so the stored paint is never
 * changed.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.XEnum;

/** 绘图区的横向网格线，调用 showHorizontalLines() 后才显示 */
public class PlotGrid {
    private boolean horizontalLinesVisible = false;
    private XEnum.LineStyle horizontalLineStyle = XEnum.LineStyle.SOLID;
    private final Paint horizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlotGrid() {
        horizontalLinePaint.setColor(Color.LTGRAY);
    }

    public void showHorizontalLines() {
        horizontalLinesVisible = true;
    }

    public Paint getHorizontalLinePaint() {
        return horizontalLinePaint;
    }

    public void setHorizontalLineStyle(XEnum.LineStyle style) {
        horizontalLineStyle = style;
    }

    /** 画线的画笔：SOLID 不带虚线，DOT 用画笔的虚线（没有时为4px的虚线） */
    public Paint linePaint() {
        // Working on a copy lets SOLID clear the dash without losing a dash effect the caller set
        // on the stored paint.
        Paint paint = new Paint(horizontalLinePaint);
        if (horizontalLineStyle == XEnum.LineStyle.SOLID) {
            paint.setPathEffect(null);
        } else if (paint.getPathEffect() == null) {
            paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        }
        return paint;
    }

    public void render(Canvas canvas, float left, float right, float[] ys) {
        if (!horizontalLinesVisible) {
            return;
        }
        Paint paint = linePaint();
        for (float y : ys) {
            canvas.drawLine(left, y, right, y, paint);
        }
    }
}
