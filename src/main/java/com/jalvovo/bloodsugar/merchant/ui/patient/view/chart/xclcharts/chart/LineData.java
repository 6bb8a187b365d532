/*
 * Describes one blood-sugar line: the constructor uses the name as both label and key, gives line
 * and dots one color, and keeps the records as the line's points.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;

import java.util.List;

/** 一条血糖曲线：每条记录一个点（bsValue） */
public class LineData extends LnData {
	private final List<MainChildDto> linePoint;

	public LineData(String lnName, List<MainChildDto> lnData, int color) {
		setLabel(lnName);
		setLineKey(lnName);
		setLineColor(color);
		this.linePoint = lnData;
	}

	public List<MainChildDto> getLinePoint() {
		return linePoint;
	}
}
