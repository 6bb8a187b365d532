/*
 * Holds one series of bar-chart records together with a fallback color for when the chart sets
 * none; the key passed to the constructor is not kept.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;

import java.util.List;

/** 一组柱子：每条记录一根，图表没有设置颜色时用这里的颜色 */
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
