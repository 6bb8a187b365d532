/*
 * Shows titles given as string resource ids and marks one row as selected. setSelectIndex stores
 * the position and calls notifyDataSetChanged, so every row is redrawn through getView.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;

/**
 * 尿检标题更新适配器
 */
public class HeadListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * These are string resource ids, not text. The constructor replaces this empty default, and
	 * getCount returns its length.
	 */
	private int[] heads = new int[] {};
	private int index = 0;
	/**
	 * There are eleven colour ids, read with the selected index. That index must stay within 0 to
	 * 10 whenever another row is drawn.
	 */
	private int[] color = new int[]{
			R.color.urine_color_1,
			R.color.urine_color_2,
			R.color.urine_color_3,
			R.color.urine_color_4,
			R.color.urine_color_5,
			R.color.urine_color_6,
			R.color.urine_color_7,
			R.color.urine_color_8,
			R.color.urine_color_9,
			R.color.urine_color_10,
			R.color.urine_color_11
	};

	public HeadListAdapter(Context context, int[] heads) {
		this.mContext = context;
		this.heads = heads;
	}

	public void setSelectIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return heads.length;
	}

	@Override
	public Object getItem(int position) {
		return mContext.getString(heads[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.health_data_explanation_head_list_item_layout, null);
		TextView nameText = (TextView) view.findViewById(R.id.nameText);
		ImageView sjImg = (ImageView) view.findViewById(R.id.sjImg);
		nameText.setText(heads[position]);
		if (index == position) {
			sjImg.setVisibility(View.VISIBLE);
			nameText.setTextColor(Color.BLACK);
		} else {
			sjImg.setVisibility(View.GONE);
			// The colour comes from the selected index, not this row's position. For example, with
			// index 2 every unselected row gets urine_color_3.
			nameText.setTextColor(mContext.getResources().getColor(color[index]));
		}
		return view;
	}

}
