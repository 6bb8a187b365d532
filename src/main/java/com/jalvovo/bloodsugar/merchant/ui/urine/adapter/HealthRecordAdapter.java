/*
 * Binds UrineRecord rows into a reused item layout showing avatar, name, a description line and
 * the apply date. Subclasses change only the appended status text and the alert dot through two
 * hook methods. The class uses no getView paging and no filtering; each row maps to one list
 * entry.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecord;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 尿检分析大厅列表（待分析的申请）
 */
public class HealthRecordAdapter extends BaseAdapter {
	private Context context;
	private List<UrineRecord> records = new ArrayList<UrineRecord>();

	public HealthRecordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list itself, not a copy, and does not notify observers, so callers must
	 * call notifyDataSetChanged afterwards. Passing null makes getCount throw.
	 */
	public void changeData(List<UrineRecord> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public UrineRecord getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list changes.
		return position;
	}

	/** 附加在描述后的状态文字，null 表示不显示 */
	protected String statusText(UrineRecord record) {
		return null;
	}

	/** 是否显示提醒红点 */
	protected boolean isAlert(UrineRecord record) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and cached with their child views in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_search_adapter, null);
			holder = new ViewHolder();
			holder.ivAlert = (ImageView) convertView.findViewById(R.id.iv_alert);
			holder.head = (AsyncAvatarView) convertView.findViewById(R.id.head_portrait);
			int size = (int) context.getResources().getDimension(R.dimen.head_doctor);
			holder.head.setScalaPixel(2);
			holder.head.setOptions(size, size);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UrineRecord record = getItem(position);
		// The default avatar is set before any URL load so a recycled row never keeps the previous
		// person's picture when the record has no image.
		holder.head.setImageResource(R.drawable.doctor_defalut_heard_icon);
		if (StringUtils.isNotEmpty(record.getHeadPortrait())) {
			holder.head.setImageHttpURL(record.getHeadPortrait());
		}
		// An empty or blank name falls back to the login id.
		holder.name.setText(StringUtils.isNotEmpty(record.getName()) ? record.getName() : record.getLoginId());
		// Builds, for example, sex "男", age "30" and analysis type "1" into "男 30岁 单次分析". Any
		// other type prints the start and end dates joined by "~".
		StringBuilder desc = new StringBuilder();
		if (StringUtils.isNotEmpty(record.getSex())) {
			desc.append(record.getSex()).append(' ');
		}
		if (StringUtils.isNotEmpty(record.getAge())) {
			desc.append(record.getAge()).append("岁 ");
		}
		if ("1".equals(record.getAlysisType())) {
			desc.append("单次分析");
		} else {
			desc.append("统计分析 ").append(record.getStartDate()).append('~').append(record.getEndDate());
		}
		String status = statusText(record);
		if (status != null) {
			desc.append("  ").append(status);
		}
		holder.content.setText(desc);
		holder.time.setText(AbDateUtil.formatDateStr2Desc(record.getApplyTime(), AbDateUtil.dateFormatYMD));
		// INVISIBLE rather than GONE keeps the dot's space, so row layout does not shift.
		holder.ivAlert.setVisibility(isAlert(record) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		ImageView ivAlert;
		AsyncAvatarView head;
		TextView name, content, time;
	}
}
