/*
 * Immutable value for one ring segment: the chart reads its value for the arc angle and its color
 * for the stroke. The title is stored but has no getter.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.graph;

/** 饼图的一项：名称、数值和颜色 */
public class MagnificentChartItem {
    private final String title;
    private final int value;
    private final int color;

    public MagnificentChartItem(String title, int value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
