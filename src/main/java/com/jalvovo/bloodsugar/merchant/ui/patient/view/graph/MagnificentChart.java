package com.jalvovo.bloodsugar.merchant.ui.patient.view.graph;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Ring chart of the items' shares of maxValue, drawn clockwise from 12 o'clock, optionally growing in. */
public class MagnificentChart extends View {
    private static final long ANIMATION_MS = 800;
    private List<MagnificentChartItem> items = new ArrayList<MagnificentChartItem>();
    private int maxValue;
    private float progress = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagnificentChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setChartItemsList(List<MagnificentChartItem> items) {
        this.items = items;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** true: the ring grows from 0 to full; false: drawn full at once. */
    public void setAnimationState(boolean animate) {
        if (!animate) {
            progress = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Degrees of a value: 360 * value / maxValue, 0 when maxValue is not positive. */
    public float sweepAngle(int value) {
        return maxValue > 0 ? 360f * value / maxValue : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 8;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = -90f, left = 360f * progress;
        for (MagnificentChartItem item : items) {
            float sweep = Math.min(sweepAngle(item.getValue()), left);
            if (sweep > 0) {
                paint.setColor(item.getColor());
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
                left -= sweep;
            }
        }
    }
}
