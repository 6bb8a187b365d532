/*
 * Carries one day's exercise totals as strings: duration, calories used and recommended calories.
 * There are getters and setters only, and no parsing or unit conversion happens here.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class SportDayDto
{
	private String durationSum;
	private String calorieSum;
	private String calorieRecommend;

	public String getDurationSum()
	{
		return durationSum;
	}

	public void setDurationSum(String durationSum)
	{
		this.durationSum = durationSum;
	}

	public String getCalorieSum()
	{
		return calorieSum;
	}

	public void setCalorieSum(String calorieSum)
	{
		this.calorieSum = calorieSum;
	}

	public String getCalorieRecommend()
	{
		return calorieRecommend;
	}

	public void setCalorieRecommend(String calorieRecommend)
	{
		this.calorieRecommend = calorieRecommend;
	}
}
