/*
 * Binds a list of DoctorDto records to rows inflated from doctorpropose_item, showing each
 * record's doctor name, content and advice date. Rows are recycled through a ViewHolder stored in
 * the view tag, so each call to getView rewrites every field it shows. changeData only swaps the
 * list reference, so the caller must then call notifyDataSetChanged for the list to redraw.
 */
package com.jalvovo.bloodsugar.merchant.ui.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so getCount returns 0 before any data arrives; changeData replaces it with the
	 * caller's own list, not a copy.
	 */
	private List<DoctorDto> expertForumDtos;
	private ViewHolder newHolder;
	private int listPostion = -1;

	public DoctorAdapter(Context context) {
		this.context = context;
		expertForumDtos = new ArrayList<DoctorDto>();
	}

	public void changeData(List<DoctorDto> expertForumDtos) {
		this.expertForumDtos = expertForumDtos;
	}

	@Override
	public int getCount() {
		return expertForumDtos.size();
	}

	@Override
	public DoctorDto getItem(int position) {
		return expertForumDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its three text views are cached in a ViewHolder kept as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.doctorpropose_item, null);
			newHolder = new ViewHolder();
			newHolder.doctor_name = (TextView) convertView
					.findViewById(R.id.doctor_name);
			newHolder.doctor_time = (TextView) convertView
					.findViewById(R.id.doctor_time);
			newHolder.doctor_content = (TextView) convertView
					.findViewById(R.id.doctor_content);
			convertView.setTag(newHolder);
		}

		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		DoctorDto expertForumDto = getItem(position);
		listPostion = position;
		// The name text is the same in both branches; only its color depends on whether the
		// configured user type is the string "5".
		if ("5".equals(GuiceContainer.get(Configure.class).getUserType())) {
			mHolder.doctor_name.setText(expertForumDto.getDoctName());
			mHolder.doctor_name.setTextColor(Color.parseColor("#76c0fd"));
		} else {
			mHolder.doctor_name.setText(expertForumDto.getDoctName());
			mHolder.doctor_name.setTextColor(Color.parseColor("#76cea4"));
		}
		mHolder.doctor_content.setText(expertForumDto.getContent());
		// A blank advice time clears the field instead of being formatted, so a recycled row never
		// keeps the previous doctor's date.
		if (StringUtils.isNotEmpty(expertForumDto.getAdviceTime())) {
			String formattedTime = AbDateUtil.formatDateStr2Desc1(
					expertForumDto.getAdviceTime(), "yyyy-MM-dd");
			mHolder.doctor_time.setText(formattedTime);
		} else {
			mHolder.doctor_time.setText("");
		}

		return convertView;

	}

	class ViewHolder {
		ImageView titleImage;
		AsyncAvatarView img;
		AsyncAvatarView img2;
		AsyncAvatarView img3;
		TextView doctor_name;
		TextView doctor_time;
		TextView doctor_content;
		ImageView expert_collect;
	}
}
