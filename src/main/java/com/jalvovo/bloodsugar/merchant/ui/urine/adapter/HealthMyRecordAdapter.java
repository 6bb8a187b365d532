/*
 * Adapter for the user's own urine records: status "3" reads as analysed, and any other status,
 * null included, reads as in progress and shows the red alert dot.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.adapter;

import android.content.Context;

import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecord;

/**
 * 我的尿检分析列表：显示分析状态，未完成的标红点
 */
public class HealthMyRecordAdapter extends HealthRecordAdapter {

	public HealthMyRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected String statusText(UrineRecord record) {
		return "3".equals(record.getStatus()) ? "已分析" : "分析中";
	}

	@Override
	protected boolean isAlert(UrineRecord record) {
		return !"3".equals(record.getStatus());
	}
}
