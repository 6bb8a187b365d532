/*
 * Shows the first length entries of an array as text through String.valueOf, so a null entry shows
 * as "null"; length must not exceed items.length, or getItem throws for the extra indexes.
 */
package com.jalvovo.bloodsugar.merchant.view.adapter;

/**
 * 对象数组滚轮适配器，显示前length项
 */
public class AbObjectWheelAdapter<T> implements AbWheelAdapter {
	private T[] items;
	private int length;

	public AbObjectWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return length;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < length ? String.valueOf(items[index]) : null;
	}
}
