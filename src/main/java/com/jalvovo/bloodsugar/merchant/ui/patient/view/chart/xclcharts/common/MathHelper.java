/*
 * Adds and subtracts floats through BigDecimals built from each float's decimal string, so 0.1f +
 * 0.2f yields 0.3f. getInstance returns one shared instance.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.common;

import java.math.BigDecimal;

/** 按十进制精确计算的浮点运算（没有二进制舍入误差） */
public class MathHelper {
    private static final MathHelper INSTANCE = new MathHelper();

    private MathHelper() {
    }

    public static MathHelper getInstance() {
        return INSTANCE;
    }

    public float add(float a, float b) {
        return decimal(a).add(decimal(b)).floatValue();
    }

    public float sub(float a, float b) {
        return decimal(a).subtract(decimal(b)).floatValue();
    }

    private static BigDecimal decimal(float f) {
        return new BigDecimal(Float.toString(f));
    }
}
