/*
 * Draws one bar series with a BarChart inside a GraphicalView. Constructors run initView, which
 * sets seven empty categories and then chartRender, which hides the data axis line and all tick
 * marks and loads an empty series on a 0–60 axis in steps of 10. Data arrives through change, from
 * the data-taking constructor or from changeData and changeData1. Only changeData1 also styles the
 * dotted horizontal grid and installs the flag-gated label callback, and changeInvalidate moves
 * the selection and clears that flag.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.util.AttributeSet;

import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.BarChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.BarData;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.XEnum;

import java.util.LinkedList;
import java.util.List;

public class HemoglobinView extends GraphicalView {
    /**
     * Holds data, axis, grid and selection state; this view only sets it up and forwards size and
     * drawing.
     */
    private BarChart chart = new BarChart();
    private PressureChart.DotPaintInterface dotPaintInterface;
    /**
     * Checked by the wrapper callback each time the chart calls it; set by changeData1, cleared by
     * changeInvalidate.
     */
    private boolean flag = false;

    public HemoglobinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HemoglobinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HemoglobinView(Context context, List<MainChildDto> dataSeriesA, int max, int min, int step) {
        super(context);
        // initView runs before change, so the categories and styling exist when the data is
        // loaded.
        initView();
        change(dataSeriesA, max, min, step);
    }

    /**
     * 修改索引下标
     *
     * @param selIndex
     */
    public void changeInvalidate(int selIndex) {
        // Clearing the flag after moving the selection suppresses forwarded label drawing until
        // changeData1 runs again.
        chart.setSelIndex(selIndex);
        flag = false;
        invalidate();
    }


    private void initView() {
        try {
            // Seven empty labels give the category axis seven entries with no text.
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

    private void chartRender() {
        try {
            int color = getResources().getColor(R.color.main_adapter_xx_color);
            // Dash pattern 4 on, 8 off, 5 on, 10 off with phase 1 for the data axis paint.
            PathEffect effects = new DashPathEffect(new float[]{4, 8, 5, 10}, 1);
            chart.getDataAxis().getAxisPaint().setPathEffect(effects);
            chart.getDataAxis().getAxisPaint().setColor(color);

            // Only the data axis line and the tick marks of both axes are hidden; the category
            // axis line stays.
            chart.getDataAxis().setAxisLineVisible(false);
            chart.getDataAxis().setTickMarksVisible(false);
            chart.getCategoryAxis().setTickMarksVisible(false);


            List<BarData> chartData = new LinkedList<BarData>();

            // An empty series on a 0–60 axis in steps of 10 lets the chart draw before any data
            // arrives.
            chart.setDataSource(chartData);
            chart.getDataAxis().setAxisMax(60);
            chart.getDataAxis().setAxisMin(0);
            chart.getDataAxis().setAxisSteps(10);

            // The selected bar uses the _sel colour and the others the normal one, which change
            // also passes as the series colour.
            chart.setSelColor(getResources().getColor(R.color.main_adapter_tv_hemoglobin_sel));
            chart.setNorColor(getResources().getColor(R.color.main_adapter_tv_hemoglobin));

        } catch (Exception ex) {

        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change, including the first layout, passes the new width and height to the
        // chart.
        chart.setChartRange(w, h);
    }

    public void setDotPaintInterface(PressureChart.DotPaintInterface dotPaintInterface) {
        // Stored only; it takes effect when changeData1 next installs the wrapper.
        this.dotPaintInterface = dotPaintInterface;
    }

    public void changeData(List<MainChildDto> dataSeriesA, int max, int min, int step) {
        // Replaces data and axis range without touching the grid style, the flag or the label
        // callback.
        change(dataSeriesA, max, min, step);
        invalidate();
    }

    public void changeData1(List<MainChildDto> dataSeriesA, int max, int min, int step) {
        // Styles the grid on each call, then loads the data, then re-enables labels; since the
        // grid is styled here and not in chartRender, only views fed through changeData1 get this
        // dotted grid.
        int color = getResources().getColor(R.color.main_adapter_xx_color);
        //横向 网格线 dashPathEffect
        chart.getPlotGrid().showHorizontalLines();
        // Grid dash and gap both use this dimension, so they are equal in length.
        int dashPathEffect = IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.main_adapter_grid_suger_line);

        DashPathEffect defaultCicleGrid = new DashPathEffect(
                new float[]{dashPathEffect, dashPathEffect, dashPathEffect, dashPathEffect}, 1);
        chart.getPlotGrid().getHorizontalLinePaint().setPathEffect(defaultCicleGrid);
        chart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.main_adapter_grid_suger_strok));
        chart.getPlotGrid().getHorizontalLinePaint().setColor(color);
        chart.getPlotGrid().setHorizontalLineStyle(XEnum.LineStyle.DOT);

        //数据源
        change(dataSeriesA, max, min, step);

        flag = true;
        // Installed only if an interface is already set; the wrapper forwards only while the flag
        // is true.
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

        invalidate();
    }

    private void change(List<MainChildDto> dataSeriesA, int max, int min, int step) {
        // A new list is passed to setDataSource, so this series replaces any earlier one
        // completely.
        BarData BarDataA = new BarData("", dataSeriesA, getResources().getColor(R.color.main_adapter_tv_hemoglobin));
        chart.getDataAxis().setAxisMax(max);
        chart.getDataAxis().setAxisMin(min);
        chart.getDataAxis().setAxisSteps(step);
        List<BarData> chartData = new LinkedList<BarData>();
        chartData.add(BarDataA);
        chart.setDataSource(chartData);

        // Selection is set after the data, to the last entry: 5 entries select index 4, an empty
        // list gives -1.
        chart.setSelIndex(dataSeriesA.size() - 1);
    }


    @Override
    public void render(Canvas canvas) {
        // Drawing errors are swallowed, so a failure leaves the frame partly drawn with nothing
        // reported.
        try {
            chart.render(canvas);
        } catch (Exception e) {

        }
    }


}
