/*
 * Shows a patient's blood sugar readings as a curve with a value ruler, a detail line for the
 * selected reading, and a monthly ring chart of high, low and normal counts. onCreate draws the
 * curve from the MainDto held by ActivitiesManager and starts the month task; picking a filter in
 * SugerTypePopup calls load, which fetches a new MainDto and redraws through initData. The curve's
 * dot callback fills sugerDtoList with dot positions, and the touch handler set in click() matches
 * taps against that list to change the selected reading. The selected reading's time, value and
 * flag are kept in fields so the alert icon can pass them to SugerLookActivity.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.SelectLastestChartTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.SugerMonthTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.CarSugerPopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.SugerTypePopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerLeftDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.common.MathHelper;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.graph.MagnificentChart;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.graph.MagnificentChartItem;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardSugerActivity extends BaseActivity implements View.OnClickListener{
	
	 private TextView card_hight_text,card_low_text;
	 
	 private Intent intent;
	 private String userId;
	 //正常
	 private int normal=0;
	 //偏高
	 private int high=0;
	 //偏低
	 private int low=0;
	 //日期
	 private String monthTime;
	 
	 
	 private RelativeLayout rlTitle;//bar
	 private RelativeLayout rlToptime;
	 private TextView cardsuger_month_title;//统计title
	 private TextView tvType;//类别
	 private TextView tvStartTime;//开始时间
	 private TextView tvEndTime;//结束时间
	 
	 private TextView tvSugerTime;//下部日期
	 private TextView tvSugerData;//下部数据
	 private TextView tvSugerDw;//单位
	 
	 private SugerTypePopup sugerTypePopup;//筛选条件
	 
	 private SugerDrawView sugerDrawView;//中部曲线图
	 private SugerLeftDrawView sugerLeftDrawView;//左部数值尺子
	 
	 private String strType;//数据加载类别
	 private int type;// 数据加载类别
	 
	 private MainDto dto;//主体data
	 private MonthDto monthDto;//每月统计
	 
	 
	 private MagnificentChart cardsuger_magnificent;//自定义view
	 private View llTitle;
	 private CarSugerPopup foodMainPopup;
	 private int contentTop;

	 /**
	  * Dot positions reported by the curve while it paints. The touch handler uses an entry's
	  * index as an index into dto.getList(), so this list is cleared in initData before new data
	  * is drawn.
	  */
	 private List<SugerAlertDto> sugerDtoList= new ArrayList<SugerAlertDto>();
	 private DecimalFormat decimalFormat;//格式化小数
	 /**
	  * Scroll offset of the page, saved when a touch ends; it is subtracted from the filter
	  * popup's position so the popup follows the scrolled type label.
	  */
	 private int scrollTop = 0;
	 
	 /**
	  * Time, value and flag code of the selected reading, filled by initData or a tap on a dot and
	  * sent to SugerLookActivity; all three are empty strings when there is no data.
	  */
	 private String time, data;
	 private String flag;
	 private ImageView ivAlert;
	 
	 /**
	  * Receives the monthly statistics result: what == 1 carries a MonthDto whose three counts are
	  * copied into fields and then drawn by initCharItemData.
	  */
	 private Handler monthHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					if (msg.what == 1) {
						monthDto = (MonthDto) msg.obj;
						normal=monthDto.getNormal();
						low=monthDto.getLow();
						high=monthDto.getHigh();
						initCharItemData();
					} else {
						Alert.show(CardSugerActivity.this, msg.obj.toString());
					}
				}
				return false;
			}
	 });
	 
	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceStatea) {
		super.onCreate(savedInstanceStatea);
		setContentView(R.layout.cardsuger_layout);
		//UI标题
		userId = getIntent().getStringExtra("userId");
		initAnimationNotStart();
		int ls = getResources().getColor(R.color.main_adapter_tv_suger);
		TextView titleback_text = (TextView) findViewById(R.id.titleback_text);
		titleback_text.setTextColor(ls);
		ImageView titleback_img = (ImageView) findViewById(R.id.titleback_img);
		titleback_img.setImageResource(R.drawable.suger_main_back_icon);
		
		//偏高、偏低
		card_hight_text=(TextView) findViewById(R.id.card_hight_text);
		card_hight_text.setOnClickListener(this);
		card_low_text=(TextView) findViewById(R.id.card_low_text);
		card_low_text.setOnClickListener(this);
		
		ImageView ivRests = (ImageView) findViewById(R.id.ivRests);
		ivRests.setOnClickListener(this);
		ivRests.setVisibility(View.VISIBLE);

		ivRests.setImageResource(R.drawable.suger_main_title_right_icon);
		llTitle = findViewById(R.id.rl_title);
		llTitle.setBackgroundColor(getResources().getColor(R.color.food_main_top_bg));
		
		findViewById(R.id.btnBack).setOnClickListener(this);
		//去掉线
		findViewById(R.id.mLines).setVisibility(View.GONE);
		((TextView) findViewById(R.id.mTitle)).setText(getString(R.string.normal_suger));		
				
		//初始化数据
		initView();
		// initView has already fetched this MainDto for its own use, because it runs first;
		// initData needs it too.
		dto = ActivitiesManager.getInstance().getMainDto();
		initData();
		
		//加载全部
		strType = getString(R.string.car_suger_all);
		// -1 stands for "all types"; it is not sent here but kept so onActivityResult can reload
		// with the same filter, and load turns it into an empty type parameter.
		type=-1;
		click();
	}
	

	/**
	 * 初始化
	 */
	private void initView() {
		
		sugerDrawView = (SugerDrawView) findViewById(R.id.draw_suger);
		sugerLeftDrawView = (SugerLeftDrawView) findViewById(R.id.draw_left_suger);
		findViewById(R.id.btnBack).setOnClickListener(this);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		rlToptime = (RelativeLayout) findViewById(R.id.rl_top_time);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvType.setOnClickListener(this);
		
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		TextView tvLeft = (TextView) findViewById(R.id.tv_left);
		//设置字体
		Typeface typeface = Typeface.createFromAsset(getAssets(), "CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
		tvLeft.setTypeface(typeface);
		tvStartTime.setTypeface(typeface);
		tvEndTime.setTypeface(typeface);
		//下部设置字体
		tvSugerTime = (TextView) findViewById(R.id.tv_suger_time);
		tvSugerData = (TextView) findViewById(R.id.tv_suger_data);
		tvSugerTime.setTypeface(typeface);
		tvSugerData.setTypeface(typeface);
		tvSugerDw = (TextView) findViewById(R.id.tv_suger_dw);
		tvSugerDw.setTypeface(typeface);
		ivAlert = (ImageView) findViewById(R.id.iv_alert_icon);
		ivAlert.setOnClickListener(this);
		
		// The filter popup reports the chosen type code in msg.what and its label in msg.obj,
		// which load uses as the new filter.
		sugerTypePopup = new SugerTypePopup(this, new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {		
				load(msg.what, msg.obj.toString());
				return false;
			}
		}));
		
		// dto must be set here because initView runs before onCreate's own assignment and reads
		// dto.getEntryTime() and dto.getList() below.
		dto = ActivitiesManager.getInstance().getMainDto();
		// The pattern always gives one decimal place, so 5 becomes "5.0" and 6.25 becomes a
		// single-decimal string.
		decimalFormat = new DecimalFormat("#0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足..

		final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);	
		//记录滚动位置
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The offset is read only when the finger lifts, so scrollTop holds the position
				// from the last completed touch.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (scrollTop != scrollView.getScrollY()) {
						scrollTop = scrollView.getScrollY();
					}
				}					
				return false;
			}
		});
		
		String tongTime = dto.getEntryTime();
		llTitle = findViewById(R.id.rl_title);
		//改变曲线上圆点的样式
		sugerDrawView.setDotPaintInterface(new PressureChart.DotPaintInterface(){
			@Override
			public void dotPaintText(float left, float top, float right, float bottom,  float leftX, float buttom2) {				
				// Positions are stored only when there is data, so an empty chart gets no tappable
				// dots.
				if(dto.getList().size() > 0){
					sugerDtoList.add(new SugerAlertDto(left, top, right, bottom, leftX));
				}				
			}});
		
		cardsuger_month_title=(TextView) findViewById(R.id.cardsuger_month_title);
		cardsuger_magnificent=(MagnificentChart) findViewById(R.id.cardsuger_magnificent);
		//添加月份，加载月份数据
		if (StringUtils.isNotEmpty(tongTime)) {
			monthTime = AbDateUtil.getStringByFormat(tongTime, AbDateUtil.dateFormatYM);
			//统计
			onLoadMonthData(monthTime);
			// Takes characters 5 and 6 of monthTime, which gives the month when the string is laid
			// out as a four-digit year, one separator and a two-digit month.
			cardsuger_month_title.setText(monthTime.substring(5, 7)+"月份血糖统计");
		}
	}
	
	
	/**
	 * 显示统计数据详情
	 */
	private void initCharItemData(){
        //实例化list对象，记录每组图形的数据项  
        List<MagnificentChartItem> chartItemsList = new ArrayList<MagnificentChartItem>();  
        //实例化一个MagnificentChartItem对象，参数含义：第一个名称，第二个值，第三个颜色
        MagnificentChartItem cardStatisticsItem=new MagnificentChartItem("first",high,Color.parseColor("#ff4800"));
        MagnificentChartItem foodStatisticsItem=new MagnificentChartItem("second",low,Color.parseColor("#00c3b8"));
        MagnificentChartItem SportStatisticsItem=new MagnificentChartItem("third",normal,Color.parseColor("#e3e3e3"));
        //往list中依次添加item：偏高，偏低，正常
        chartItemsList.add(cardStatisticsItem);
        chartItemsList.add(foodStatisticsItem);
        chartItemsList.add(SportStatisticsItem);
        // The ring's maximum is the total count, so each item fills its share; for 2 high, 1 low
        // and 7 normal, the high arc covers 2/10 of the ring.
        cardsuger_magnificent.setMaxValue(high+low+normal); 
        //未测试到血糖数值
        if(high+low+normal==0){
        	MagnificentChartItem kongStatisticsItem=new MagnificentChartItem("third",10,Color.parseColor("#e3e3e3"));
        	chartItemsList.add(kongStatisticsItem);
        	cardsuger_magnificent.setMaxValue(10); 
        }
        
        // A count of zero shows only the label; otherwise the count and the unit are appended.
        if(high==0){
        	card_hight_text.setText("偏高"
        			
        			);
        }else{
        	card_hight_text.setText("偏高"+high+"次");	
        }
        if(low==0){
        	card_low_text.setText("偏低"
        			
        			);
        }else{
        	card_low_text.setText("偏低"+low+"次");
        }
        
      //设置item项目  
        cardsuger_magnificent.setChartItemsList(chartItemsList);  
	    //画图 
        cardsuger_magnificent.setAnimationState(true);  
	}

	
	/**
	 * 增加点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_alert_icon:						
			sugerLook();
			break;
			//跳入偏高、偏低类型界面
		case R.id.card_hight_text:
			intent = new Intent(this,CardTypeSugerHistoryActivity.class);
			intent.putExtra("time", monthTime);
			// Type "1" opens the history list filtered to high readings and "3" to low readings,
			// both for the month shown in the ring.
			intent.putExtra("type", "1");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.card_low_text:
			intent = new Intent(this,CardTypeSugerHistoryActivity.class);
			intent.putExtra("time", monthTime);
			intent.putExtra("type", "3");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.tv_type:
			// The popup's vertical offset is the type label's height plus the title bar, the time
			// bar and the top of the content area; scrollTop is then taken off so it lines up with
			// the label after scrolling.
			float y = tvType.getHeight() + rlTitle.getMeasuredHeight() + rlToptime.getMeasuredHeight() + getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();			
				sugerTypePopup.show(v, (int) y - scrollTop);
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.ivRests:
			// The popup and the content top are created and measured once, on the first tap, and
			// reused afterwards.
			if(foodMainPopup==null){
				foodMainPopup=new CarSugerPopup(this,userId);
				contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
			}
			foodMainPopup.show(v, llTitle.getHeight() + contentTop);
			break;
        default:
			break;
		}
	}
	/**
	 * 当前选中的点
	 */
	private int selIndex = 0;
	private void initData() {
		sugerDtoList.clear();
		// The newest reading, the last in the list, starts selected; with an empty list this is
		// -1, so any tapped dot counts as a new selection.
		selIndex = dto.getList().size() - 1;
		if (dto.getList().size() == 0) {
			// Even with no readings the curve is given a fixed scale, passed in the same max,
			// step, min order as the data case below.
			sugerDrawView.changeData(dto.getList(), 10, 2, 0);
			sugerLeftDrawView.setVisibility(View.GONE);
			Alert.show(this, getString(R.string.rpc_error_latesuger_502));
			
			tvStartTime.setText("");
			tvEndTime.setText("");
			
			tvSugerTime.setText("--");
			tvSugerData.setText("--");
			tvSugerDw.setText("");
			time = "";
			flag = "";
			data = "";
			//无曲线图 不显示错误标志
			ivAlert.setVisibility(View.GONE);			
		} else {
			
			tvSugerDw.setText("mmol/L");
			
			String startTime = dto.getList().get(0).getBsEntryTime();
			String endTime = dto.getList().get(dto.getList().size() - 1).getBsEntryTime();
			
			String startYear = AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatYMD);
			String endYear = AbDateUtil.getStringByFormat(endTime, AbDateUtil.dateFormatYMD);
			// Because dateFormatYMD is compared, this checks whole dates: readings spread over
			// different days show month-day at both ends; readings all on one day show hour-minute
			// if that day is today and month-day otherwise.
			if (!startYear.equals(endYear)) {
				tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, "MM-dd"));
				tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, "MM-dd"));
			} else {
				String now = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyyMMdd");
				String old = AbDateUtil.getStringByFormat(startTime, "yyyyMMdd");
				if (now.equals(old)) {
					tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatHM));
					tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, AbDateUtil.dateFormatHM));
				} else {
					tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, "MM-dd"));
					tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, "MM-dd"));
				}
			}
			sugerDrawView.changeData(dto.getList(), dto.getMax(), dto.getStep(), dto.getMin());	
			sugerLeftDrawView.changeData(dto.getMax(), dto.getStep(), dto.getMin());
			sugerLeftDrawView.setVisibility(View.VISIBLE);
			
			// The detail line starts on the newest reading, which is the one selIndex points at.
			MainChildDto mainChildDto = dto.getList().get(dto.getList().size() - 1);
			time = AbDateUtil.getStringByFormat(mainChildDto.getBsEntryTime(), AbDateUtil.dateFormatYMDHM);
			data = decimalFormat.format(mainChildDto.getBsValue());
			flag = mainChildDto.getBsEntryFlag()+"";
			
			// getSugerType adds a leading space to the label, and three more spaces separate it
			// from the time.
			tvSugerTime.setText(getSugerType(mainChildDto.getBsEntryFlag()+"") + "   " + time);
			tvSugerData.setText(StringUtils.subZeroAndDot(data));
			
			//默认显示错误
			if(flag.equals("7")){
				ivAlert.setVisibility(View.GONE);
			}else{
				ivAlert.setVisibility(View.VISIBLE);
			}			
		}
	}
	
	
	/**
	 * 加载每月统计
	 * @param time 日期
	 */
	private void onLoadMonthData(String time) {
		// The month string and userId go to SugerMonthTask as string parameters; its result
		// arrives in monthHandler.
		GuiceContainer.get(TaskManager.class).submit(new SugerMonthTask(monthHandler), new String[] { userId, time });
	}
	/**
	 * 加载 
	 * @param type 加载数据
	 */
	private void load(final int type, final String str) {
		// The type is stored before the request so a later reload uses it, but strType and the
		// label change only when the request succeeds.
		this.type = type;
		String strType = "";
		// -1 (all types) is sent as an empty string and any other code as its decimal text.
		if (type != -1) {
			strType = type + "";
		}
		
		startAnimation();
		getTaskManager().submit(new SelectLastestChartTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {				
				stopAnimation();
				if (msg.what == 1) {
					dto = (MainDto) msg.obj;
					CardSugerActivity.this.strType = str;
					tvType.setText(str);
					// Month statistics are reloaded for the month of the newest reading only when
					// the result has readings; otherwise the previous month's ring and title stay.
					if(dto.getList().size()>0){
						//获得客户最新数据时间
						String tongTime= dto.getList().get(dto.getList().size() - 1).getBsEntryTime();
						//加载月份数据
						monthTime = AbDateUtil.getStringByFormat(tongTime, AbDateUtil.dateFormatYM);
						onLoadMonthData(monthTime);
						cardsuger_month_title.setText(monthTime.substring(5, 7)+"月份血糖统计");
					}
					
					// initData redraws the curve and the detail line from the new dto and clears
					// the old dot positions.
					initData();
				} else {
					Alert.show(CardSugerActivity.this, msg.obj.toString());
				}
				return false;
			}
		})), new String[] { userId, strType });
	}
	
	/**
	 * 为曲线图中的cirlce添加点击事件
	 */
	public void click() {
		sugerDrawView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();//view左上角为原点
				float y = event.getY();//view左上角为原点
				for(int i=0; i<sugerDtoList.size(); i++) {
					SugerAlertDto dto = sugerDtoList.get(i);
					// The hit box is centred horizontally at left plus (right minus left) and
					// vertically at the dot's bottom, and extends getNum() times 5 pixels each
					// way.
					float cX = MathHelper.getInstance().add(sugerDtoList.get(i).getLeft(), MathHelper.getInstance().sub(sugerDtoList.get(i).getRight(), sugerDtoList.get(i).getLeft()));
					float leftMaxX = cX + dto.getNum() * 5;
					float leftMinX = cX - dto.getNum() * 5;
					float leftMaxY = dto.getBottom() + dto.getNum() * 5;
					float leftMinY = dto.getBottom() - dto.getNum() * 5;
					if(x < leftMaxX && x > leftMinX && y < leftMaxY && y > leftMinY) {
						// A tap on the dot that is already selected changes nothing; the loop
						// stops at the first dot whose box holds the tap.
						if(selIndex != i) {
							selIndex = i;
							sugerDrawView.changeInvalidate(selIndex);
							
							// The class name is needed because the loop's local dto hides the
							// MainDto field.
							MainChildDto mainChildDto = CardSugerActivity.this.dto.getList().get(selIndex);
							time = AbDateUtil.getStringByFormat(mainChildDto.getBsEntryTime(), AbDateUtil.dateFormatYMDHM);
							flag = getSugerType(mainChildDto.getBsEntryFlag()+"");
							data = decimalFormat.format(mainChildDto.getBsValue());
							flag = mainChildDto.getBsEntryFlag()+"";
							//点击改变结果
							tvSugerTime.setText(getSugerType(flag+"") + "   " + time);
							tvSugerData.setText(StringUtils.subZeroAndDot(data));
							//默认显示错误
							if(flag.equals("7")){
								ivAlert.setVisibility(View.GONE);
							}else{
								ivAlert.setVisibility(View.VISIBLE);
							}
						}
						
						break;
					}
				}
				// Returning false lets the chart view keep handling the touch itself.
				return false;
			}
		});
	}
	/**
	 *  跳到另外一页面刷新页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a result where both request and result codes are 20 reloads the curve, using the
		// current filter's code and label.
		if (requestCode == 20 && resultCode == 20) {
			load(type, strType);
		} 
	}
	
	//血糖状态
	private String getSugerType(String type) {
		// Codes "0" to "7" map to their label with a leading space; null, empty or any other code
		// gives an empty string.
		return StringUtils.isEmpty(type) ? "" : 
			type.equals("0") ? " " + getString(R.string.normal_fragment_suger_0) : 
			type.equals("1") ? " " + getString(R.string.normal_fragment_suger_1) : 
			type.equals("2") ? " " + getString(R.string.normal_fragment_suger_2) : 
			type.equals("3") ? " " + getString(R.string.normal_fragment_suger_3) : 
			type.equals("4") ? " " + getString(R.string.normal_fragment_suger_4) : 
			type.equals("5") ? " " + getString(R.string.normal_fragment_suger_5) : 
			type.equals("6") ? " " + getString(R.string.normal_fragment_suger_6) : 
			type.equals("7") ? " " + getString(R.string.normal_fragment_suger_7) : "";
	}	
	
	//血糖异常说明
	private void sugerLook() {
		// Sends the selected reading's value, flag code, formatted time and the patient's userId;
		// after initData finds no data these are empty strings.
		Intent intent = new Intent(this, SugerLookActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("type", flag);
		intent.putExtra("time", time);
		intent.putExtra("userId", this.userId);
		startActivity(intent);
	}
}
