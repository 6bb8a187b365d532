/*
 * Shows one advice entry passed in as a serialized DoctorDto: content, date, doctor name and an
 * optional image. Each text field is set only when its value is non-empty, so empty fields keep
 * the layout's default text. The image view gets a default drawable and a square size from the
 * expert_head_img dimension, then either loads the dto's image URL or is hidden when there is
 * none.
 */
package com.jalvovo.bloodsugar.merchant.ui.doctor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

public class DoctorDetailActivity extends BaseActivity{
	private DoctorDto dto;
	private TextView title;//标题
	private TextView time;//时间
	private AsyncAvatarView img;//图片
	private TextView content; //内容
	private TextView name;//姓名
	private TextView address;//地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_layout);
		// The "obj" key matches the extra put by DoctorProposeActivity.onItemClick.
		dto = (DoctorDto)getIntent().getSerializableExtra("obj");
		init();
	}
	
	private void init() {
		((TextView)findViewById(R.id.mTitle)).setText("医师建议");
	    findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		time =(TextView) findViewById(R.id.time);
		img = (AsyncAvatarView) findViewById(R.id.img);
		content = (TextView) findViewById(R.id.content);
		name = (TextView) findViewById(R.id.name);
		address =(TextView) findViewById(R.id.address);
		initData();
	}
	private void initData() {
		if (StringUtils.isNotEmpty(dto.getContent())) {
			content.setText(dto.getContent());
		}
		if (StringUtils.isNotEmpty(dto.getAdviceTime())) {
			  // The stored advice time is reformatted by AbDateUtil with the pattern yyyy-MM-dd.
			  String str = AbDateUtil.formatDateStr2Desc1(dto.getAdviceTime(), "yyyy-MM-dd");
			    time.setText(str);
		}
		if (StringUtils.isNotEmpty(dto.getDoctName())) {
			  name.setText(dto.getDoctName());
		}
		img.setImageResource(R.drawable.health_advice_adapter_default_img);
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		img.setLayoutParams(lp);
		img.setScalaPixel(0);
		int dim = (int) this.getResources().getDimension(R.dimen.expert_head_img);
		img.setMaxHeight(dim);
		img.setMaxWidth(dim);
		// Width and height use the same dimension, so the image is bounded to a square.
		img.setOptions(dim, dim);
		if (StringUtils.isNotEmpty(dto.getImage())) {
			img.setImageHttpURL(dto.getImage());
			img.setVisibility(View.VISIBLE);
		} else {
			// GONE also frees the image's space in the layout.
			img.setVisibility(View.GONE);
		}
	}
}
