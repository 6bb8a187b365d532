package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.DataAxis;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.bar.Bar;

import java.util.ArrayList;
import java.util.List;

/** Bar chart of weight or HbA1c records: one slot per position, the bar centred in it. */
public class BarChart extends AxesChart {
    private final Bar bar = new Bar();
    private List<BarData> dataSource = new ArrayList<BarData>();
    private Integer selColor, norColor;
    private String dw = "";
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

    /** Unit appended to the value labels above the bars. */
    public void setDw(String dw) {
        this.dw = dw;
    }

    /** Space left of the first slot. */
    public void setMarginleft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    /** The record's weight, or its HbA1c value when it has no weight. */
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
        return (plotRight() - plotLeft() - marginLeft) / Math.max(1, positionCount());
    }

    @Override
    public float positionX(int index) {
        return plotLeft() + marginLeft + (index + 0.5f) * slotWidth();
    }

    /** selColor for the selected bar, else norColor, else the colour of the series. */
    public int barColor(BarData data, int index) {
        if (index == selIndex && selColor != null) {
            return selColor;
        }
        return norColor != null ? norColor : data.getColor();
    }

    /** Reports each bar as (left, left, right, top, centre x, bottom): the card screens read the left edge from the 2nd value. */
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
                    dotPaintInterface.dotPaintText(x - half, x - half, x + half, top, x, bottom);
                }
            }
        }
    }
}
