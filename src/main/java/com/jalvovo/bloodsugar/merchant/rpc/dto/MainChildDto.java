/*
 * Bundles a patient's readings of several kinds in one flat bean: drug use, blood sugar, blood
 * pressure, heart rate, scale results, HbA1c, and a high/low pair. A given instance may fill only
 * the group it was built for. Numeric readings are primitive doubles and the entry flag is an int,
 * so an unset value reads as 0 and cannot be told apart from a real zero. Times stay as strings in
 * the formats given on each field and are never parsed here. toString prints the measurement
 * fields only.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class MainChildDto {
	
	/**
	 * 用药
	 * 药名
	 */
    private String  drugName;
	/**
	 * 剂量
	 */
    private String  dosage;
    
    /**
     * 单位 
     */
    private String unit;
    /**
     * 用药时间
     */
    private String  drugTime;
    /**
     * 时长
     */
    private String  mDuration;
    
	/**
	 * bmi 我的 评估
	 */
	private double bmi;
	/**
	 * 接口 血糖均值
	 */
	private double bsAvg;
	/**
	 返回的时间标志
	 0,1,2
	 */
      private int   bsEntryFlag;
	/**
	 返回的时间
	 yyyyMMdd
	 */
	private String  mTime ;
	/**
	 返回的时间
	 yyyyMMdd
	 */
    private String  bsEntryTime;
    /**
	 返回的血糖值
	 */
    private double  bsValue;
    /**
	 返回的时间
	 yyyyMMddhhmmss
	 */
    private String  bpEntryTime;
	/**
	 高压
	 */
    private double   highPressure;
	/**
	 低压
	 */
    private double   lowPressure;
	/**
	 * 心率
	 */
	private  double  heartRate;
	/**
	 返回时间
	 yyyyMMddhhmm
	 */
    private String  recordsTime;
	/**
	 台称
	 体重 w
	 */
    private double  weight;
	/**
	 * 脂肪率
	 */
	private double  fatRate;
	/**
	 肌肉率
	 */
	private double  muscleRate;
	/**
	 水分含量
	 */
	private double  waterContent;
	/**
	 骨含量
	 */
	private double  bone;
	/**
	 卡路里
	 */
	private double  calorie;
	/**
	 返回日期
	 yyyyMMddhhmmss
	 */
    private String  entryTime;
	/**
	 返回HbA1c值，如果没有值，则返回0
	 */
    private double  hba1cValue;
	//返回提示
	private double  high;
	/**
	 * Like high, this is a primitive double that reads 0.0 until set.
	 */
	private double  low;

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDrugTime() {
		return drugTime;
	}

	public void setDrugTime(String drugTime) {
		this.drugTime = drugTime;
	}

	/**
	 * Accessor names keep the field's lower-case m prefix, as does getmTime below.
	 */
	public String getmDuration() {
		return mDuration;
	}

	public void setmDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	public double getBmi() {
		return bmi;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public double getBsAvg() {
		return bsAvg;
	}

	public void setBsAvg(double bsAvg) {
		this.bsAvg = bsAvg;
	}

	/**
	 * An unset flag reads 0, which is also one of the documented flag values 0, 1 and 2, so a
	 * missing flag looks like flag 0.
	 */
	public int getBsEntryFlag() {
		return bsEntryFlag;
	}

	public void setBsEntryFlag(int bsEntryFlag) {
		this.bsEntryFlag = bsEntryFlag;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getBsEntryTime() {
		return bsEntryTime;
	}

	public void setBsEntryTime(String bsEntryTime) {
		this.bsEntryTime = bsEntryTime;
	}

	/**
	 * Reads 0.0 until set; a reading that was never filled in is indistinguishable from a stored
	 * 0.0.
	 */
	public double getBsValue() {
		return bsValue;
	}

	public void setBsValue(double bsValue) {
		this.bsValue = bsValue;
	}

	public String getBpEntryTime() {
		return bpEntryTime;
	}

	public void setBpEntryTime(String bpEntryTime) {
		this.bpEntryTime = bpEntryTime;
	}

	public double getHighPressure() {
		return highPressure;
	}

	public void setHighPressure(double highPressure) {
		this.highPressure = highPressure;
	}

	public double getLowPressure() {
		return lowPressure;
	}

	public void setLowPressure(double lowPressure) {
		this.lowPressure = lowPressure;
	}

	public String getRecordsTime() {
		return recordsTime;
	}

	public void setRecordsTime(String recordsTime) {
		this.recordsTime = recordsTime;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getFatRate() {
		return fatRate;
	}

	public void setFatRate(double fatRate) {
		this.fatRate = fatRate;
	}

	public double getMuscleRate() {
		return muscleRate;
	}

	public void setMuscleRate(double muscleRate) {
		this.muscleRate = muscleRate;
	}

	public double getWaterContent() {
		return waterContent;
	}

	public void setWaterContent(double waterContent) {
		this.waterContent = waterContent;
	}

	public double getBone() {
		return bone;
	}

	public void setBone(double bone) {
		this.bone = bone;
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	/**
	 * The primitive default of 0.0 matches the rule on the field that a missing HbA1c comes back
	 * as 0.
	 */
	public double getHba1cValue() {
		return hba1cValue;
	}

	public void setHba1cValue(double hba1cValue) {
		this.hba1cValue = hba1cValue;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public double getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(double heartRate) {
		this.heartRate = heartRate;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	/**
	 * Prints the reading fields but leaves out drugName, dosage, unit, drugTime, mDuration, bmi,
	 * high and low. Two objects that differ only in those fields therefore print identically.
	 */
	@Override
	public String toString() {
		return "MainChildDto{" +
				"bsEntryTime='" + bsEntryTime + '\'' +
				", bsValue=" + bsValue +
				", bsEntryFlag=" + bsEntryFlag +
				", bpEntryTime='" + bpEntryTime + '\'' +
				", highPressure=" + highPressure +
				", lowPressure=" + lowPressure +
				", heartRate=" + heartRate +
				", recordsTime='" + recordsTime + '\'' +
				", weight=" + weight +
				", fatRate=" + fatRate +
				", muscleRate=" + muscleRate +
				", waterContent=" + waterContent +
				", bone=" + bone +
				", calorie=" + calorie +
				", mTime='" + mTime + '\'' +
				", hba1cValue=" + hba1cValue +
				", bsAvg=" + bsAvg +
				", entryTime='" + entryTime + '\'' +
				'}';
	}
}
