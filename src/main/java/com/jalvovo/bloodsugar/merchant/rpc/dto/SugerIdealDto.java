/*
 * Holds a set of target values, all as strings: the six labeled measures declared first, then low
 * and high bounds for three groups. There are accessors only; no value is parsed, defaulted or
 * checked here.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

/**
 * 血糖理想值
 * 
 */
public class SugerIdealDto
{

	/**
	 * 糖化血红蛋白指数
	 */
	private String hba1c;
	/**
	 * ph
	 */
	private String ph;
	
	/**
	 * sg
	 */
	private String sg;
	/**
	 * 睡眠
	 */
	private String shuimian;
	
	/**
	 * 冷链
	 */
	private String lenglian;
	
	/**
	 * 运动
	 */
	private String yundong;
	
	public String getHba1c()
	{
		return hba1c;
	}

	public void setHba1c(String hba1c)
	{
		this.hba1c = hba1c;
	}
	public String getPh()
	{
		return ph;
	}

	public void setPh(String ph)
	{
		this.ph = ph;
	}
	public String getSg()
	{
		return sg;
	}

	public void setSg(String sg)
	{
		this.sg = sg;
	}
	public String getShuimian()
	{
		return shuimian;
	}

	public void setShuimian(String shuimian)
	{
		this.shuimian = shuimian;
	}
	
	public String getLenglian()
	{
		return lenglian;
	}

	public void setLenglian(String lenglian)
	{
		this.lenglian = lenglian;
	}
	public String getYundong()
	{
		return yundong;
	}

	public void setYundong(String yundong)
	{
		this.yundong = yundong;
	}
	
	/**
	 * These accessors use the bound fields declared at the end of the class; Java allows a field
	 * to be used before its declaration inside methods.
	 */
	public String getBeforelow()
	{
		return beforelow;
	}

	public void setBeforelow(String beforelow)
	{
		this.beforelow = beforelow;
	}
	/**
	 * The "hight" spelling is part of the getter and setter names, so any code that maps by
	 * property name must use it as written.
	 */
	public String getBeforehight()
	{
		return beforehight;
	}

	public void setBeforehight(String beforehight)
	{
		this.beforehight = beforehight;
	}
	public String getAfterlow()
	{
		return afterlow;
	}

	public void setAfterlow(String afterlow)
	{
		this.afterlow = afterlow;
	}
	public String getAfterhight()
	{
		return afterhight;
	}

	public void setAfterhight(String afterhight)
	{
		this.afterhight = afterhight;
	}
	
	public String getSleeplow()
	{
		return sleeplow;
	}

	public void setSleeplow(String sleeplow)
	{
		this.sleeplow = sleeplow;
	}
	public String getSleephight()
	{
		return sleephight;
	}

	public void setSleephight(String sleephight)
	{
		this.sleephight = sleephight;
	}

	/**
	 * Three low and high pairs kept as strings. Nothing here checks that low is below high, or
	 * that either one is numeric.
	 */
	private String beforelow;	
	private String beforehight;	
	private String afterlow;	
	private String afterhight;	
	private String sleeplow;	
	private String sleephight;	
}
