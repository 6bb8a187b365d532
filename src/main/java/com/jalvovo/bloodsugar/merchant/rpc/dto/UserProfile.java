/*
 * Bean for a user's health profile: identity and body data, diabetes details, a set of
 * medical-history strings, habits and usual meal times. It has twenty-five String fields in all,
 * with plain getters and setters and no checks.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

public class UserProfile {

	/**
	 * name and headPortrait start null like every field here, and the getters return null until a
	 * value is set.
	 */
	private String name;
	private String headPortrait;
	private String area;
	/**
	 * Dates are kept as raw text, so age or time since diagnosis must be parsed by the caller;
	 * confirmedDate below works the same way.
	 */
	private String birthDate;
	/**
	 * Height and weight are Strings, so any BMI-style arithmetic needs parsing first, and an empty
	 * value is not 0.
	 */
	private String height;
	private String weight;
	private String sex;
	/**
	 * diabetesType is a String here but an int in PatientManagerChildDto, so values copied between
	 * the two need converting.
	 */
	private String diabetesType;
	private String confirmedDate;
	/**
	 * These condition fields are free Strings; this class enforces no fixed set of allowed values.
	 */
	private String treat;
	private String hypoglycaemia;
	private String asymptomatic;
	private String gestation;
	private String surgery;
	private String activity;
	private String relation;
	/**
	 * doctor and relation are plain Strings, not links to DoctorDto or any other bean.
	 */
	private String doctor;
	private String symptom;
	private String otherDisease;
	/**
	 * smokingNew, sportsNew and drinkNew are named as they stand and, like the rest, stored
	 * without checks.
	 */
	private String smokingNew;
	private String sportsNew;
	private String drinkNew;
	/**
	 * The three meal times are independent Strings; nothing here orders breakfast before lunch
	 * before dinner.
	 */
	private String breakfastTime;
	private String lunchTime;
	private String dinnerTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDiabetesType() {
		return diabetesType;
	}

	public void setDiabetesType(String diabetesType) {
		this.diabetesType = diabetesType;
	}

	public String getConfirmedDate() {
		return confirmedDate;
	}

	public void setConfirmedDate(String confirmedDate) {
		this.confirmedDate = confirmedDate;
	}

	public String getTreat() {
		return treat;
	}

	public void setTreat(String treat) {
		this.treat = treat;
	}

	public String getHypoglycaemia() {
		return hypoglycaemia;
	}

	public void setHypoglycaemia(String hypoglycaemia) {
		this.hypoglycaemia = hypoglycaemia;
	}

	public String getAsymptomatic() {
		return asymptomatic;
	}

	public void setAsymptomatic(String asymptomatic) {
		this.asymptomatic = asymptomatic;
	}

	public String getGestation() {
		return gestation;
	}

	public void setGestation(String gestation) {
		this.gestation = gestation;
	}

	public String getSurgery() {
		return surgery;
	}

	public void setSurgery(String surgery) {
		this.surgery = surgery;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getOtherDisease() {
		return otherDisease;
	}

	public void setOtherDisease(String otherDisease) {
		this.otherDisease = otherDisease;
	}

	public String getSmokingNew() {
		return smokingNew;
	}

	public void setSmokingNew(String smokingNew) {
		this.smokingNew = smokingNew;
	}

	public String getSportsNew() {
		return sportsNew;
	}

	public void setSportsNew(String sportsNew) {
		this.sportsNew = sportsNew;
	}

	public String getDrinkNew() {
		return drinkNew;
	}

	public void setDrinkNew(String drinkNew) {
		this.drinkNew = drinkNew;
	}

	public String getBreakfastTime() {
		return breakfastTime;
	}

	public void setBreakfastTime(String breakfastTime) {
		this.breakfastTime = breakfastTime;
	}

	public String getLunchTime() {
		return lunchTime;
	}

	public void setLunchTime(String lunchTime) {
		this.lunchTime = lunchTime;
	}

	public String getDinnerTime() {
		return dinnerTime;
	}

	public void setDinnerTime(String dinnerTime) {
		this.dinnerTime = dinnerTime;
	}
}
