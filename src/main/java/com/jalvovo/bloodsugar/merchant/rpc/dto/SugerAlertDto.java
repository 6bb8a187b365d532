/*
 * Stores a rectangle as four floats plus a second lower edge, buttomLow, and exposes them
 * read-only together with the num factor.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

/**
 * 曲线图上圆点的点击区域
 */
public class SugerAlertDto {

	private float left;
	private float top;
	private float right;
	private float bottom;
	private float buttomLow;
	/** 点击半径系数 */
	private int num = 10;

	/**
	 * Delegates with buttomLow set equal to bottom, giving a region with a single lower edge.
	 */
	public SugerAlertDto(float left, float top, float right, float bottom, float leftX) {
		this(left, top, right, bottom, leftX, bottom);
	}

	/**
	 * Fields are set only here and there are no setters, so a region never changes after it is
	 * created.
	 */
	public SugerAlertDto(float left, float top, float right, float bottom, float leftX, float buttomLow) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.buttomLow = buttomLow;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	public float getButtomLow() {
		return buttomLow;
	}

	public int getNum() {
		return num;
	}
}
