/*
 * Maps each index to one integer from minValue to maxValue inclusive; for example (1990, 2024)
 * gives 35 items, index 0 shows "1990", and any index outside that range gives null.
 */
package com.jalvovo.bloodsugar.merchant.view.adapter;

/**
 * 数字滚轮适配器 [minValue, maxValue]
 */
public class AbNumericWheelAdapter implements AbWheelAdapter {
	private int minValue;
	private int maxValue;

	public AbNumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
	}
}
