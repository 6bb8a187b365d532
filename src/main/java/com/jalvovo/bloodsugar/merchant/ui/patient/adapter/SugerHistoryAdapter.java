/*
 * Feeds a list view with blood sugar readings and shows a group header only above the first row of
 * each title time. changeData, add and remove keep the rows and a map from title time to first
 * position in step, and getView compares each row's position with that map. Each row shows the
 * reading, a state text that also picks the reading's color, and an optional remark that opens a
 * popup. It also shows the entry time followed by a label chosen from the entry flag.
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
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.NormalRemarkPopup;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SugerHistoryAdapter extends BaseAdapter {

	private Context			context;
	private List<SugerDto>		sugerDto;
	// first list position of each title time, used to show the group header once
	private Map<String, Integer>	map	= new HashMap<String, Integer>();

	public SugerHistoryAdapter(Context context) {
		this.context = context;
		sugerDto = new ArrayList<SugerDto>();
	}

	/**
	 * Page 1 keeps the caller's list and rebuilds the map from 0, while later pages append and
	 * scan only from the old size. Titles A,A,B followed by a page of B,C give {A:0,B:2,C:4}.
	 */
	public void changeData(List<SugerDto> sugerDto, int page) {
		int size, i = 0;
		if (page == 1) {
			this.sugerDto = sugerDto;
			map.clear();
		} else {
			i = this.sugerDto.size();
			this.sugerDto.addAll(sugerDto);
		}
		SugerDto dto = null;
		String titleTime = "";

		for (size = this.sugerDto.size(); i < size; i++) {
			dto = this.sugerDto.get(i);
			titleTime = dto.getTitleTime();
			if (map.get(titleTime) == null) {
				map.put(titleTime, i);
			}

		}

		notifyDataSetChanged();
	}

	/**
	 * An unseen title is recorded at the size before the append, which is the new row's index, so
	 * the put must precede the add.
	 */
	public void add(SugerDto dto) {
		String titleTime = dto.getTitleTime();
		if (map.get(titleTime) == null) {
			map.put(titleTime, sugerDto.size());
		}
		sugerDto.add(dto);
		notifyDataSetChanged();
	}

	public void add(List<SugerDto> foods) {
	}

	/**
	 * Every later index shifts after removal, so first positions are recomputed over the whole
	 * list.
	 */
	public void remove(int position) {
		sugerDto.remove(position);
		map.clear();
		SugerDto dto = null;
		String titleTime = "";
		for (int size = sugerDto.size(), i = 0; i < size; i++) {

			dto = sugerDto.get(i);
			titleTime = dto.getTitleTime();
			if (map.get(titleTime) == null) {
				map.put(titleTime, i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sugerDto.size();
	}

	@Override
	public SugerDto getItem(int position) {
		return sugerDto.get(position);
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
		// Reused holders would otherwise keep the previous row's values and background.
		holder.tvValue1.setText("");
		holder.tvValue2.setText("");
		holder.tvValue1.setBackgroundDrawable(null);
		final SugerDto dto = getItem(position);

		if (StringUtils.isNotEmpty(dto.getBsEntryTime())) {
			holder.tvTime.setText(AbDateUtil.getStringByFormat(dto.getBsEntryTime(), "HH:mm"));
			String titleTime = dto.getTitleTime();
			// The Integer is unboxed for comparison with position, so only the group's first row
			// shows the header, and only when it has an entry time.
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
		// A remark equal to "-1" is treated like an empty one and hides the remark view.
		if (StringUtils.isNotEmpty(dto.getRemark()) && !dto.getRemark().equals("-1")) {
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
		holder.tvName.setText(context.getString(R.string.normal_suger));
		holder.tvValue2.setText(dto.getState());
		holder.tvValue1.setText(StringUtils.subZeroAndDot(dto.getBsValue()) + "mmol/l");
		// The color comes from matching the state text against three localized title strings, so
		// it only applies while the data uses the same wording as these resources. Other states
		// set no color here.
		if (context.getString(R.string.suger_look_1_title).equals(dto.getState())) {
			holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_height));
		} else if (context.getString(R.string.suger_look_3_title).equals(dto.getState())) {
			holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_low));
		} else if (context.getString(R.string.suger_look_2_title).equals(dto.getState())) {
			holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
		}
		// Runs after tvTime was set above, so the flag label is appended to the HH:mm text, or to
		// an empty text when there is no entry time.
		holder.tvTime.setText(holder.tvTime.getText().toString() + getSugerTypeName(dto.getBsEntryFlag()));
		return view;
	}

	class ViewHolder {

		TextView		tvName, tvValue1, tvValue2, tvTitleTime;
		TextView		tvTime, tvRemark;
		LinearLayout	llTitleTime;
	}

	/**
	 * Entry flags "0" to "7" map to string resources prefixed with a space to separate them from
	 * the time. Any other flag, null included, gives an empty string because equals is called on
	 * the literal.
	 */
	private String getSugerTypeName(String type) {
		String s = "";
		if ("1".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_1);
		} else if ("2".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_2);
		} else if ("3".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_3);
		} else if ("4".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_4);
		} else if ("5".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_5);
		} else if ("6".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_6);
		} else if ("0".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_0);
		} else if ("7".equals(type)) {
			s = " " + context.getResources().getString(R.string.normal_fragment_suger_7);
		} else {
			s = "";
		}
		return s;
	}
}
