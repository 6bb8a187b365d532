package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;

/** Bar chart of the body fat rate of the records. */
public class FatRateChart extends BarChart {

    @Override
    protected double valueOf(MainChildDto record) {
        return record.getFatRate();
    }
}
