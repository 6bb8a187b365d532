/*
 * Shows one patient's exercise summary for a day. It takes userId and time from the intent,
 * submits DailyGoalTask with {time, userId}, and lets handler4 fill the views from the returned
 * SportDayDto. Those views are recommended calories, calories burned, duration in hours and
 * minutes, and burned as a percentage of recommended. Any other reply's text is shown in an Alert,
 * and the back button finishes the screen.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SportDayDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.DailyGoalTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.text.DecimalFormat;

public class CardSportActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout btnBackLayout;
	private TextView title_text;
	private ImageView titleback_img;
	private View llTitle;
	private TextView sport_time;
	private TextView sport_time_mm;
	private TextView sport_sum;
	private TextView sport_daysize;
	private TextView sport_bi;

	private String userId;
	private String time;
	private int contentTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_sport_layout);
		userId = getIntent().getStringExtra("userId");
		time=getIntent().getStringExtra("time");
		
		// Only a non-empty time is reduced to the day format; otherwise it is passed to the task
		// as received.
		if(StringUtils.isNotEmpty(time)){
			time = AbDateUtil.getStringByFormat(time, AbDateUtil.dateFormatYMD);
		}
		
		
		init();
	}

	private void init() {

		btnBackLayout = (LinearLayout) findViewById(R.id.btnBack);
		btnBackLayout.setOnClickListener(this);

		title_text = (TextView) findViewById(R.id.titleback_text);
		title_text.setTextColor(Color.parseColor("#37adff"));
		titleback_img = (ImageView) findViewById(R.id.titleback_img);
		titleback_img.setImageResource(R.drawable.sport_card_img);
		((TextView) findViewById(R.id.mTitle)).setText("运动");
		llTitle = findViewById(R.id.rl_title);
		
		sport_sum=(TextView) findViewById(R.id.sport_sum);
		sport_daysize=(TextView) findViewById(R.id.sport_sumsize);
		sport_time=(TextView) findViewById(R.id.sport_time);
		sport_time_mm=(TextView) findViewById(R.id.sport_time_mm);
		sport_bi=(TextView) findViewById(R.id.sport_bi);
	
		
		load();
	}

	/**
	 * 加载推荐了多少热量，消耗了多少热量，
	 */
	private void load() {
		GuiceContainer.get(TaskManager.class).submit(
				new DailyGoalTask(handler4),
				new String[] { time, userId });
	}
	
	
	  private Handler handler4 = new Handler(new Handler.Callback() {
			// These totals live on the callback, so they start at 0 and keep their last value when
			// a later reply leaves a field empty.
			private double xiaohao;
			private double sum;
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					
					SportDayDto dayDto=(SportDayDto) msg.obj;
					
					if(StringUtils.isNotEmpty(dayDto.getCalorieRecommend())){
						sum=Double.parseDouble(dayDto.getCalorieRecommend());
					}
					
					if(StringUtils.isNotEmpty(dayDto.getCalorieSum())){
						xiaohao=Double.parseDouble(dayDto.getCalorieSum());
					}
					
					
					sport_sum.setText(StringUtils.subZeroAndDot(sum+"")+"kcal");// 个人推荐
					sport_daysize.setText(StringUtils.subZeroAndDot(xiaohao+""));// 已消耗
					
					// 持续时间
					if (StringUtils.isNotEmpty(dayDto.getDurationSum())) {
						// The duration is read as hours before the dot and two-digit minutes after
						// it. For example, "1.5" shows 1 h 50 min because one digit gets a
						// trailing 0. "1.05" shows 5 min because the leading 0 is dropped by the
						// int cast, and "1.25" shows 25 min.
						String[] split = dayDto.getDurationSum().split("\\.");
						sport_time.setText(""+split[0]);
						if (split.length > 1) {
						double mm=Double.parseDouble(split[1]);
						String s0=split[1].substring(0, 1);
						// 小数点后第一位等于0的话
						if("0".equals(s0)){
							// 转成int去掉前导0
							sport_time_mm.setText(((int)mm)+"");// 分钟数
						}else{
							if(split[1].length()==1){
								sport_time_mm.setText(((int)mm)+"0");// 分钟数
							}else{
								sport_time_mm.setText(((int)mm)+"");// 分钟数
							}
							
						}
						}
					}
					
					
					// Burned ÷ recommended × 100 with one decimal, e.g. 450 / 1800 gives "25.0".
					// Values below 1 lose the leading digit, as in ".5". A recommended total of 0
					// yields Infinity or NaN in double arithmetic rather than an exception.
					DecimalFormat df = new DecimalFormat("####.0");
					String format=df.format((xiaohao/sum)*100);
					
					
					// 去掉多余的0，显示百分比
					sport_bi.setText(StringUtils.subZeroAndDot(format)+"%");
				} else {
					Alert.show(CardSportActivity.this, msg.obj.toString());
				}

				return false;
			}
	    });

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

}
