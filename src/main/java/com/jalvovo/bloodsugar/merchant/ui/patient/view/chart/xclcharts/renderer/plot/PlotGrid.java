package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.XEnum;

/** Horizontal grid lines of the plot, hidden until showHorizontalLines(). */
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

    /** The paint the lines are drawn with: SOLID without dashes, DOT with the paint's dashes (or 4px dashes if none). */
    public Paint linePaint() {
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
