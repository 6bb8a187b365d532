/*
 * Holds eleven string values, each with a plain getter and setter. Nothing parses, validates or
 * converts them, so a field stays null until set and returns exactly the string given.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.dto;

public class HealthUrinAllAnalysis {

	/**
	 * Every field is kept as raw text; callers that need numbers must convert them themselves.
	 */
	private String leu;
	private String nit;
	private String ubg;
	private String pro;
	private String ph;
	private String bld;
	private String sg;
	private String ket;
	private String bil;
	private String glu;
	private String vc;

	public String getLeu() {
		return leu;
	}

	public void setLeu(String leu) {
		this.leu = leu;
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public String getUbg() {
		return ubg;
	}

	public void setUbg(String ubg) {
		this.ubg = ubg;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public String getBld() {
		return bld;
	}

	public void setBld(String bld) {
		this.bld = bld;
	}

	public String getSg() {
		return sg;
	}

	public void setSg(String sg) {
		this.sg = sg;
	}

	public String getKet() {
		return ket;
	}

	public void setKet(String ket) {
		this.ket = ket;
	}

	public String getBil() {
		return bil;
	}

	public void setBil(String bil) {
		this.bil = bil;
	}

	public String getGlu() {
		return glu;
	}

	public void setGlu(String glu) {
		this.glu = glu;
	}

	public String getVc() {
		return vc;
	}

	public void setVc(String vc) {
		this.vc = vc;
	}
}
