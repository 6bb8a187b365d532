/*
 * Checks the chart views' drawing rules by measuring and laying out each view at a fixed size and
 * drawing it into Recorder, a Canvas that stores the shapes drawn on it instead of painting them.
 * Expected coordinates are worked out from the view size and the value range, and the dot
 * callbacks set through setDotPaintInterface must report those same positions. Recorder.selected()
 * takes the largest drawn circle as the highlighted record.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.axis.DataAxis;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.graph.MagnificentChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.graph.MagnificentChartItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chart rules the patient cards rest on, drawn through the app's own chart views. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    /**
     * valueToY maps linearly from the min at the bottom to the max at the top: with min 4, max 12
     * and 20 to 220 px, 8 gives 220 - (8 - 4) / 8 * 200 = 120. Values outside the range are
     * clamped to the nearer edge, and ticks run from min to max in steps of 2.
     */
    @Test
    public void axisMapsAValueBetweenItsMinAndMax() {
        DataAxis axis = new DataAxis();
        axis.setAxisMin(4);
        axis.setAxisMax(12);
        axis.setAxisSteps(2);
        assertEquals(220f, axis.valueToY(4, 20, 220), 0.01f);
        assertEquals(120f, axis.valueToY(8, 20, 220), 0.01f);
        assertEquals(20f, axis.valueToY(12, 20, 220), 0.01f);
        assertEquals("above the max: at the top", 20f, axis.valueToY(16, 20, 220), 0.01f);
        assertEquals("below the min: at the bottom", 220f, axis.valueToY(1, 20, 220), 0.01f);
        assertEquals(Arrays.asList(4.0, 6.0, 8.0, 10.0, 12.0), axis.ticks());
        // A max equal to the min leaves a zero-wide range, and any value then maps to the bottom.
        axis.setAxisMax(4);
        assertEquals("an empty range: at the bottom", 220f, axis.valueToY(8, 20, 220), 0.01f);
    }

    @Test
    public void sugarChartDrawsADotPerRecordAndSelectsOne() {
        SugerDrawView view = new SugerDrawView(context());
        List<float[]> dots = new ArrayList<float[]>();
        // The callback records each dot's x and the centre between its reported top and bottom.
        view.setDotPaintInterface((l, t, r, b, x, b2) -> dots.add(new float[]{x, (t + b) / 2}));
        // The expected y values run from 4 at the bottom (y 200) to 12 at the top (y 0): 10 gives
        // 200 - (10 - 4) / 8 * 200 = 50, and 16 is clamped to 0.
        view.changeData(records("bs", 4, 10, 16), 12, 2, 4);
        Recorder canvas = draw(view, 800, 200);
        // 9 positions 100 px apart, the first left empty; 16 is above the max of 12
        assertArrayEquals(new float[]{100, 200, 200, 50, 300, 0}, flat(dots), 0.01f);
        assertArrayEquals("the newest is selected", new float[]{300, 0}, canvas.selected(), 0.01f);

        // changeInvalidate(0) moves the selection to the first record and redraws.
        view.changeInvalidate(0);
        dots.clear();
        canvas = draw(view, 800, 200);
        assertArrayEquals(new float[]{100, 200}, canvas.selected(), 0.01f);
        assertTrue("a selection does not report the dots again", dots.isEmpty());

        view.changeData(new ArrayList<MainChildDto>(), 10, 2, 0);
        canvas = draw(view, 800, 200);
        assertTrue(canvas.circles.isEmpty() && dots.isEmpty());
        assertEquals("the 6 grid lines and the 2 axes only", 8, canvas.lines);
    }

    /**
     * The pressure chart reports each record's x and the centres of its high and low dots; the bar
     * chart reports each bar's left, right and top, which must equal the rectangle it draws.
     */
    @Test
    public void pressureAndBarChartsReportWhereTheyDraw() {
        PressureDrawView pressure = new PressureDrawView(context(), Robolectric.buildAttributeSet().build());
        List<float[]> dots = new ArrayList<float[]>();
        pressure.setDotPaintInterface((l, t, r, b, x, b2) -> dots.add(new float[]{x, (t + b) / 2, b2 - (b - t) / 2}));
        List<MainChildDto> bp = records("bp", 140, 120);
        bp.get(0).setLowPressure(90);
        bp.get(1).setLowPressure(80);
        // The range 40 to 180 over 280 px is 2 px per unit: a high of 140 gives 280 - 100 * 2 = 80
        // and a low of 80 gives 200.
        pressure.changeData(bp, 180, 20, 40);
        draw(pressure, 800, 280);
        // x, high and low dot: y = 280 - (value - 40) * 2
        assertArrayEquals(new float[]{100, 80, 180, 200, 120, 200}, flat(dots), 0.01f);

        WeightView bars = new WeightView(context(), Robolectric.buildAttributeSet().build());
        List<float[]> reports = new ArrayList<float[]>();
        bars.setDotPaintInterface((l, t, r, b, x, b2) -> reports.add(new float[]{l, r, t}));
        // Weights 70, 75 and 80 stand 10, 15 and 20 above the base of 60, so bars 2 and 3 are 1.5
        // and 2 times as tall as bar 1.
        bars.changeData1(records("weight", 70, 75, 80), 90, 60, 10);
        Recorder canvas = draw(bars, 800, 300);
        assertEquals(3, canvas.rects.size());
        int nor = context().getResources().getColor(R.color.main_adapter_tv_weight);
        int sel = context().getResources().getColor(R.color.main_adapter_tv_weight_sel);
        // Only the last bar uses the selected colour until changeInvalidate(0) moves it to the
        // first.
        assertEquals(Arrays.asList(nor, nor, sel), canvas.colors);
        float h0 = 300 - canvas.rects.get(0)[1];
        assertArrayEquals("heights from the min of 60", new float[]{h0 * 1.5f, h0 * 2},
                new float[]{300 - canvas.rects.get(1)[1], 300 - canvas.rects.get(2)[1]}, 0.01f);
        for (int i = 0; i < 3; i++) {
            float[] rect = canvas.rects.get(i);
            assertArrayEquals("left, right and top of bar " + i, new float[]{rect[0], rect[2], rect[1]}, reports.get(i), 0.01f);
        }
        bars.changeInvalidate(0);
        assertEquals(Arrays.asList(sel, nor, nor), draw(bars, 800, 300).colors);
    }

    /**
     * With a max of 10, shares of 5 and 3 sweep 180 and 108 degrees, and the second arc starts
     * where the first ends, at -90 + 180 = 90. The zero share adds no arc, the 72 degrees left
     * over stay undrawn, and a max of 0 draws no arc at all.
     */
    @Test
    public void pieSweepsEachShareOfTheMax() {
        MagnificentChart pie = new MagnificentChart(context(), Robolectric.buildAttributeSet().build());
        pie.setChartItemsList(Arrays.asList(new MagnificentChartItem("first", 5, Color.RED),
                new MagnificentChartItem("second", 0, Color.GREEN), new MagnificentChartItem("third", 3, Color.GRAY)));
        pie.setMaxValue(10);
        // With animation off a single draw shows the full sweeps.
        pie.setAnimationState(false);
        // clockwise from 12 o'clock; the empty share draws nothing; the rest of the ring stays empty
        assertArrayEquals(new float[]{-90, 180, 90, 108}, flat(draw(pie, 150, 150).arcs), 0.01f);
        pie.setMaxValue(0);
        assertTrue(draw(pie, 150, 150).arcs.isEmpty());
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<MainChildDto> records(String kind, double... values) {
        List<MainChildDto> list = new ArrayList<MainChildDto>();
        for (double v : values) {
            MainChildDto r = new MainChildDto();
            if (kind.equals("bs")) {
                r.setBsValue(v);
            } else if (kind.equals("bp")) {
                r.setHighPressure(v);
            } else {
                r.setWeight(v);
            }
            list.add(r);
        }
        return list;
    }

    private static Recorder draw(View view, int width, int height) {
        // Exact measure specs and a layout give the view its final size before it draws, since
        // every position depends on width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    /**
     * Concatenates the rows in order into one array for assertArrayEquals.
     */
    private static float[] flat(List<float[]> rows) {
        List<Float> all = new ArrayList<Float>();
        for (float[] row : rows) {
            for (float f : row) {
                all.add(f);
            }
        }
        float[] out = new float[all.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = all.get(i);
        }
        return out;
    }

    /** A canvas that keeps the circles, bars, arcs and lines drawn on it. */
    private static class Recorder extends Canvas {
        /**
         * Each list keeps entries in drawing order; colors runs parallel to rects.
         */
        final List<float[]> circles = new ArrayList<float[]>(), rects = new ArrayList<float[]>(),
                arcs = new ArrayList<float[]>();
        final List<Integer> colors = new ArrayList<Integer>();
        int lines;

        /**
         * The bitmap only backs the Canvas; the overrides below record without calling super, so
         * nothing is painted onto it.
         */
        Recorder() {
            super(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float x, float y, float r, Paint paint) {
            circles.add(new float[]{x, y, r});
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rects.add(new float[]{left, top, right, bottom});
            colors.add(paint.getColor());
        }

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            // Only the start and sweep angles are kept; the oval bounds are not checked.
            arcs.add(new float[]{start, sweep});
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            // Lines are only counted.
            lines++;
        }

        /** The centre of the biggest dot: the selected one. */
        float[] selected() {
            // Starts from the first circle, so at least one must have been drawn; on equal radii
            // the earlier circle wins.
            float[] max = circles.get(0);
            for (float[] c : circles) {
                max = c[2] > max[2] ? c : max;
            }
            return new float[]{max[0], max[1]};
        }

    }
}
