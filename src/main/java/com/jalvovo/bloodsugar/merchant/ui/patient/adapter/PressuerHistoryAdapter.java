/*
 * Feeds a list view with blood pressure readings and shows a group header only above the first row
 * of each title time. changeData, add and remove keep the rows and the map from title time to
 * first position in step. For each row, getView parses both pressure strings, and onFlag then
 * picks a text color and stores a category code in exceptionFlag. getPressuerTypeName reads that
 * code back to label the row, so within one getView call onFlag has to run first.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.PressuerDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.NormalRemarkPopup;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PressuerHistoryAdapter extends BaseAdapter {

	private Context			context;
	private List<PressuerDto>	pressuerDto;
	// first list position of each title time, used to show the group header once
	private Map<String, Integer>	map	= new HashMap<String, Integer>();
	/**
	 * Category code written by onFlag while a row is bound and read straight after by
	 * getPressuerTypeName; it is one field overwritten row by row, not stored per row.
	 */
	private String			exceptionFlag;

	public PressuerHistoryAdapter(Context context) {
		this.context = context;
		pressuerDto = new ArrayList<PressuerDto>();
	}

	/**
	 * Page 1 keeps the caller's list and rebuilds the map from 0. Later pages append and scan only
	 * the new tail, so titles seen on earlier pages keep their first position.
	 */
	public void changeData(List<PressuerDto> pressuerDto, int page) {
		int size, i = 0;
		if (page == 1) {
			this.pressuerDto = pressuerDto;
			map.clear();
		} else {
			i = this.pressuerDto.size();
			this.pressuerDto.addAll(pressuerDto);
		}
		PressuerDto dto = null;
		String titleTime = "";

		for (size = this.pressuerDto.size(); i < size; i++) {
			dto = this.pressuerDto.get(i);
			titleTime = dto.getTitleTime();
			if (map.get(titleTime) == null) {
				map.put(titleTime, i);
			}

		}
		notifyDataSetChanged();
	}

	public void add(List<PressuerDto> foods) {
	}
	/**
	 * The new row's index equals the list size before the append, so that size is recorded for a
	 * title not yet in the map. The put must come before the add.
	 */
	public void add(PressuerDto dto) {
		String titleTime = dto.getTitleTime();
		if (map.get(titleTime) == null) {
			map.put(titleTime, pressuerDto.size());
		}
		pressuerDto.add(dto);
		notifyDataSetChanged();
	}

	/**
	 * Removal shifts every later index down by one, so the map is rebuilt from scratch: removing
	 * index 0 from titles A,A,B turns {A:0,B:2} into {A:0,B:1}.
	 */
	public void remove(int position) {
		pressuerDto.remove(position);
		map.clear();
		PressuerDto dto = null;
		String titleTime = "";
		for (int size = pressuerDto.size(), i = 0; i < size; i++) {
			dto = pressuerDto.get(i);
			titleTime = dto.getTitleTime();
			if (map.get(titleTime) == null) {
				map.put(titleTime, i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pressuerDto.size();
	}

	@Override
	public PressuerDto getItem(int position) {
		return pressuerDto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.suger_history_item_adapter, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			holder.tvRemark = (TextView) view.findViewById(R.id.tv_remark);
			holder.tvValue1 = (TextView) view.findViewById(R.id.tv_value1);
			holder.tvValue2 = (TextView) view.findViewById(R.id.tv_value2);
			holder.tvTitleTime = (TextView) view.findViewById(R.id.tv_title_time);
			holder.llTitleTime = (LinearLayout) view.findViewById(R.id.ll_title_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The holder is reused across rows, so the value texts and background are cleared before
		// this row is bound.
		holder.tvValue1.setText("");
		holder.tvValue2.setText("");
		holder.tvValue1.setBackgroundDrawable(null);
		final PressuerDto dto = getItem(position);
		if (StringUtils.isNotEmpty(dto.getBpEntryTime())) {
			holder.tvTime.setText(AbDateUtil.getStringByFormat(dto.getBpEntryTime(), "HH:mm"));
			String titleTime = dto.getTitleTime();
			// The mapped Integer is unboxed for comparison with position; only the group's first
			// row shows the header, and a row without an entry time never does.
			if (map.get(titleTime) != null && map.get(titleTime) == position) {
				holder.llTitleTime.setVisibility(View.VISIBLE);
				holder.tvTitleTime.setText(titleTime);
			} else {
				holder.llTitleTime.setVisibility(View.GONE);
			}
		} else {
			holder.tvTime.setText("");
			holder.llTitleTime.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(dto.getRemark())) {
			holder.tvRemark.setVisibility(View.VISIBLE);
			holder.tvRemark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new NormalRemarkPopup(context, dto.getRemark()).show();
				}
			});
		} else {
			holder.tvRemark.setVisibility(View.GONE);
		}
		holder.tvName.setText(context.getString(R.string.normal_pressure));

		holder.tvValue1.setText(dto.getHighPressure() + "/" + dto.getLowPressure() + "mmhg");
		// Integer.parseInt throws NumberFormatException unless both fields hold plain integer
		// strings.
		int hight = Integer.parseInt(dto.getHighPressure());
		int low = Integer.parseInt(dto.getLowPressure());
		// onFlag sets the text color and exceptionFlag, which the next statement reads, so these
		// two calls must stay in this order.
		onFlag(hight, low, holder.tvValue1);
		holder.tvValue2.setText("心率:" + dto.getHeartRate() + "bpm" + "  " + getPressuerTypeName(exceptionFlag));
		holder.tvTime.setText(holder.tvTime.getText().toString());
		return view;
	}

	/**
	 * Maps codes "1" to "7" from onFlag to string resources. Because equals is called on the
	 * literal, any other value, null included, safely yields an empty string.
	 */
	private String getPressuerTypeName(String type) {
		String s = "";
		if ("1".equals(type)) {
			s = context.getResources().getString(R.string.look_mmhg_7);
		} else if ("2".equals(type)) {
			s = context.getResources().getString(R.string.look_pressure_1_title);
		} else if ("3".equals(type)) {
			s = context.getResources().getString(R.string.look_pressure_4_title);
		} else if ("4".equals(type)) {
			s = context.getResources().getString(R.string.look_pressure_3_title);
		} else if ("5".equals(type)) {
			s = context.getResources().getString(R.string.look_pressure_2_title);
		} else if ("6".equals(type)) {
			s = context.getResources().getString(R.string.look_mmhg_5);
		} else if ("7".equals(type)) {
			s = context.getResources().getString(R.string.look_mmhg_6);
		} else {
			s = "";
		}
		return s;
	}

	/**
	 * Branches are tested in order and the first match wins, so overlapping ranges are resolved by
	 * position. 145/85 hits the first branch (code 2). 85/55 fails the second because systolic is
	 * under 90 and falls to the third (code 1). 170/115 takes the fourth (code 5), and 150/95
	 * passes every earlier test to reach the last branch (code 3).
	 */
	private void onFlag(int hight, int low, TextView pressuerText) {

		if (hight >= 140 && low <= 89) {
			// 单纯收缩压偏高
			exceptionFlag = "2";
			pressuerText.setTextColor(Color.parseColor("#e9a30f"));
		} else if ((hight >= 90 && hight <= 139) && low <= 59) {
			// 单纯舒张压偏低
			exceptionFlag = "1";
			pressuerText.setTextColor(Color.parseColor("#5aa8f2"));
		} else if (hight <= 89 && low <= 89) {
			// 低血压
			exceptionFlag = "1";
			pressuerText.setTextColor(Color.parseColor("#5aa8f2"));
		} else if (hight <= 179 && low >= 110) {
			// 3级高血压
			exceptionFlag = "5";
			pressuerText.setTextColor(Color.parseColor("#b41414"));
		} else if ((hight <= 159) && (low >= 100 && low <= 109)) {
			// 2级高血压
			exceptionFlag = "4";
			pressuerText.setTextColor(Color.parseColor("#d71314"));
		} else if ((hight <= 139) && (low >= 90 && low <= 99)) {
			// 1级高血压
			exceptionFlag = "3";
			pressuerText.setTextColor(Color.parseColor("#d55c0d"));
		} else if ((hight >= 90 && hight <= 119) && (low >= 60 && low <= 79)) {
			// 理想血压
			exceptionFlag = "7";
			pressuerText.setTextColor(Color.parseColor("#5eb914"));
		} else if ((hight >= 90 && hight <= 119) && (low >= 80 && low <= 89)) {
			// 正常血压
			exceptionFlag = "6";
			pressuerText.setTextColor(Color.parseColor("#449900"));
		} else if ((hight >= 120 && hight <= 139) && (low >= 60 && low <= 89)) {
			// 正常高值
			exceptionFlag = "6";
			pressuerText.setTextColor(Color.parseColor("#449900"));
		} else if (hight >= 180 && low >= 90) {
			// 3级高血压
			exceptionFlag = "5";
			pressuerText.setTextColor(Color.parseColor("#b41414"));
		} else if ((hight >= 160 && hight <= 179) && (low >= 90 && low <= 109)) {
			// 2级高血压
			exceptionFlag = "4";
			pressuerText.setTextColor(Color.parseColor("#d71314"));
		} else if ((hight >= 140 && hight <= 159) && (low >= 90 && low <= 99)) {
			// 1级高血压
			exceptionFlag = "3";
			pressuerText.setTextColor(Color.parseColor("#d55c0d"));
		}
	}

	class ViewHolder {

		TextView		tvName, tvValue1, tvValue2, tvTitleTime;
		TextView		tvTime, tvRemark;
		LinearLayout	llTitleTime;
	}
}
