/*
 * Bar chart whose bar height for each record is that record's fat rate, supplied through the
 * valueOf hook.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;

/** 记录的体脂率柱状图 */
public class FatRateChart extends BarChart {

	@Override
	protected double valueOf(MainChildDto record) {
		return record.getFatRate();
	}
}
