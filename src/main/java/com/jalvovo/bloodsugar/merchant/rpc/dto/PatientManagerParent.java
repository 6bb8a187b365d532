/*
 * Groups patient entries under a named heading with an integer category code, as a Serializable
 * object. The category is one of the Type constants. The child list may stay null until it is
 * first read.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 血糖管理
 * 
 */
public class PatientManagerParent implements Serializable
{
	public interface Type
	{
		int ALL = -1;
		int NOR = 0;// 正常 绿；
		int SERIOUS = 1;// 重度 红；
		int MODERATE = 2;// 中度 黄；
		int MILD = 3;// 轻度 紫；
		int NORMAL = 10;// 其他（血糖正值是3天没有测量） 橙
		int ERROR = 11;// 错误（血糖正值是其它值） 灰
	}

	private String name;
	private List<PatientManagerChildDto> list;
	private int type;

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * The list stays null here until getList or setList is called.
	 */
	public PatientManagerParent(String name, int type)
	{
		this.name = name;
		this.type = type;
	}

	public PatientManagerParent(String name,
			List<PatientManagerChildDto> list, int type)
	{
		this.name = name;
		this.list = list;
		this.type = type;
	}

	public PatientManagerParent()
	{

	}

	/**
	 * Never returns null: on the first read with no list set, it stores a new empty ArrayList, so
	 * entries added to the returned list are kept in this object.
	 */
	public List<PatientManagerChildDto> getList()
	{
		if (list == null)
			list = new ArrayList<PatientManagerChildDto>();
		return list;
	}

	public void setList(List<PatientManagerChildDto> list)
	{
		this.list = list;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
