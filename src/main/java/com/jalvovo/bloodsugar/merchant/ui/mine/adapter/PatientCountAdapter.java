/*
 * Shows per-area patient counts in a ListView, one DoctorUserEare per row with the area name and
 * its count. changeData swaps the list and calls notifyDataSetChanged at once, so the list
 * redraws. getView reuses rows through a ViewHolder kept in each view's tag.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorUserEare;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域患者数量统计
 *
 */
public class PatientCountAdapter extends BaseAdapter {
	private List<DoctorUserEare> list;
	private Context context;
	
	public PatientCountAdapter(Context context){
		this.context = context;
		list = new ArrayList<DoctorUserEare>();
	}

	/**
	 * The list must not be null, since getCount calls size() on it.
	 */
	public void changeData(List<DoctorUserEare> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DoctorUserEare getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.patient_count_adapter, null);
			ViewHolder newHolder = new ViewHolder();
			newHolder.name = (TextView) convertView.findViewById(R.id.name);
			newHolder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(newHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		DoctorUserEare dto = getItem(position);
		holder.name.setText(dto.getArea());
		// String.valueOf makes sure the text form of setText is used for the count.
		holder.count.setText(String.valueOf(dto.getAreaCount()));
		return convertView;
	}
	
	class ViewHolder{
		private TextView name;
		private TextView count;
	}

}
