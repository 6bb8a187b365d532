/*
 * A View that draws each item as a ring arc whose angle is its share of maxValue, laid end to end
 * clockwise from 12 o'clock. The progress fraction caps the total sweep, so as the animator drives
 * it from 0 to 1 the arcs appear in list order. The data setters invalidate so the ring redraws
 * with the new values.
 */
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

/** 各项占 maxValue 比例的环形图，从12点方向顺时针画，可带展开动画 */
public class MagnificentChart extends View {
    private static final long ANIMATION_MS = 800;
    private List<MagnificentChartItem> items = new ArrayList<MagnificentChartItem>();
    private int maxValue;
    /**
     * This is the fraction of the full circle allowed to be drawn; it starts at 1 so the ring
     * shows in full without animation.
     */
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

    /** true：圆环从0展开到满；false：一次画满 */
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
                // Each animation frame stores the new fraction and requests a redraw, and onDraw
                // reads that fraction.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** 数值对应的角度：360 * value / maxValue，maxValue 不为正时为0 */
    public float sweepAngle(int value) {
        // For example, maxValue 200 and value 50 give 90 degrees.
        return maxValue > 0 ? 360f * value / maxValue : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is an eighth of the smaller side. The radius is reduced by half a stroke on
        // each side so the thick ring stays inside the view.
        float stroke = size / 8;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        // -90 degrees points to 12 o'clock on the Android canvas. The variable left holds what
        // remains of the sweep allowed by progress.
        float start = -90f, left = 360f * progress;
        for (MagnificentChartItem item : items) {
            // Clamping to left stops drawing once the allowance is used up. For example, progress
            // 0.5 allows 180 degrees, so two items of 120 degrees draw as 120 and 60.
            float sweep = Math.min(sweepAngle(item.getValue()), left);
            // Zero or negative sweeps are skipped without moving the start angle.
            if (sweep > 0) {
                paint.setColor(item.getColor());
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
                left -= sweep;
            }
        }
    }
}
