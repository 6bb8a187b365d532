/*
 * The interface a wheel view uses to read its item count and each item's text.
 */
package com.jalvovo.bloodsugar.merchant.view.adapter;

/**
 * 滚轮数据适配器
 */
public interface AbWheelAdapter {
	int getItemsCount();

	/** 第index项的文字，越界返回null */
	String getItem(int index);
}
