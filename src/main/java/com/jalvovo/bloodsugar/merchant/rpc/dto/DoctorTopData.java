/*
 * Extends DoctorTop with an Android Bitmap and one extra string rs, both plain fields with no
 * checks.
 */
package com.jalvovo.bloodsugar.merchant.rpc.dto;

import android.graphics.Bitmap;

/**
 * 在DoctorTop的基础上附加图片和rs字段
 */
public class DoctorTopData extends DoctorTop {
	
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	private String rs;

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}
}
