/*
 * Extends MainRDto with a string array, a state string and in-memory images, and adds int codes
 * for kinds of record. getYear picks a timestamp from the inherited entry or creation time and
 * formats it through AbDateUtil. Both image fields are transient, so Java serialization skips them
 * and they come back null after deserialization, while str and state are kept.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import android.graphics.Bitmap;

import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MainDto extends MainRDto implements Serializable {

	private String[] str;
	/**
	 * Transient, so this list is not written during serialization and is null in any deserialized
	 * copy.
	 */
	private transient List<Bitmap> bitmaps;
	private String state;


	/**
	 * Kind codes as plain ints; the values 1 to 10 and 36 are all distinct, so any of them can be
	 * matched in a switch.
	 */
	public static final int SUGER = 1;
	public static final int PRESSRUE = 2;
	public static final int FOOD = 3;
	public static final int SPORT = 4;
	public static final int SLEEP = 5;
	public static final int WEIGHT = 6;
	public static final int MOOD = 7;
	public static final int DURG = 8;
    public static final int OTHER=9;
    public static final int THXHDB = 36; // 糖化血红蛋白

	/**
	 * Transient like bitmaps, so the image must be set again on a deserialized object.
	 */
	private transient Bitmap bitmap;  //  患者体重等图片 血糖图片 血压图片  睡眠图片 血糖图片
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static final int NIAO_JINA = 10;

	/**
	 * Leaves every field declared here at its default, so str, bitmaps, state and bitmap all start
	 * null.
	 */
	public MainDto() {

	}
	public String[] getStr() {
		return str;
	}

	public void setStr(String[] str) {
		this.str = str;
	}

	public List<Bitmap> getBitmaps() {
		return bitmaps;
	}

	public void setBitmaps(List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * Entry time takes precedence: if both times are set, only the entry time is formatted. The
	 * creation time is used only when the entry time is empty, and "" is returned when both are
	 * empty. The result is whatever AbDateUtil.getStringByFormat yields for the stored string and
	 * dateFormatYMDHM.
	 */
	public String getYear(){
		if(StringUtils.isNotEmpty(getEntryTime()))
			return AbDateUtil.getStringByFormat(getEntryTime(), AbDateUtil.dateFormatYMDHM);
		if(StringUtils.isNotEmpty(getCreateTime()))
			return AbDateUtil.getStringByFormat(getCreateTime(), AbDateUtil.dateFormatYMDHM);
		
		return "";
	}

	/**
	 * Mixes this class's bitmap with inherited values read through getters; str, bitmaps and state
	 * are not printed.
	 */
	@Override
	public String toString() {
		return "MainDto{" +
				", bitmap=" + bitmap +
				"entryTime='" + entryTime + '\'' +
				", cardType=" + getCardType() +
				", cardId='" + getCardId() + '\'' +
				", value1='" + getValue1() + '\'' +
				", value2='" + getValue2() + '\'' +
				", value3='" + getValue3() + '\'' +
				", context='" + getContext() + '\'' +
				", list=" + getList() +
				", dataId='" + getDataId() + '\'' +
				", max=" + getMax() +
				", min=" + getMin() +
				", step=" + getStep() +
				", userId='" + getUserId() + '\'' +
				", aliveFlag=" + getAliveFlag() +
				", createTime='" + getCreateTime() + '\'' +
				'}';
	}
}
