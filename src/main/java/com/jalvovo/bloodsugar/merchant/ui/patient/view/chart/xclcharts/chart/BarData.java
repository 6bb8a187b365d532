package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;

import java.util.List;

/** A bar series: one bar per record, drawn in the colour given unless the chart sets its own. */
public class BarData {
    private final List<MainChildDto> dataSet;
    private final int color;

    public BarData(String key, List<MainChildDto> dataSet, Integer color) {
        this.dataSet = dataSet;
        this.color = color;
    }

    public List<MainChildDto> getDataSet() {
        return dataSet;
    }

    public int getColor() {
        return color;
    }
}
