package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer;

/** Styles of the charts. */
public class XEnum {
    /** SOLID draws grid lines plain, DOT draws them dashed. */
    public enum LineStyle { SOLID, DOT }

    /** DOT is a filled circle, RING a hollow circle. */
    public enum DotStyle { DOT, RING }
}
