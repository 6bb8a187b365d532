/*
 * Feeds a ListView with blog rows, each showing up to three images loaded from URLs, a title, two
 * counters and a formatted date from one BlogDto. changeData swaps the backing list that getCount
 * and getItem read. getView inflates a row only when no recycled view is passed in, caches its
 * child views in a ViewHolder kept as the view's tag, then refills that holder on every call,
 * recycled rows included.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

import java.util.ArrayList;
import java.util.List;

public class MyBlogAdapter extends BaseAdapter {
	private Context context;
	private int listPostion = -1;
	/**
	 * Starts empty, so getCount returns 0 before data arrives; changeData must not pass null,
	 * since getCount calls size() on this list.
	 */
	private List<BlogDto> expertForumDtos;
	private ViewHolder newHolder;

	public MyBlogAdapter(Context context) {
		this.context = context;
		expertForumDtos = new ArrayList<BlogDto>();
	}

	/**
	 * Only swaps the reference; the list redraws once notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void changeData(List<BlogDto> list) {
		this.expertForumDtos = list;
	}

	@Override
	public int getCount() {
		return expertForumDtos.size();
	}

	@Override
	public BlogDto getItem(int position) {
		return expertForumDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myblog_adapter_item, null);
			newHolder = new ViewHolder();
			newHolder.title = (TextView) convertView.findViewById(R.id.title);
			newHolder.img = (AsyncAvatarView) convertView.findViewById(R.id.img);
			newHolder.img2 = (AsyncAvatarView) convertView.findViewById(R.id.img2);
			newHolder.img3 = (AsyncAvatarView) convertView.findViewById(R.id.img3);
			
			newHolder.expert_number = (TextView) convertView
					.findViewById(R.id.expert_number);
			newHolder.titleImage = (ImageView) convertView
					.findViewById(R.id.expert_forum_icon);
			newHolder.expert_collect = (ImageView) convertView
					.findViewById(R.id.expert_collect);

			newHolder.collect_number = (TextView) convertView
					.findViewById(R.id.collect_number);
			newHolder.time = (TextView) convertView.findViewById(R.id.time);
			
			// Only the first image is sized here: it is capped at the expert_head_img dimension
			// both ways. This runs on inflate only, so recycled rows keep these settings.
			ViewGroup.LayoutParams layoutParams = newHolder.img.getLayoutParams();
			newHolder.img.setLayoutParams(layoutParams);
			newHolder.img.setScalaPixel(0);
			int expertHeadWidth = (int) context.getResources().getDimension(
					R.dimen.expert_head_img);
			newHolder.img.setMaxHeight(expertHeadWidth);
			newHolder.img.setMaxWidth(expertHeadWidth);
			newHolder.img.setOptions(expertHeadWidth, expertHeadWidth);
			convertView.setTag(newHolder);
		}
		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		BlogDto expertForumDto = getItem(position);
		listPostion = position;
		
		// Each slot is reset to the default drawable before its URL is set, so a recycled row does
		// not keep the previous blog's picture; a slot whose URL is empty is set to GONE and takes
		// no space.
		mHolder.img.setImageResource(R.drawable.health_advice_adapter_default_img);
		if (StringUtils.isNotEmpty(expertForumDto.getImage1())) {
			mHolder.img.setImageHttpURL(expertForumDto.getImage1());
			mHolder.img.setVisibility(View.VISIBLE);
		} else {
			mHolder.img.setVisibility(View.GONE);
		}
		
		mHolder.img2.setImageResource(R.drawable.health_advice_adapter_default_img);
		if (StringUtils.isNotEmpty(expertForumDto.getImage2())) {
			mHolder.img2.setImageHttpURL(expertForumDto.getImage2());
			mHolder.img2.setVisibility(View.VISIBLE);
		} else {
			mHolder.img2.setVisibility(View.GONE);
		}
		
		mHolder.img3.setImageResource(R.drawable.health_advice_adapter_default_img);
		if (StringUtils.isNotEmpty(expertForumDto.getImage3())) {
			mHolder.img3.setImageHttpURL(expertForumDto.getImage3());
			mHolder.img3.setVisibility(View.VISIBLE);
		} else {
			mHolder.img3.setVisibility(View.GONE);
		}
		
		mHolder.collect_number.setText(expertForumDto.getFlag());
		mHolder.title.setText(expertForumDto.getTitle());
		// Appending an empty string makes the status a String, so the text form of setText is
		// used.
		mHolder.expert_number.setText(expertForumDto.getStatus() + "");

		// An empty time clears the text, so a recycled row never shows an older blog's date.
		if (StringUtils.isNotEmpty(expertForumDto.getBlogTime())) {

			String time = AbDateUtil.formatDateStr2Desc1(expertForumDto.getBlogTime(), "yyyy-MM-dd");
			mHolder.time.setText(time);
		} else {
			mHolder.time.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView time, title, expert_number, collect_number, userName;
		ImageView expert_collect;
		AsyncAvatarView img ,img2 ,img3;
		ImageView titleImage;
	}
}
