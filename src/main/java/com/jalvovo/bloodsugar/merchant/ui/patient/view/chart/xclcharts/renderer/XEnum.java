package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer;

/** 图表的样式 */
public class XEnum {
    /** SOLID 画实线网格，DOT 画虚线网格 */
    public enum LineStyle { SOLID, DOT }

    /** DOT 是实心圆，RING 是空心圆 */
    public enum DotStyle { DOT, RING }
}
