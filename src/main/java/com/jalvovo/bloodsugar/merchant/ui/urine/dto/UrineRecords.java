/*
 * Holds one urine test result: eleven double readings from leu to vc, an int score, a recorded
 * time string, and the record, user and appAuthId ids. Each getter and setter reads or writes its
 * field with no checks, and toString prints every field in one line.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.dto;

import java.io.Serializable;

public class UrineRecords implements Serializable{

	/**
	 * Fixing the id keeps serialized records loadable after compatible changes such as adding
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Ids are ints, so a record that was never filled in reports id 0.
	 */
	private int	urineRecordId;
	private int	userId	;//	用户Id
	/**
	 * Each reading is a double that defaults to 0.0, so an unset reading cannot be told apart from
	 * a measured 0.0.
	 */
	private double 	leu		;
	private double 	nit		;
	private double 	ubg		;
	private double 	pro		;
	private double 	ph		;
	private double 	bld		;
	private double 	sg		;
	private double 	ket		;
	private double 	bil		;
	private double 	glu		;
	private double 	vc		;
	/**
	 * score is a whole number. Nothing here limits its range or derives it from the readings.
	 */
	private int	score		;//	分值
	/**
	 * recoredTime is a plain string, and no parsing or format check happens here.
	 */
	private String	recoredTime	;//	记录时间
	private int	appAuthId	;
	/**
	 * After construction every number is 0 and recoredTime is null.
	 */
	public UrineRecords() {
		super();
	}
	public int getUrineRecordId() {
		return urineRecordId;
	}
	public void setUrineRecordId(int urineRecordId) {
		this.urineRecordId = urineRecordId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public double getLeu() {
		return leu;
	}
	public void setLeu(double leu) {
		this.leu = leu;
	}
	public double getNit() {
		return nit;
	}
	public void setNit(double nit) {
		this.nit = nit;
	}
	public double getUbg() {
		return ubg;
	}
	public void setUbg(double ubg) {
		this.ubg = ubg;
	}
	public double getPro() {
		return pro;
	}
	public void setPro(double pro) {
		this.pro = pro;
	}
	public double getPh() {
		return ph;
	}
	public void setPh(double ph) {
		this.ph = ph;
	}
	public double getBld() {
		return bld;
	}
	public void setBld(double bld) {
		this.bld = bld;
	}
	public double getSg() {
		return sg;
	}
	public void setSg(double sg) {
		this.sg = sg;
	}
	public double getKet() {
		return ket;
	}
	public void setKet(double ket) {
		this.ket = ket;
	}
	public double getBil() {
		return bil;
	}
	public void setBil(double bil) {
		this.bil = bil;
	}
	public double getGlu() {
		return glu;
	}
	public void setGlu(double glu) {
		this.glu = glu;
	}
	public double getVc() {
		return vc;
	}
	public void setVc(double vc) {
		this.vc = vc;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getRecoredTime() {
		return recoredTime;
	}
	public void setRecoredTime(String recoredTime) {
		this.recoredTime = recoredTime;
	}
	public int getAppAuthId() {
		return appAuthId;
	}
	public void setAppAuthId(int appAuthId) {
		this.appAuthId = appAuthId;
	}
	/**
	 * The text begins with "UrineRecord [", not the class name UrineRecords. Log searches must use
	 * that prefix.
	 */
	@Override
	public String toString() {
		return "UrineRecord [urineRecordId=" + urineRecordId + ", userId="
				+ userId + ", leu=" + leu + ", nit=" + nit + ", ubg=" + ubg
				+ ", pro=" + pro + ", ph=" + ph + ", bld=" + bld + ", sg=" + sg
				+ ", ket=" + ket + ", bil=" + bil + ", glu=" + glu + ", vc="
				+ vc + ", score=" + score + ", recoredTime=" + recoredTime
				+ ", appAuthId=" + appAuthId + "]";
	}
	

}
