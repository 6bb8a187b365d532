/*
 * Backs a list of a doctor's past consultation cards. The caller hands over a list of
 * queryDoctCardByType records with changeData. getView turns each record into a row showing the
 * avatar, name, creation date, an accepted or rejected status and an unread marker. Rows are
 * recycled through a ViewHolder kept as the view's tag, so the view lookups and avatar sizing run
 * only when a row is first inflated.
 */
package com.jalvovo.bloodsugar.merchant.ui.consultation.adaptey;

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

/**
 * 医生端历史咨询Adapter类
 */
@SuppressLint("ResourceAsColor")
public class ConsultationHistoryAdaptey extends BaseAdapter {
	/**
	 * Filled only while inflating a new row; getView always reads the holder back from the row's
	 * tag instead.
	 */
	private ViewHolder newHolder;
	private Context context;
	private List<queryDoctCardByType> queryDoctCardByTypes;
	
	public ConsultationHistoryAdaptey(Context context) {
		super();
		this.context = context;
		// Starts empty so getCount returns 0 before any data is set.
		queryDoctCardByTypes = new ArrayList<queryDoctCardByType>();
		
	}
	
	/**
	 * Keeps the caller's list by reference and doesn't call notifyDataSetChanged, so the caller
	 * must trigger the refresh, and later changes the caller makes to that list show up here.
	 */
	public void changeData(List<queryDoctCardByType> queryDoctCardByTypes){  
		this.queryDoctCardByTypes=queryDoctCardByTypes;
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
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.consultation_hisorl_item,null);
			newHolder=new ViewHolder();
			
			newHolder.tx_name=(TextView)convertView.findViewById(R.id.tx_name);
			newHolder.tx_time=(TextView)convertView.findViewById(R.id.tx_time);
			newHolder.tx_status=(TextView)convertView.findViewById(R.id.tx_status);
			newHolder.img=(AsyncAvatarView)convertView.findViewById(R.id.img);
			ViewGroup.LayoutParams params = newHolder.img.getLayoutParams();
			newHolder.img.setLayoutParams(params);
			// The avatar is forced to a square of the R.dimen.img size in pixels, applied to the
			// layout params, the max size and the view's own options.
			int heardSugar =(int) context.getResources().getDimension(R.dimen.img);
			params.width=heardSugar;
			params.height=heardSugar;
			newHolder.img.setMaxHeight(heardSugar);
	        newHolder.img.setMaxWidth(heardSugar);
			newHolder.img.setOptions(heardSugar, heardSugar);
			newHolder.iv_alert=(ImageView)convertView.findViewById(R.id.iv_alert);
			convertView.setTag(newHolder);
			
			
		}
		// Works for new and recycled rows alike, since the holder was tagged when the row was
		// inflated.
		ViewHolder  mHolder = (ViewHolder) convertView.getTag();  
    
		String createTime=AbDateUtil.formatDateStr2Desc1(queryDoctCardByTypes.get(position).getCreateTime(), "yyyy-MM-dd");
    	
		// The default drawable is set first so a recycled row starts from it rather than from the
		// previous row's avatar.
		mHolder.img.setImageResource(R.drawable.sogo);
		 //设置图片下载地址
        mHolder.img.setImageHttpURL("");
        mHolder.img.setImageHttpURL(queryDoctCardByTypes.get(position).getHeadPortrait());
		mHolder.tx_name.setText(queryDoctCardByTypes.get(position).getName());
		mHolder.tx_time.setText("复诊时间"+createTime);// 复诊时间其实就是创建时间
		
		// Only flags 3 and 2 set the status; any other flag leaves the status text and colour as
		// they were.
		if(queryDoctCardByTypes.get(position).getFlag().equals("3")){//拒绝是3
			mHolder.tx_status.setTextColor(context.getResources().getColor(R.color.fz_no_pop_time_str));
			mHolder.tx_status.setText("已拒绝");
		}else if(queryDoctCardByTypes.get(position).getFlag().equals("2")){//接受是2
			mHolder.tx_status.setTextColor(context.getResources().getColor(R.color.fz_ok_pop_time_str));
			mHolder.tx_status.setText("已接受");
		}
		// Read status 0 shows the unread marker; INVISIBLE rather than GONE keeps the row layout
		// the same either way.
		if(queryDoctCardByTypes.get(position).getReadstatus().equals("0")){
			 mHolder.iv_alert.setVisibility(View.VISIBLE);
        }else{
        	 mHolder.iv_alert.setVisibility(View.INVISIBLE);
        }
		
		return convertView;
	}
	class ViewHolder {
		AsyncAvatarView img;
		TextView tx_name;
		TextView tx_time;
		TextView tx_status;
		ImageView iv_alert;
		TextView tx_date;
	}
}
