/*
 * Feeds a list view with a patient's follow-up records and shows a group header only above the
 * first row of each title time. changeData replaces the rows for page 1 or appends a later page,
 * and in both cases records each title time's first position in map. getView then compares a row's
 * position with that map to decide whether the header is shown, so rows should only change through
 * changeData.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FlupAddUserDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientFulpsHistoryAdapter extends BaseAdapter {

	private Context				context;
	private List<FlupAddUserDto>	dtos;
	// first list position of each title time, used to show the group header once
	private Map<String, Integer>	map	= new HashMap<String, Integer>();

	public PatientFulpsHistoryAdapter(Context context) {
		this.context = context;
		dtos = new ArrayList<FlupAddUserDto>();
	}

	/**
	 * Page 1 keeps the caller's list object itself and clears the map, then scans from 0. Any
	 * other page appends into the current list and scans only from the old size, because earlier
	 * positions are already recorded. A title already in the map keeps its first position: titles
	 * A,A,B give {A:0,B:2}, and appending B,C scans from 3, skips B and adds C:4.
	 */
	public void changeData(List<FlupAddUserDto> foodDtos, int page) {
		int size, i = 0;
		if (page == 1) {
			this.dtos = foodDtos;
			map.clear();
		} else {
			i = dtos.size();
			dtos.addAll(foodDtos);
		}
		FlupAddUserDto dto = null;
		String titleTime = "";
		for (size = dtos.size(); i < size; i++) {
			dto = dtos.get(i);
			titleTime = dto.getTitleTime();
			if (map.get(titleTime) == null) {
				map.put(titleTime, i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dtos.size();
	}

	@Override
	public FlupAddUserDto getItem(int i) {
		return dtos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Rows are recycled, so every branch below sets the time text and header visibility
		// explicitly, or a reused row would keep the previous row's state.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.flups_history_adapter, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			holder.llTitleTime = (LinearLayout) view.findViewById(R.id.ll_title_time);
			holder.tvTitleTime = (TextView) view.findViewById(R.id.tv_title_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		FlupAddUserDto dto = getItem(i);
		holder.tvName.setText(context.getString(R.string.patient_manager_fulps_look_title) + "第" + dto.getSize() + "份");
		if (StringUtils.isNotEmpty(dto.getCreateTime())) {
			String str = AbDateUtil.getStringByFormat(dto.getCreateTime(), "HH:mm");
			if (StringUtils.isNotEmpty(dto.getName())) {
				str += " " + dto.getName();
			}
			holder.tvTime.setText(str);
			String titleTime = dto.getTitleTime();
			// The Integer from map.get is unboxed for the comparison with i, so only the group's
			// first position shows the header.
			if (map.get(titleTime) != null && map.get(titleTime) == i) {
				holder.llTitleTime.setVisibility(View.VISIBLE);
				holder.tvTitleTime.setText(titleTime);
			} else {
				holder.llTitleTime.setVisibility(View.GONE);
			}
		} else {
			// Without a create time the row shows no time and no header, whatever the map holds.
			holder.tvTime.setText("");
			holder.llTitleTime.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {

		TextView	tvName;
		TextView	tvTime;
		TextView	tvTitleTime;
		LinearLayout	llTitleTime;
	}
}
