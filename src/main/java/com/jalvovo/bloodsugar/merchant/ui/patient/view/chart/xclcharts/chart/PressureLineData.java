/*
 * Holds one chart line's data: a name used as both label and line key, an optional color and dot
 * style, and either a list of MainChildDto points or a list of integer lists. Each constructor
 * fills one of the two lists; the other keeps its default.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart;

import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class PressureLineData extends LnData {
	public static final int HIGHT_PRESURE = 120;
	public static final int LOW_PRESSURE = 80;
    /**
     * Stays null unless a point-taking constructor or setLinePoint sets it, and getLinePoint
     * returns it unchanged.
     */
    private List<MainChildDto> mLinePoint = null;
	/**
	 * 功能 : 线图数据类 构造函数.
	 */
	public PressureLineData(){}
    
	public PressureLineData(String lnName,List<List<Integer>> lnData){	
		this.setLabel(lnName);
		this.setLineKey(lnName);	    
		this.setList(lnData);
	}

	public PressureLineData(String lnName,List<MainChildDto> lnData,int color){	
		this.setLabel(lnName);
		this.setLineKey(lnName);
		this.setLinePoint(lnData);	    
		this.setLineColor(color);
	}
	
	/**
	 * 功能 : 线图数据类 构造函数.
	 *  @param lnName 线的名称.
	 * @param lnData 线的数据.
	 * @param dotStyle 线的顶点显示风格.
	 */
	public PressureLineData(String lnName,List<MainChildDto> lnData,int color,XEnum.DotStyle dotStyle){	
		this.setLabel(lnName);
		this.setLineKey(lnName);	 
		
		this.setLineColor(color);	 
		this.setLinePoint(lnData);	    
		this.setDotStyle(dotStyle);
	}
    public void setLinePoint(List<MainChildDto> linePoint){
    	
    	this.mLinePoint = linePoint;
    }
	/**
	 * 返回线图顶点数据集合
	 */	
	public List<MainChildDto> getLinePoint(){return this.mLinePoint;}
	/**
	 * Starts as an empty list, so getList returns null only after setList(null).
	 */
	List<List<Integer>> list = new ArrayList<List<Integer>>();
	public List<List<Integer>> getList() {
		return list;
	}
	public void setList(List<List<Integer>> list) {
		this.list = list;
	}

}
