/*
 * Holds one day's intake figures as ints: a target, a day total and amounts for breakfast, lunch
 * and dinner. Values are stored as given; nothing checks that the meals add up to the day total or
 * stay under the target, and unset fields read as 0.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class FoodDayKcalDto {

	private int shouldIntake;
	private int dayIntake;
	private int breakfastIntake;
	private int lunchIntake;
	private int dinnerIntake;

	public int getShouldIntake() {
		return shouldIntake;
	}

	public void setShouldIntake(int shouldIntake) {
		this.shouldIntake = shouldIntake;
	}

	public int getDayIntake() {
		return dayIntake;
	}

	public void setDayIntake(int dayIntake) {
		this.dayIntake = dayIntake;
	}

	public int getBreakfastIntake() {
		return breakfastIntake;
	}

	public void setBreakfastIntake(int breakfastIntake) {
		this.breakfastIntake = breakfastIntake;
	}

	public int getLunchIntake() {
		return lunchIntake;
	}

	public void setLunchIntake(int lunchIntake) {
		this.lunchIntake = lunchIntake;
	}

	public int getDinnerIntake() {
		return dinnerIntake;
	}

	public void setDinnerIntake(int dinnerIntake) {
		this.dinnerIntake = dinnerIntake;
	}
}
