/*
 * Holds profit figures as ready-made strings: a running total, a recent amount and a list of
 * recent entries. There are only plain accessors and no logic.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.util.List;

/**
 * 收益对象
 * 
 */
public class ProfitSumDto {

	/**
	 * 历史累计收益
	 */
	private String totalRevenue;
	/**
	 * 最近收益
	 */
	private String  monthProfit;
	/**
	 * 最近收益列表
	 */
	private List<ProfitDto> pList;
	public String getTotalRevenue()
	{
		return totalRevenue;
	}
	public void setTotalRevenue(String totalRevenue)
	{
		this.totalRevenue = totalRevenue;
	}
	public String getMonthProfit()
	{
		return monthProfit;
	}
	public void setMonthProfit(String monthProfit)
	{
		this.monthProfit = monthProfit;
	}
	/**
	 * Returns the list as stored, which may be null; unlike PatientManagerParent.getList, no empty
	 * list is created.
	 */
	public List<ProfitDto> getpList()
	{
		return pList;
	}
	public void setpList(List<ProfitDto> pList)
	{
		this.pList = pList;
	}
	
	
}
