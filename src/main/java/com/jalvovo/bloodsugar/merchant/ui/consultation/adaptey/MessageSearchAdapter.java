/*
 * Backs the doctor's message search result list and accumulates pages of MessageSearchDto records.
 * changeData either restarts or extends the adapter's own list and then refreshes the view.
 * getView turns each record into a row with an avatar, a display name, a one-line content summary,
 * a formatted date and an unread marker. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.jalvovo.bloodsugar.merchant.ui.consultation.adaptey;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageSearchDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生端讯息列表搜索结果Adapter类
 */
public class MessageSearchAdapter extends BaseAdapter {
	private Context context;
	private List<MessageSearchDto> messageDtos;
	
	public MessageSearchAdapter(Context context) {
		this.context = context;
		messageDtos = new ArrayList<MessageSearchDto>();
	}
	
	/**
	 * Page state 1 clears the list before appending, and any other value only appends. Loading
	 * page 1 with 10 results gives 10 rows; page 2 with 10 more then gives 20. The records are
	 * copied into this adapter's own list, so later changes to the caller's list don't reach it.
	 */
	public void changeData(int pageState, List<MessageSearchDto> messageDtos) {
		if(pageState==1){
    	   this.messageDtos.clear();
		}
		this.messageDtos.addAll(messageDtos);
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return messageDtos.size();
	}

	@Override
	public MessageSearchDto getItem(int position) {
		return messageDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.message_search_adapter,null);
			ViewHolder holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_alert);
			holder.headPortrait = (AsyncAvatarView) convertView.findViewById(R.id.head_portrait);
			holder.headPortrait.setScalaPixel(2);
			ViewGroup.LayoutParams headLayout = holder.headPortrait.getLayoutParams();
			holder.headPortrait.setLayoutParams(headLayout);
			// The portrait is forced to a square of the R.dimen.head_doctor size in pixels for
			// layout, max size and load options.
			int screenWAndH =(int) context.getResources().getDimension(R.dimen.head_doctor);
			headLayout.width = screenWAndH;
			headLayout.height = screenWAndH;
			holder.headPortrait.setMaxHeight(screenWAndH);
			holder.headPortrait.setMaxWidth(screenWAndH);
			holder.headPortrait.setOptions(screenWAndH, screenWAndH);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			// The time font is loaded from assets for each newly inflated row, not for recycled
			// ones.
			Typeface face = Typeface.createFromAsset(context.getAssets(),
					"CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
			holder.time.setTypeface(face);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		MessageSearchDto message = getItem(position);
		// Falls back to the login id when the user name is empty.
		if(StringUtils.isNotEmpty(message.getUserName())) {
		   holder.name.setText(message.getUserName());
		} else {
		   holder.name.setText(message.getLoginId());	
		}
		// Transmission type 2 is summarised as a voice message. Otherwise a non-empty image URL
		// marks an image message, and only when neither applies is the text content shown.
		if(message.getTransmissionType()==2){
			holder.content.setText("您有一则语音消息");
		}else{
			if(StringUtils.isNotEmpty(message.getImgUrl())){
				holder.content.setText("您有一则图片消息");
			} else {
				holder.content.setText(message.getContent());
			}
		}
		
		
		// Read status 0 shows the unread icon; INVISIBLE keeps its space in the row either way.
		if (message.getReadstatus().equals("0")) {
			holder.ivIcon.setVisibility(View.VISIBLE);
		} else {
			holder.ivIcon.setVisibility(View.INVISIBLE);
		}
		// Resets to the default portrait first, so a record without a portrait URL doesn't keep a
		// recycled row's image.
		holder.headPortrait.setImageResource(R.drawable.doctor_defalut_heard_icon);
		if(StringUtils.isNotEmpty(message.getHeadPortrait())){
			holder.headPortrait.setImageHttpURL(message.getHeadPortrait());
		}
		holder.time.setText(AbDateUtil.formatDateStr2Desc(message.getCreateTime(),AbDateUtil.dateFormatYMD));
		return convertView;
	}
	
	class ViewHolder {
		private ImageView ivIcon;
		private AsyncAvatarView headPortrait;
		private TextView name;
		private TextView content;
		private TextView time;
		
	}
	
}
