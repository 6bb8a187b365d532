/*
 * Draws a bar chart of MainChildDto records by setting up one BarChart and handing it the canvas
 * on each render. initView and chartRender set seven blank category slots and a default data axis
 * of 0 to 60 in steps of 10. change then swaps in a single data series, sets the axis range and
 * selects the last bar. changeData1 also turns on dotted horizontal grid lines, writes "MM-dd"
 * date labels and sets flag so the forwarded dot callback fires, while changeInvalidate clears
 * flag again. onSizeChanged passes the view size to the chart before it draws.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.BarChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.BarData;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.XEnum;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;

import java.util.LinkedList;
import java.util.List;

public class WeightView extends GraphicalView {
	private BarChart chart = new BarChart();
	private PressureChart.DotPaintInterface dotPaintInterface;
	/**
	 * Gates the wrapped dot callback that changeData1 installs; changeData1 sets it and
	 * changeInvalidate clears it, so that callback is forwarded only until the next selection
	 * change.
	 */
	private boolean flag = false;// 需要开启标签

	public WeightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public WeightView(Context context, AttributeSet attrs) {
		super(context, attrs);

		chart.setPadding(0,
				IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.weight_draw_buttom), 0, 0);

		chart.getDataAxis().setTickLabelVisible(true);
		// One typeface loaded from assets is shared by the data axis tick labels and the bar item
		// labels below.
		Typeface typeface = Typeface.createFromAsset(IApplication.getInstance().getAssets(),
				"CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");

		chart.getDataAxis().getTickLabelPaint().setTypeface(typeface);
		chart.getDataAxis().getTickLabelPaint().setColor(getResources().getColor(R.color.mian_adapter_sleep_content));
		chart.getDataAxis().getTickLabelPaint()
				.setTextSize(IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.weight_draw_text));
		chart.getDataAxis().getTickLabelPaint().setTextAlign(Paint.Align.CENTER);
		chart.getBar().getItemLabelPaint().setColor(IApplication.getInstance().getResources().getColor(R.color.black));
		chart.getBar().getItemLabelPaint()
				.setTextSize(IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.weight_draw_text_top));
		chart.getBar().getItemLabelPaint().setTextAlign(Paint.Align.CENTER);
		chart.getBar().getItemLabelPaint().setAntiAlias(true);
		chart.getBar().getItemLabelPaint().setTypeface(typeface);
		chart.setMarginleft(
				IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.weight_draw_buttom_left));
		chart.setDw("kg");
		chart.getBar().setItemLabelVisible(true);
		// initView runs after the styling above, so its defaults are applied on top; the
		// three-argument constructor gets only those defaults, not this styling.
		initView();

	}

	// 改变刷新
	public void changeInvalidate(int selIndex) {
		// Moves the highlighted bar and redraws; clearing flag mutes the forwarded dot callback
		// for this and later draws.
		chart.setSelIndex(selIndex);
		flag = false;
		invalidate();
	}

	public WeightView(Context context, List<MainChildDto> dataSeriesA, int max, int min, int step) {
		super(context);
		initView();
		change(dataSeriesA, max, min, step);

	}

	/**
	 * Seven blank categories give the chart seven bar slots before any data arrives. Any exception
	 * here is swallowed, so a failure leaves the chart partly set up without notice.
	 */
	private void initView() {
		try {
			List<String> chartLabels = new LinkedList<String>();
			chartLabels.add("");
			chartLabels.add("");
			chartLabels.add("");
			chartLabels.add("");
			chartLabels.add("");
			chartLabels.add("");
			chartLabels.add("");
			chart.setCategories(chartLabels);
			chartRender();
		} catch (Exception e) {
		}
	}

	/**
	 * 图表渲染
	 */
	private void chartRender() {
		try {

			// 设定图所依赖的轴的 线
			float[] dashes = new float[] { 4, 8, 5, 10 };
			DashPathEffect effects = new DashPathEffect(dashes, 1);
			int axisColor = getResources().getColor(R.color.main_adapter_xx_color);
			// 数据轴的颜色，渲染
			chart.getDataAxis().getAxisPaint().setColor(axisColor);
			chart.getDataAxis().getAxisPaint().setPathEffect(effects);

			chart.getDataAxis().setTickMarksVisible(false);// 刻度
			chart.getCategoryAxis().setTickMarksVisible(false);
	

			// An empty series list lets the chart draw axes with no bars until change supplies
			// data.
			List<BarData> chartData = new LinkedList<BarData>();
			 
			
			// 设定数据源
			chart.setDataSource(chartData);
			// 设定Y 轴的刻度
			chart.getDataAxis().setAxisMax(60.0);
			chart.getDataAxis().setAxisMin(0.0);
			chart.getDataAxis().setAxisSteps(10.0);
			chart.setSelColor(getResources().getColor(R.color.main_adapter_tv_weight_sel));
			chart.setNorColor(getResources().getColor(R.color.main_adapter_tv_weight));
			
			chart.getDataAxis().setAxisLineVisible(false);// 刻度线

		} catch (Exception e) {

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The chart lays itself out from the view's pixel size, so it is refreshed on every size
		// change.
		super.onSizeChanged(w, h, oldw, oldh);
		// 设定图表的范围
		chart.setChartRange(w, h);
	}

	public PressureChart.DotPaintInterface getDotPaintInterface() {
		return dotPaintInterface;
	}

	public void setDotPaintInterface(PressureChart.DotPaintInterface dotPaintInterface) {
		this.dotPaintInterface = dotPaintInterface;
	}

	public void changeData(List<MainChildDto> dataSeriesesA, int max, int min, int step) {
		change(dataSeriesesA, max, min, step);
		invalidate();
	}

	public void changeData1(List<MainChildDto> dataSeriesesA, int max, int min, int step) {
		int color = getResources().getColor(R.color.main_adapter_xx_color);
		chart.getPlotGrid().showHorizontalLines();
		// 底部横向分割线
		int size = IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.main_adapter_grid_suger_line);
		// All four intervals use the same size, so dots and gaps have equal length.
		DashPathEffect effects1 = new DashPathEffect(new float[] { size, size, size, size }, 1);
		chart.getPlotGrid().getHorizontalLinePaint().setPathEffect(effects1);
		chart.getPlotGrid().getHorizontalLinePaint()
				.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.main_adapter_grid_suger_strok));
		chart.getPlotGrid().getHorizontalLinePaint().setColor(color);
		chart.getPlotGrid().setHorizontalLineStyle(XEnum.LineStyle.DOT);

		flag = true;
		// The caller's listener is wrapped so flag can mute it. If none is set before this call,
		// nothing is installed, and setting one later has no effect until changeData1 runs again.
		if (dotPaintInterface != null) {
			chart.setDotPaintInterface(new PressureChart.DotPaintInterface() {

				@Override
				public void dotPaintText(float left, float top, float right, float bottom, float leftX, float buttom) {
					if (flag)
						dotPaintInterface.dotPaintText(left, top, right, bottom, leftX, buttom);
				}
			});
		}

		List<String> chartLabels = new LinkedList<String>();
		// Always exactly seven labels: records 0 to 6 give their date as "MM-dd", the rest stay
		// blank. For example, with 3 records, slots 3 to 6 are empty, and records past the seventh
		// get no label.
		int sum = 7;
		for (int i = 0; i < sum; i++) {
			if (dataSeriesesA.size() > i) {
				chartLabels.add(AbDateUtil.getStringByFormat(dataSeriesesA.get(i).getRecordsTime(), "MM-dd"));
			} else {
				chartLabels.add("");
			}
		}
		chart.setCategories(chartLabels);
		change(dataSeriesesA, max, min, step);
		invalidate();
	}

	private void change(List<MainChildDto> dataSeriesA, int max, int min, int step) {
		// The newest record is the last in the list; an empty list gives index -1.
		chart.setSelIndex(dataSeriesA.size() - 1);
		// The whole list becomes one series drawn in the normal weight colour.
		BarData BarDataA = new BarData("", dataSeriesA,
				Integer.valueOf(getResources().getColor(R.color.main_adapter_tv_weight)));
		// 设定Y 轴的刻度
		chart.getDataAxis().setAxisMax(max);
		chart.getDataAxis().setAxisMin((double) min);
		chart.getDataAxis().setAxisSteps((double) step);
		// A fresh list replaces the previous data source rather than adding to it.
		List<BarData> chartData = new LinkedList<BarData>();
		chartData.add(BarDataA);
		// 设定数据源
		chart.setDataSource(chartData);
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// Drawing errors are swallowed, so a failed frame is dropped silently.
			chart.render(canvas);
		} catch (Exception e) {
			// 捕获异常
		}
	}
}
