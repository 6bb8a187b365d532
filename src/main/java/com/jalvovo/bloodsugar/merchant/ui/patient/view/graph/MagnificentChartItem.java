package com.jalvovo.bloodsugar.merchant.ui.patient.view.graph;

/** One share of the pie: name, value and colour. */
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
