/*
 * Draws weight or HbA1c records as bars, one slot per position across the AxesChart plot area
 * after a left margin. Each BarData set is walked record by record. A record's value sets the
 * bar's top through valueToY, and its index sets the slot centre. The selected index and the two
 * optional colours choose the fill. dataCount reports the length of the longest set.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.DataAxis;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.bar.Bar;

import java.util.ArrayList;
import java.util.List;

/** 体重或糖化血红蛋白记录的柱状图：每个位置一格，柱子居中 */
public class BarChart extends AxesChart {
	private final Bar bar = new Bar();
	private List<BarData> dataSource = new ArrayList<BarData>();
	private Integer selColor, norColor;
	private String dw = "";
	/**
	 * Pixels left blank before the first slot; they are subtracted before the width is divided
	 * into slots.
	 */
	private int marginLeft;

	public Bar getBar() {
		return bar;
	}

	public void setDataSource(List<BarData> dataSource) {
		this.dataSource = dataSource;
	}

	public void setSelColor(int color) {
		selColor = color;
	}

	public void setNorColor(int color) {
		norColor = color;
	}

	/** 柱子上方数值后的单位 */
	public void setDw(String dw) {
		this.dw = dw;
	}

	/** 第一格左边的留白 */
	public void setMarginleft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	/** 记录的体重，没有体重时取糖化血红蛋白值 */
	protected double valueOf(MainChildDto record) {
		return record.getWeight() > 0 ? record.getWeight() : record.getHba1cValue();
	}

	@Override
	protected int dataCount() {
		int count = 0;
		for (BarData data : dataSource) {
			count = Math.max(count, data.getDataSet().size());
		}
		return count;
	}

	public float slotWidth() {
		// Math.max keeps a zero position count from dividing by zero. Example: a plot 300 wide
		// with margin 20 and 7 positions gives 280 / 7 = 40 per slot.
		return (plotRight() - plotLeft() - marginLeft) / Math.max(1, positionCount());
	}

	@Override
	public float positionX(int index) {
		// With that example, index 0 is centred at plotLeft + 20 + 0.5 * 40 = plotLeft + 40, and
		// index 1 at plotLeft + 80.
		return plotLeft() + marginLeft + (index + 0.5f) * slotWidth();
	}

	/** 选中的柱子用 selColor，否则用 norColor，都没有时用数据的颜色 */
	public int barColor(BarData data, int index) {
		// selColor and norColor are Integer, so null means not set; when selColor is null, the
		// selected bar falls back to norColor or the data colour.
		if (index == selIndex && selColor != null) {
			return selColor;
		}
		return norColor != null ? norColor : data.getColor();
	}

	/** 每根柱子通知为 (left, top, right, top, 中心 x, bottom)：卡片界面把第4个值当柱顶，点在柱上才选中 */
	@Override
	protected void renderPlot(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float half = bar.barWidth(slotWidth()) / 2;
		for (BarData data : dataSource) {
			List<MainChildDto> records = data.getDataSet();
			for (int i = 0; i < records.size(); i++) {
				double v = valueOf(records.get(i));
				float x = positionX(i), top = valueToY(v), bottom = plotBottom();
				paint.setColor(barColor(data, i));
				canvas.drawRect(x - half, top, x + half, bottom, paint);
				if (bar.isItemLabelVisible()) {
					canvas.drawText(DataAxis.label(v) + dw, x, top - 4, bar.getItemLabelPaint());
				}
				if (dotPaintInterface != null) {
					dotPaintInterface.dotPaintText(x - half, top, x + half, top, x, bottom);
				}
			}
		}
	}
}
