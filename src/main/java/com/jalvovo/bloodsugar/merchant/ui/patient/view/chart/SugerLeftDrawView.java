/*
 * Scale view drawn beside a chart. It holds a DataAxis set through changeData and draws one
 * right-aligned grey label per tick, placing values between contentTop and its own bottom. It also
 * draws an optional unit text above contentTop. valueToY lets callers place points on the same
 * scale.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.DataAxis;

/** 卡片图表旁的刻度尺：每一级一个标签，最大值在 contentTop，最小值在底部，单位在上方 */
public class SugerLeftDrawView extends View {
    private final DataAxis axis = new DataAxis();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String dw;
    private int contentTop, contentLeft;

    public SugerLeftDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void changeData(int max, int step, int min) {
        // The short form clears the unit and both offsets, so the scale spans the full height and
        // labels line up with the right edge.
        changeData(null, 0, 0, max, step, min);
    }

    public void changeData(String dw, int contentTop, int contentLeft, int max, int step, int min) {
        this.dw = dw;
        this.contentTop = contentTop;
        this.contentLeft = contentLeft;
        axis.setAxisMax(max);
        axis.setAxisSteps(step);
        axis.setAxisMin(min);
        // Requests a redraw with the new range straight away.
        invalidate();
    }

    public float valueToY(double value) {
        return axis.valueToY(value, contentTop, getHeight());
    }

    /** 标签右端在 contentLeft 左边4px；contentLeft 为0或超出控件宽度时以右边缘为准 */
    public float labelX() {
        // For example, with width 60 the label x is 36 when contentLeft is 40, and 56 when
        // contentLeft is 0 or 100.
        return (contentLeft > 0 ? Math.min(contentLeft, getWidth()) : getWidth()) - 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = textPaint.getTextSize();
        for (double tick : axis.ticks()) {
            // Adding a third of the text size roughly centres each label on its tick. The clamp
            // keeps the baseline between one text size below the top and 2px above the bottom, so
            // the top and bottom labels stay visible.
            float baseline = Math.min(getHeight() - 2, Math.max(size, valueToY(tick) + size / 3));
            canvas.drawText(DataAxis.label(tick), labelX(), baseline, textPaint);
        }
        if (dw != null) {
            // The unit sits one text size above contentTop, but its baseline is never higher than
            // one text size from the top.
            canvas.drawText(dw, labelX(), Math.max(size, contentTop - size), textPaint);
        }
    }
}
