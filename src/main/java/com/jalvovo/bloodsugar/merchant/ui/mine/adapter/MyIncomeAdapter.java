/*
 * Lists income records in a ListView, one row per ProfitDto with a type label, an amount and an
 * entry time. changeData swaps the backing list; getView inflates a row only when none can be
 * recycled, keeps its three text views in a ViewHolder tag, and fills them on every call.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.ProfitDto;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeAdapter extends BaseAdapter {
	private Context context;
	private int listPostion = -1;
	private List<ProfitDto> expertForumDtos;
	private ViewHolder newHolder;

	public MyIncomeAdapter(Context context) {
		this.context = context;
		expertForumDtos = new ArrayList<ProfitDto>();
	}

	/**
	 * The list must not be null, because getCount calls size() on it.
	 */
	public void changeData(List<ProfitDto> list) {
		this.expertForumDtos = list;
	}

	@Override
	public int getCount() {
		return expertForumDtos.size();
	}

	@Override
	public ProfitDto getItem(int position) {
		return expertForumDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myincome_item, null);
			newHolder = new ViewHolder();
			newHolder.myincome_name = (TextView) convertView.findViewById(R.id.myincome_name);
			newHolder.myincome_price = (TextView) convertView.findViewById(R.id.myincome_price);
			newHolder.myincome_time = (TextView) convertView.findViewById(R.id.myincome_time);
			convertView.setTag(newHolder);
		}
		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		ProfitDto expertForumDto = getItem(position);
		
		// Type codes "1", "2" and "3" each map to a fixed label; any other code, or null, sets no
		// text, so the field keeps what it showed before.
		if("1".equals(expertForumDto.getProfitType())){
			mHolder.myincome_name.setText("咨询");
		}else if("2".equals(expertForumDto.getProfitType())){
			mHolder.myincome_name.setText("尿检");
		}else if("3".equals(expertForumDto.getProfitType())){
			mHolder.myincome_name.setText("补助");
		}
		// The amount gets a yuan suffix, so for example 12.5 is shown as "12.5元".
		mHolder.myincome_price.setText(expertForumDto.getMoney() + "元");
		mHolder.myincome_time.setText(expertForumDto.getEntryTime());
		return convertView;
	}

	class ViewHolder {
		TextView myincome_name,myincome_price,myincome_time;
	}
}
