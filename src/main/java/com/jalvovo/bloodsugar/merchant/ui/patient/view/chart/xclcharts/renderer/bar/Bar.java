/*
 * Holds bar styling: the share of each slot a bar fills, and the paint and visibility of the value
 * label above each bar.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.bar;

import android.graphics.Color;
import android.graphics.Paint;

/** 柱子的样式：占一格的宽度比例及柱子上方的数值 */
public class Bar {
    /**
     * This is the fraction of the slot left empty; the default 0.4 leaves bars 60% of the slot.
     */
    private double barInnerMargin = 0.4;
    private boolean itemLabelVisible = false;
    private final Paint itemLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bar() {
        itemLabelPaint.setColor(Color.BLACK);
        itemLabelPaint.setTextSize(20);
        itemLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getItemLabelPaint() {
        return itemLabelPaint;
    }

    public boolean isItemLabelVisible() {
        return itemLabelVisible;
    }

    public void setItemLabelVisible(boolean visible) {
        itemLabelVisible = visible;
    }

    /** 一格中柱子之间留空的比例（0..1） */
    public void setBarInnerMargin(double margin) {
        barInnerMargin = margin;
    }

    public float barWidth(float slotWidth) {
        // Example: a slot of 50 with margin 0.4 gives 50 * 0.6 = 30.
        return (float) (slotWidth * (1 - barInnerMargin));
    }
}
