/*
 * Base view for charts. Each onDraw lets the platform draw the view first, then calls the
 * subclass's render on the same canvas. The context is kept for subclasses to use.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** 图表控件基类：onDraw 时把图表画在控件画布上 */
public abstract class GraphicalView extends View {
    protected Context context;

    public GraphicalView(Context context) {
        super(context);
        this.context = context;
    }

    public GraphicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GraphicalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    /**
     * Called on every redraw with the view's canvas, so it should draw from the chart's current
     * state.
     */
    public abstract void render(Canvas canvas);
}
