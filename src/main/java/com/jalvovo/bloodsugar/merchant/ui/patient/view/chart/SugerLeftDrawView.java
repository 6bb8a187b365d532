package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.DataAxis;

/** Value ruler beside a card chart: a label per step, max at contentTop, min at the bottom; the unit above. */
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
        changeData(null, 0, 0, max, step, min);
    }

    public void changeData(String dw, int contentTop, int contentLeft, int max, int step, int min) {
        this.dw = dw;
        this.contentTop = contentTop;
        this.contentLeft = contentLeft;
        axis.setAxisMax(max);
        axis.setAxisSteps(step);
        axis.setAxisMin(min);
        invalidate();
    }

    public float valueToY(double value) {
        return axis.valueToY(value, contentTop, getHeight());
    }

    /** Labels end 4px left of contentLeft, or of the right edge when contentLeft is 0 or wider than the view. */
    public float labelX() {
        return (contentLeft > 0 ? Math.min(contentLeft, getWidth()) : getWidth()) - 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = textPaint.getTextSize();
        for (double tick : axis.ticks()) {
            float baseline = Math.min(getHeight() - 2, Math.max(size, valueToY(tick) + size / 3));
            canvas.drawText(DataAxis.label(tick), labelX(), baseline, textPaint);
        }
        if (dw != null) {
            canvas.drawText(dw, labelX(), Math.max(size, contentTop - size), textPaint);
        }
    }
}
