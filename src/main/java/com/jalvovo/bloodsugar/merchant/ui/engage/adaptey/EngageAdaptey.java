/*
 * Binds queryDoctCardByType records to engage_item rows showing an avatar, the name, a sentence
 * built from the name, the formatted creation date and an alert icon for unread cards. Rows are
 * recycled through a ViewHolder held in the view tag, and the avatar is sized once, when a row is
 * inflated. EngageActivity replaces the list through changeData and then calls
 * notifyDataSetChanged.
 */
package com.jalvovo.bloodsugar.merchant.ui.engage.adaptey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCardByType;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class EngageAdaptey extends BaseAdapter {
	private Context context;
	/**
	 * Holds whichever holder was created last; getView reads each row's own holder back from the
	 * tag instead.
	 */
	private ViewHolder newHolder;
	private List<queryDoctCardByType> queryDoctCardByTypes;

	public EngageAdaptey(Context context) {
		this.context = context;
		queryDoctCardByTypes = new ArrayList<queryDoctCardByType>();
	}

	public void changeData(List<queryDoctCardByType> queryDoctCardByTypes) {
		this.queryDoctCardByTypes = queryDoctCardByTypes;
	}

	@Override
	public int getCount() {
		return queryDoctCardByTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return queryDoctCardByTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.engage_item, null);
			newHolder = new ViewHolder();
			newHolder.tx_name = (TextView) convertView
					.findViewById(R.id.tx_name);
			newHolder.tx_time = (TextView) convertView
					.findViewById(R.id.tx_time);
			newHolder.tx_status = (TextView) convertView
					.findViewById(R.id.tx_status);

			newHolder.iv_alert = (ImageView) convertView
					.findViewById(R.id.iv_alert);
			newHolder.img = (AsyncAvatarView) convertView
					.findViewById(R.id.img);
			ViewGroup.LayoutParams lp = newHolder.img.getLayoutParams();
			newHolder.img.setLayoutParams(lp);
			// Width, height, maximum size and load options all use the img dimension, cast from
			// float pixels to int, so the avatar is a square of that size.
			int imgSize = (int)context.getResources().getDimension(R.dimen.img);
			lp.width = imgSize;
			lp.height = imgSize;
			newHolder.img.setMaxHeight(imgSize);
			newHolder.img.setMaxWidth(imgSize);
			newHolder.img.setOptions(imgSize,imgSize);
			convertView.setTag(newHolder);
		}
		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		String formattedDate= AbDateUtil.formatDateStr2Desc1(queryDoctCardByTypes.get(position).getCreateTime(), "yyyy-MM-dd");
		// The placeholder drawable is set first so a recycled row does not keep the previous
		// card's avatar before the new URL is applied.
		mHolder.img.setImageResource(R.drawable.sogo);
		mHolder.img.setImageHttpURL("");
		mHolder.img.setImageHttpURL(queryDoctCardByTypes.get(position).getHeadPortrait());
		mHolder.tx_name.setText(queryDoctCardByTypes.get(position).getName());
		mHolder.tx_time.setText("患者"+queryDoctCardByTypes.get(position).getName()+"已聘请你为私人医生");
		mHolder.tx_status.setText(formattedDate);
		// A read status of "0" marks an unread card and shows the alert; any other value hides it
		// with INVISIBLE, which keeps its space in the row layout.
		if (queryDoctCardByTypes.get(position).getReadstatus().equals("0")) {
			mHolder.iv_alert.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_alert.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tx_time;
		TextView tx_name;
		AsyncAvatarView img;
		TextView tx_status;
		TextView tx_date;
		ImageView iv_alert;
	}
}
