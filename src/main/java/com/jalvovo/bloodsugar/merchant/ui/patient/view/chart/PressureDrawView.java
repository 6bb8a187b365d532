/*
 * Draws pressure readings with a PressureChart inside a GraphicalView. Constructors run initView,
 * which sets nine empty categories and then chartRender, which zeroes padding, colours both axes,
 * styles a dotted horizontal grid and loads an empty series on a 0–60 axis in steps of 10. change
 * copies the caller's readings, prepends a placeholder whose two pressures are -1, builds one
 * ring-dotted series, sets the axis range and two reference values shifted by the axis minimum,
 * and installs a flag-gated label callback. changeInvalidate moves the selection and clears that
 * flag.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureLineData;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PressureDrawView extends GraphicalView {
    /**
     * Read by the wrapper callback each time the chart calls it; change sets it and
     * changeInvalidate clears it.
     */
    private boolean flag;
    /**
     * Public, so callers can reach the chart directly as well as through this view.
     */
    public PressureChart chart = new PressureChart();

    /**
     * Wrapped into the chart only when change runs, so it must be set before the data arrives.
     */
    private PressureChart.DotPaintInterface dotPaintInterface;

    public PressureDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PressureDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PressureDrawView(Context context, List<MainChildDto> dataSeriesA, int max, int steps, int min) {
        super(context);
        initView();
        // Dot radius on this path comes from main_adapter_strok_create, while changeData uses
        // main_adapter_strok_suger.
        int strok = context.getResources().getDimensionPixelOffset(R.dimen.main_adapter_strok_create);
        change(dataSeriesA, max, steps, min,strok);
    }

    public void changeInvalidate(int selIndex) {
        // Clearing the flag stops forwarded label drawing from the next redraw until change runs
        // again.
        this.flag = false;
        chart.setSelIndex(selIndex);
        invalidate();
    }

    public void setDotPaintInterface(PressureChart.DotPaintInterface dotPaintInterface) {
        this.dotPaintInterface = dotPaintInterface;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chart.setChartRange(w, h);
    }


    private void initView() {
        // Nine empty labels give the category axis nine entries with no text.
        LinkedList<String> labels = new LinkedList<String>();
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");

        chart.setCategories(labels);
        chartRender();
    }

    private void chartRender() {
        try {
            int color = getResources().getColor(R.color.main_adapter_xx_color);

            chart.setPadding(0, 0, 0, 0);
            LinkedList<PressureLineData> chartData = new LinkedList<PressureLineData>();
            // An empty series on a 0–60 axis in steps of 10 lets the chart draw before data
            // arrives.
            chart.setDataSource(chartData);
            chart.getDataAxis().setAxisMax(60);
            chart.getDataAxis().setAxisMin(0);
            chart.getDataAxis().setAxisSteps(10);
            chart.getDataAxis().getAxisPaint().setColor(color);
            chart.getCategoryAxis().getAxisPaint().setColor(color);
            chart.getDataAxis().setTickMarksVisible(false);
            chart.getCategoryAxis().setTickMarksVisible(false);


            //横向 网格线 dashPathEffect
            chart.getPlotGrid().showHorizontalLines();
            int dashPathEffect = IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.main_adapter_grid_suger_line);

            // Dash and gap both use the same dimension, so they are equal in length.
            DashPathEffect defaultCicleGrid = new DashPathEffect(
                    new float[]{dashPathEffect, dashPathEffect, dashPathEffect, dashPathEffect}, 1);
            chart.getPlotGrid().getHorizontalLinePaint().setPathEffect(defaultCicleGrid);
            chart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.main_adapter_grid_suger_strok));
            chart.getPlotGrid().getHorizontalLinePaint().setColor(color);

            chart.getPlotGrid().setHorizontalLineStyle(XEnum.LineStyle.DOT);

        } catch (Exception ex) {

        }
    }

    public void changeData(List<MainChildDto> data, int max, int steps, int min) {

        // Uses main_adapter_strok_suger as the dot radius and then requests a redraw, which the
        // constructor path does not do.
        int strok = context.getResources().getDimensionPixelOffset(R.dimen.main_adapter_strok_suger);
        change(data, max, steps, min,strok);
        invalidate();
    }

    private void change(List<MainChildDto> data1, int max, int steps, int min,int strok) {
        // Selection comes from the caller's list before the placeholder is prepended: 8 readings
        // give index 7, while the plotted list then holds 9 entries.
        chart.setSelIndex(data1.size() - 1);
        // Working on a copy keeps the caller's list unchanged by the insert below.
        List<MainChildDto> data = new ArrayList<>();
        data.addAll(data1);
        MainChildDto mainChildDto = new MainChildDto();
        mainChildDto.setLowPressure(-1d);
        mainChildDto.setHighPressure(-1d);
        // The placeholder sits at index 0, so each real reading moves up one position in the
        // plotted series.
        data.add(0, mainChildDto);
        chart.getDataAxis().setAxisMax(max);
        chart.getDataAxis().setAxisMin(min);
        chart.getDataAxis().setAxisSteps(steps);
        LinkedList<PressureLineData> chartData = new LinkedList<PressureLineData>();
        PressureLineData lineData1 = new PressureLineData("", data, getResources().getColor(R.color.main_adapter_tv_pressure));
        lineData1.setDotStyle(XEnum.DotStyle.RING);
        // strok sets the radius of the ring dots.
        lineData1.setDotRadius(strok);


        chartData.add(lineData1);
        // A new list is passed, so this series replaces any earlier one.
        chart.setDataSource(chartData);


        // Both reference values are shifted by the axis minimum: min 40 gives 80 and 40, min 0
        // leaves 120 and 80.
        chart.setHight(120 - min);
        chart.setLow(80 - min);
        //恢复是否显示text
        flag = true;
        // A new wrapper is installed on each call if an interface is set; it forwards only while
        // flag is true.
        if (dotPaintInterface != null) {
            chart.setDotPaintInterface(new PressureChart.DotPaintInterface() {
                @Override
                public void dotPaintText(float left, float top, float right, float bottom, float leftX, float bottom2) {
                    if (flag) {
                        dotPaintInterface.dotPaintText(left, top, right, bottom, leftX, bottom2);
                    }
                }
            });
        }


    }

    @Override
    public void render(Canvas canvas) {
        try {
            // Drawing errors are swallowed, so a failure leaves the frame partly drawn with
            // nothing reported.
            chart.render(canvas);
        } catch (Exception e) {

        }
    }
}
