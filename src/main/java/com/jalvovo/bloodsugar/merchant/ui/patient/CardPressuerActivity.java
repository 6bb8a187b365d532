/*
 * Shows one patient's blood pressure card from the MainDto held by ActivitiesManager: the last
 * list entry's reading, a line chart of all entries, and a pie of the month's high, low and normal
 * counts. onCreate fills the views and registers a dot-paint callback that appends each painted
 * dot's box to sugerDtoList. It then installs the touch listener (click) and feeds the chart
 * (initData). Last, it submits PressuerMonthTask, whose result reaches handler2 on the main thread
 * and builds the pie. Touching a dot switches the shown reading, the alert icon opens
 * PressureLookActivity with a category, and the high/low labels open the month's history list.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MonthDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerAlertDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.PressuerMonthTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.PressureDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerLeftDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.common.MathHelper;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.graph.MagnificentChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.graph.MagnificentChartItem;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardPressuerActivity extends BaseActivity implements
		View.OnClickListener {
	private PressureDrawView pressureDrawView;
	private SugerLeftDrawView sugerLeftDrawView;
	private TextView tvPressureData;
	private TextView tvHeartData;
	private TextView tvPressureTime;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private Intent intent;
	private View llTitle;
	/**
	 * Shared data read once in onCreate; dto.getList() is indexed both by selIndex and by the
	 * hit-box index in click().
	 */
	private MainDto dto;
	/**
	 * Text of the shown reading, kept so pressureLook can forward it; stays null while the list is
	 * empty.
	 */
	private String pressureHight;
	private String pressureLow;
	private String pressureHeart;
	private String pressureTime;
	private String userId;
	private String tongTime;
	private String monthTime;
	private int contentTop;
	/**
	 * Month counts start at 0 and are replaced only when handler2 receives a successful result.
	 */
	private int normal = 0;
	private int high = 0;
	private int low = 0;
	private DecimalFormat decimalFormat;
	private MagnificentChart cardsuger_magnificent;
	/**
	 * Hit boxes filled by the chart's dot-paint callback; initData clears them before handing the
	 * chart new data.
	 */
	private List<SugerAlertDto> sugerDtoList = new ArrayList<SugerAlertDto>();
	
	
	private TextView card_hight_text;
	private TextView card_low_text;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardpressuer_layout);
		userId = getIntent().getStringExtra("userId");
		int color = getResources().getColor(R.color.main_adapter_tv_pressure);
		
		TextView tvBack = ((TextView) findViewById(R.id.titleback_text));
		tvBack.setTextColor(color);

		ImageView btnBack = ((ImageView) findViewById(R.id.titleback_img));
		btnBack.setImageResource(R.drawable.pressure_main_back_icon);
		llTitle = findViewById(R.id.rl_title);
		llTitle.setBackgroundColor(getResources().getColor(R.color.food_main_top_bg));
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.mLines).setVisibility(View.GONE);
		
		TextView mTitle = (TextView)findViewById(R.id.mTitle);
		mTitle.setText(getString(R.string.normal_pressure));
		
		//高血压
		card_hight_text=(TextView) findViewById(R.id.card_hight_text);
		card_hight_text.setOnClickListener(this);
		//低血压
		card_low_text=(TextView) findViewById(R.id.card_low_text);
		card_low_text.setOnClickListener(this);
		
		pressureDrawView = (PressureDrawView) findViewById(R.id.draw_pressure);
		sugerLeftDrawView = (SugerLeftDrawView) findViewById(R.id.draw_left_suger);
		findViewById(R.id.btnBack).setOnClickListener(this);
		llTitle = findViewById(R.id.rl_title);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		TextView tvLeft = (TextView) findViewById(R.id.tv_left);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
		tvLeft.setTypeface(typeface);
		tvStartTime.setTypeface(typeface);
		tvEndTime.setTypeface(typeface);
		tvPressureTime = (TextView) findViewById(R.id.tv_pressure_time);
		tvPressureTime.setTypeface(typeface);
		tvPressureData = (TextView) findViewById(R.id.tv_pressure_data);
		tvPressureData.setTypeface(typeface);
		tvHeartData = (TextView) findViewById(R.id.tv_heart_data);
		tvHeartData.setTypeface(typeface);
		((TextView) findViewById(R.id.tv_pressure_dw)).setTypeface(typeface);
		((TextView) findViewById(R.id.tv_heart_dw)).setTypeface(typeface);
		findViewById(R.id.iv_alert_icon).setOnClickListener(this);
		dto = ActivitiesManager.getInstance().getMainDto();
		// "#0" drops the fraction, so 128.6 is shown as "129".
		decimalFormat = new DecimalFormat("#0");
		// With an empty list the reading fields stay null, the text views keep their layout text,
		// and pressureLook does nothing.
		if (dto.getList().size() != 0) {
		MainChildDto mainChildDto = dto.getList().get(dto.getList().size() - 1);
		pressureHight = decimalFormat.format(mainChildDto.getHighPressure());
		pressureLow = decimalFormat.format(mainChildDto.getLowPressure());
		pressureHeart = decimalFormat.format(mainChildDto.getHeartRate());
		pressureTime = AbDateUtil.getStringByFormat(mainChildDto.getBpEntryTime(), AbDateUtil.dateFormatYMDHM);
		tvPressureTime.setText(pressureTime);

		tvPressureData.setText(pressureHight + "/" + pressureLow);
		tvHeartData.setText(pressureHeart);
		}
		tongTime = dto.getEntryTime();

		// Each painted dot reports its box here, and click() hit-tests touches against these
		// boxes.
		pressureDrawView.setDotPaintInterface(new PressureChart.DotPaintInterface() {

			@Override
			public void dotPaintText(float left, float top, float right,
					float bottom, float leftX, float buttom) {
				sugerDtoList.add(new SugerAlertDto(left, top, right, bottom,
						leftX, buttom));
			}
		});

		// The listener is installed before initData so touches are handled as soon as the chart
		// draws.
		click();
		initData();
		monthTime = AbDateUtil.getStringByFormat(tongTime, AbDateUtil.dateFormatYM);
		onLoadMonthData(monthTime);
		
		TextView cardpressuer_month_title=(TextView) findViewById(R.id.cardpressuer_month_title);
		// Takes characters 5–6 of monthTime as the month number, which relies on dateFormatYM
		// putting the month at that position.
		cardpressuer_month_title.setText(monthTime.substring(5, 7)+"月份血压统计");
		// handler2 runs on the main thread after onCreate returns, so this field is assigned
		// before initCharItemData can use it.
		cardsuger_magnificent=(MagnificentChart) findViewById(R.id.cardsuger_magnificent);
		
		
	}


	/**
	 * 加载饼形图数据
	 */
	private void initCharItemData() {
		
		MagnificentChartItem firstItem = new MagnificentChartItem("first", high, Color.parseColor("#ff4800"));
		MagnificentChartItem secondItem = new MagnificentChartItem("second", low, Color.parseColor("#00c3b8"));
		MagnificentChartItem thirdItem = new MagnificentChartItem("third", normal, Color.parseColor("#e3e3e3"));
		List<MagnificentChartItem> chartItemsList=new ArrayList<MagnificentChartItem>();
		chartItemsList.add(firstItem);
		chartItemsList.add(secondItem);
		chartItemsList.add(thirdItem);
		
		// The maximum is the sum of the counts, so each slice takes its share of the whole, e.g. 3
		// high, 2 low and 5 normal give 30%, 20% and 50%.
		cardsuger_magnificent.setMaxValue(high+low+normal);
		// When every count is 0, an extra grey item of 10 with maximum 10 gives the chart
		// something to draw.
		if(((high+low+normal)==0)){
			MagnificentChartItem thirdItem2 = new MagnificentChartItem("third", 10, Color.parseColor("#e3e3e3"));
			chartItemsList.add(thirdItem2);
			cardsuger_magnificent.setMaxValue(10);
		}
		
		// A count appears only when it is non-zero, e.g. high = 3 shows "偏高3次".
		if(high==0){
			card_hight_text.setText("偏高");
		}else{
			card_hight_text.setText("偏高"+high+"次");
		}
		
		if(low==0){
			card_low_text.setText("偏低");
		}else{
			card_low_text.setText("偏低"+low+"次");
		}
		
		cardsuger_magnificent.setChartItemsList(chartItemsList);
		cardsuger_magnificent.setAnimationState(true);
	}


	/**
	 * 月统计数据
	 * @param time
	 */
	private void onLoadMonthData(String time) {
		// Arguments go as {userId, month}; the task's reply arrives as a Message on handler2.
		GuiceContainer.get(TaskManager.class).submit(new PressuerMonthTask(handler2), new String[] { userId,time });
	}

	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_alert_icon:
			pressureLook();
			break;
	
		case R.id.btnBack:// 返回按钮
			finish();
			break;
			
			
			//高血压
			case R.id.card_hight_text:
			intent=new Intent(this,CardTypePressuerHistoryActivity.class);
			intent.putExtra("time", monthTime);
			intent.putExtra("type", "1");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
			//低血压
			case R.id.card_low_text:
			intent=new Intent(this,CardTypePressuerHistoryActivity.class);
			intent.putExtra("time", monthTime);
			intent.putExtra("type", "3");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	  private int selIndex=0;
		private void initData() {
			// Starts on the last entry, matching the reading onCreate put on screen; this is -1
			// when the list is empty.
			selIndex=dto.getList().size() - 1;
			if (dto.getList().size() != 0) {
				sugerDtoList.clear();
				String startTime = dto.getList().get(0).getBpEntryTime();
				String endTime = dto.getList().get(dto.getList().size() - 1).getBpEntryTime();
				
				String startYear = AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatYMD);
				String endYear = AbDateUtil.getStringByFormat(endTime, AbDateUtil.dateFormatYMD);
				
				// The axis ends show MM-dd when the first and last entries fall on different days.
				// When both fall on today, they show the time format instead. When both fall on
				// one earlier day, they show MM-dd again.
				if(!startYear.equals(endYear)){
					tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, "MM-dd"));
					tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, "MM-dd"));
				}else{
					String now = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyyMMdd");
					String old = AbDateUtil.getStringByFormat(startTime, "yyyyMMdd");
					if(now.equals(old)){
						tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatHM));
						tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, AbDateUtil.dateFormatHM));
					}else{
						tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, "MM-dd"));
						tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, "MM-dd"));
					}
				}
				// The chart and the left axis get the same max, step and min so their scales line
				// up.
				pressureDrawView.changeData(dto.getList(), dto.getMax(),
						dto.getStep(), dto.getMin());
				sugerLeftDrawView
						.changeData(dto.getMax(), dto.getStep(), dto.getMin());
				sugerLeftDrawView.setVisibility(View.VISIBLE);

			}

		}

	
		
		
		
		/**
		 * 点击图表上的点，切换显示的血压数据
		 * 
		 */
		public void click() {
			pressureDrawView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float x = event.getX();
					float y = event.getY();
					for (int i = 0; i < sugerDtoList.size(); i++) {
						SugerAlertDto sugerAlertDto = sugerDtoList.get(i);
						// tempx is the horizontal reference for the dot, worked out from the box's
						// left and right edges through MathHelper.
						float tempx = MathHelper.getInstance().add(
								sugerDtoList.get(i).getLeft(), MathHelper
										.getInstance().sub(
												sugerDtoList.get(i).getRight(),
												sugerDtoList.get(i).getLeft()));
						// The hit window is widened by getNum() × 3 on each side, e.g. num = 5
						// gives ±15 px around tempx.
						float maxX = tempx + sugerAlertDto.getNum() * 3;
						float minX = tempx - sugerAlertDto.getNum() * 3;
						float maxhigh = sugerAlertDto.getBottom();
						float minhigh = sugerAlertDto.getButtomLow();

						int num = sugerAlertDto.getNum();
						maxhigh = maxhigh - num * 3;
						minhigh = minhigh + num * 3;
						float high;
						float low;
						// The two vertical limits are ordered first, because after the ±num×3
						// shifts either one may be larger.
						if (maxhigh > minhigh) {
							high = maxhigh;
							low = minhigh;
						} else {
							high = minhigh;
							low = maxhigh;
						}
						// The first box containing the touch wins. Its index i is used as the
						// index into dto.getList().
						if (x < maxX && x > minX && y < high && y > low) {
							// The view is refreshed only when a different dot is picked; touching
							// the selected dot again changes nothing.
							if (selIndex != i) {
								selIndex = i;
								pressureDrawView.changeInvalidate(selIndex);
								MainChildDto mainChildDto = dto.getList().get(
										selIndex);
								pressureHight = decimalFormat.format(mainChildDto
										.getHighPressure());
								pressureLow = decimalFormat.format(mainChildDto.getLowPressure());
								pressureHeart = decimalFormat.format(mainChildDto.getHeartRate());
								
								pressureTime = AbDateUtil.getStringByFormat(mainChildDto.getBpEntryTime(),AbDateUtil.dateFormatYMDHM);
								
								tvPressureTime.setText(pressureTime);
								tvPressureData.setText(pressureHight + "/" + pressureLow);
								tvHeartData.setText(pressureHeart);
							}
							break;
						}
					}
					// Returning false leaves the event unconsumed, so the view's own touch
					// handling still runs.
					return false;
				}
			});
		}
		
	
	/**
	 * 血压状态分析
	 */
	public void pressureLook() {
		
		// Does nothing until a reading has been loaded into pressureHight and pressureLow.
		if (pressureHight == null || pressureHight.equals("")) {
		} else if (pressureLow == null || pressureLow.equals("")) {
		} else {
			Intent intent = new Intent(this, PressureLookActivity.class);
			intent.putExtra("highhandede", pressureHight);
			intent.putExtra("lowpressure", pressureLow);
			// Both strings come from the "#0" format, so they hold whole numbers.
			Integer hight = Integer.parseInt(pressureHight);
			Integer low = Integer.parseInt(pressureLow);
			// The bands are tested in sequence and each match sets "state", so a later match would
			// replace an earlier one; e.g. 150/95 matches only the grade-1 test.
			if ((hight <= 89 && low <= 89)
					|| (hight >= 90 && hight <= 139 && low <= 59)) {
				intent.putExtra("state", "低血压");
			}
			if ((hight >= 90 && hight <= 119 && low >= 60 && low <= 79)) {
				intent.putExtra("state", "正常血压");
			}
			if ((hight >= 90 && hight <= 119 && low >= 80 && low <= 89)
					|| (hight >= 120 && hight <= 139 && low >= 60 && low <= 89)) {
				intent.putExtra("state", "正常高值");
			}
			if (hight >= 140 && low <= 89) {
				intent.putExtra("state", "单纯收缩期高血压");
			}
			if ((hight <= 139 && low >= 90 && low <= 99)
					|| (hight >= 140 && hight <= 159 && low >= 90 && low <= 99)) {
				intent.putExtra("state", "1级高血压（轻度）");
			}
			if ((hight <= 159 && low >= 100 && low <= 109)
					|| (hight >= 160 && hight <= 179 && low >= 90 && low <= 109)) {
				intent.putExtra("state", "2级高血压（中度）");
			}
			if ((hight <= 179 && low >= 110) || (hight >= 180 && low >= 90)) {
				intent.putExtra("state", "3级高血压（重度）");
			}
			intent.putExtra("bpm", pressureHeart);
			intent.putExtra("time", pressureTime);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}
	}

	// 获取月份血压
	private Handler handler2 = new Handler(new Handler.Callback() {
		private MonthDto monthDto;

		@Override
		public boolean handleMessage(Message msg) {
			// Only what == 1 is acted on. It carries a MonthDto whose counts replace normal, low
			// and high before the pie is rebuilt.
			if (msg.what == 1) {
				if (msg.what == 1) {
					monthDto = (MonthDto) msg.obj;
					normal = monthDto.getNormal();
					low = monthDto.getLow();
					high = monthDto.getHigh();
					// 加载饼形图
					initCharItemData();
				} else {
					Alert.show(CardPressuerActivity.this, msg.obj.toString());
				}
			}
			return false;
		}
	});


}
