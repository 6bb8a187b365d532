/*
 * Builds a read-only screen with up to three result panels, each made visible only when its intent
 * extra is non-empty: a temperature panel driven by "state" and "value1", a count panel driven by
 * "value2", and a day-range panel driven by "flag" and "endTime". onCreate binds views through
 * initView, fills each requested panel, then calls the matching initData method to pick an
 * indicator image pair and label for that panel's value. When "value2" is "1", the count starts at
 * zero and is replaced once SelectConstipationTask posts a message back, after which initDataBm
 * runs again. Divider lines appear only when neighbouring panels are both present.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.SelectConstipationTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.Calendar;

/**
 * 其他检查 -- 体温 - 解析
 */
public class OtherLookActivity extends LookBaseActivity {

	/**
	 * Container for the temperature panel; onCreate makes it visible only when the "state" extra
	 * is non-empty.
	 */
	private RelativeLayout rl_tw;
	private RelativeLayout rl_slq;
	private RelativeLayout rl_bm;
	private ImageView pressure_sbp_img1_slq, pressure_dbp_img1_slq;
	private ImageView pressure_sbp_img2_slq, pressure_dbp_img2_slq;
	private ImageView pressure_sbp_img3_slq, pressure_dbp_img3_slq;
	private ImageView pressure_sbp_img4_slq, pressure_dbp_img4_slq;

	private ImageView pressure_sbp_img1_bm, pressure_dbp_img1_bm;
	private ImageView pressure_sbp_img2_bm, pressure_dbp_img2_bm;
	private ImageView pressure_sbp_img3_bm, pressure_dbp_img3_bm;
	private ImageView pressure_sbp_img4_bm, pressure_dbp_img4_bm;
	
	
	private ImageView pressure_sbp_img6, pressure_dbp_img6;
	private ImageView pressure_sbp_img7, pressure_dbp_img7;

	private ImageView pressure_sbp_img4, pressure_dbp_img4;
	private ImageView pressure_sbp_img5, pressure_dbp_img5;
	private ImageView pressure_sbp_img8, pressure_dbp_img8;
	private TextView tv_line_1;
	private TextView tv_line_2;
	/**
	 * Day count parsed from the "flag" extra; it sets both the start of the displayed date range
	 * and the level chosen in initDataSlq.
	 */
	private int slqDay = 0;
	/**
	 * Starts at 0 so the count panel first renders the lowest level; overwritten with the integer
	 * the background task returns.
	 */
	private int bmNum= 0;
	/**
	 * Temperature state label from the intent, matched by exact string equality against string
	 * resources in initDataTw.
	 */
	private String state;
	
	protected TextView tvDataStateSlq, tvDataTitleSlq, tvDataSlq;
	protected TextView tvDataStateBm, tvDataTitleBm, tvDataBm;
	protected TextView tvTimeSlq,tvTimeBm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_look_layout);

		// Views are bound before any intent data is read, since every branch below dereferences
		// the fields initView assigns.
		init(R.string.normal_fragment_other);
		initView();
		String startTime = getIntent().getStringExtra("startTime");
		String flag = getIntent().getStringExtra("flag");
		// The same formatted start time labels both the temperature and the count panels.
		String twTime = AbDateUtil.getStringByFormat(startTime,
				AbDateUtil.dateFormatYMDHM);
		state = getIntent().getStringExtra("state");
		String value2 = getIntent().getStringExtra("value2");//便秘
		// Divider 1 sits between the temperature and count panels, so it needs both extras;
		// divider 2 precedes the day-range panel, so it needs "flag" plus at least one of the
		// other two.
		if (StringUtils.isNotEmpty(state) && StringUtils.isNotEmpty(value2)) {
			tv_line_1.setVisibility(View.VISIBLE);
		}
		
		if ((StringUtils.isNotEmpty(state) && StringUtils.isNotEmpty(flag)) || 
				(StringUtils.isNotEmpty(value2) && StringUtils.isNotEmpty(flag))) {
			tv_line_2.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isNotEmpty(state)) {
			rl_tw.setVisibility(View.VISIBLE);
			tvTime.setText(twTime);
			tvDataState.setText(state);
			tvDataTitle.setText(getString(R.string.other_look_title));
			// 设置data
			setData(
					StringUtils.subZeroAndDot(getIntent()
							.getStringExtra("value1")),
					"\u2103");
			
			// Reads the state field, so it must run after state was assigned above.
			initDataTw();//体温初始化
		}
		
		if (StringUtils.isNotEmpty(value2)) {
			rl_bm.setVisibility(View.VISIBLE);
			tvTimeBm.setText(twTime);
			tvDataTitleBm.setText(getString(R.string.other_look_bm_titile));
			// Before any server reply this shows 0, and the following initDataBm call selects the
			// level-4 indicator.
			tvDataBm.setText(setSpanale(String.valueOf(bmNum),
					getString(R.string.other_look_slq_dw)));
			initDataBm();
			// Only the exact value "1" triggers the request; any other non-empty value leaves the
			// count at 0.
			if (value2.equals("1")) {
				// The task receives the user id and the start time formatted with dateFormatYMD.
				initAnimation();
				//便秘需要请求服务器
				getTaskManager().submit(
						new SelectConstipationTask(new Handler(new Handler.Callback() {

							// The Handler is created on the thread running onCreate, so this
							// callback runs there and may update views directly. Only what == 1 is
							// handled; other messages leave the animation running. parseInt throws
							// NumberFormatException unless obj is an integer string; for example
							// "3" gives bmNum 3 and level 2.
							@Override
							public boolean handleMessage(Message msg) {
								if (msg.what == 1) {
									stopAnimation();
									bmNum = Integer.parseInt(msg.obj.toString());
									tvDataBm.setText(setSpanale(String.valueOf(bmNum),
											getString(R.string.other_look_slq_dw)));
									initDataBm();
								}
								// Returning false lets the Handler's own handleMessage see the
								// message as well.
								return false;
							}
						})),
						new String[]{
								getIntent().getStringExtra("userId"),
								AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatYMD)});
			}
		}

		if ( StringUtils.isNotEmpty(flag)) {
			rl_slq.setVisibility(View.VISIBLE);
			// parseInt throws NumberFormatException if "flag" is not an integer, and the exception
			// propagates out of onCreate.
			slqDay = Integer.parseInt(flag);
			// The extra carries a date only; appending midnight lets it parse with
			// dateFormatYMDHMS.
			String endTime = getIntent().getStringExtra("endTime") + " 00:00:00";
			if (StringUtils.isNotEmpty(endTime)) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(AbDateUtil.parseDate(endTime,
						AbDateUtil.dateFormatYMDHMS));
				// Subtracting slqDay days gives the range start; Calendar.add rolls into earlier
				// months or years, so a flag of 3 with an end day on the 1st yields a start three
				// days earlier in the previous month.
				cal.add(Calendar.DAY_OF_MONTH, -slqDay);	
				String timeStrLeft = AbDateUtil.getStringByFormat(
						cal.getTime(), "MM-dd");

				String timeStrRight = AbDateUtil.getStringByFormat(
						endTime, "MM-dd");
				// Both ends use MM-dd, so the year is not shown.
				String slqTime = timeStrLeft + "——" + timeStrRight;
				tvTimeSlq.setText(slqTime);
			}

			tvDataTitleSlq.setText(getString(R.string.other_look_slq_titile));
			tvDataSlq.setText(setSpanale(String.valueOf(slqDay),
					getString(R.string.other_look_slq_dw)));
			
			initDataSlq();
		}

	}

	/**
	 * Shows the image pair for the first resource string equal to state, checking levels 7 down to
	 * 1 and then 8; two different strings both map to level 5. If state matches none, no pair is
	 * shown and the label set from the intent stays as it is.
	 */
	private void initDataTw() {
		if (state.equals(getString(R.string.normal_other_tem_7))) {
			pressure_sbp_img7.setVisibility(View.VISIBLE);
			pressure_dbp_img7.setVisibility(View.VISIBLE);
			
		} else if (state.equals(getString(R.string.normal_other_tem_6))) {
			
			pressure_sbp_img6.setVisibility(View.VISIBLE);
			pressure_dbp_img6.setVisibility(View.VISIBLE);
			
		} else if (state.equals(getString(R.string.normal_other_tem_5))
				|| state.equals(getString(R.string.normal_other_tem_5_nor))) {
			pressure_sbp_img5.setVisibility(View.VISIBLE);
			pressure_dbp_img5.setVisibility(View.VISIBLE);
			
		} else if (state.equals(getString(R.string.normal_other_tem_4))) {
			
			pressure_sbp_img4.setVisibility(View.VISIBLE);
			pressure_dbp_img4.setVisibility(View.VISIBLE);
			
		} else if (state.equals(getString(R.string.normal_other_tem_3))) {
			
			pressure_sbp_img3.setVisibility(View.VISIBLE);
			pressure_dbp_img3.setVisibility(View.VISIBLE);
			
		} else if (state.equals(getString(R.string.normal_other_tem_2))) {
							
			pressure_sbp_img2.setVisibility(View.VISIBLE);
			pressure_dbp_img2.setVisibility(View.VISIBLE);
			
		} else if (state.equals(getString(R.string.normal_other_tem_1))) {
		
			pressure_sbp_img1.setVisibility(View.VISIBLE);
			pressure_dbp_img1.setVisibility(View.VISIBLE);
			
		} else if (state.equals(getString(R.string.normal_other_tem_8))) {
	
				pressure_sbp_img8.setVisibility(View.VISIBLE);
				pressure_dbp_img8.setVisibility(View.VISIBLE);
			}
	}
	
	/**
	 * The ranges cover every int with no gaps: above 10 is level 1, 8 to 10 level 2, 3 to 7 level
	 * 3, and 2 or below, including negatives, level 4; for example slqDay 9 shows the second pair
	 * and its title.
	 */
	private void initDataSlq() {
		if (slqDay > 10) {
			pressure_sbp_img1_slq.setVisibility(View.VISIBLE);
			pressure_dbp_img1_slq.setVisibility(View.VISIBLE);
			tvDataStateSlq.setText(getString(R.string.other_look_slq_1_title));
		} else if (slqDay >= 8 && slqDay <= 10) {
			pressure_sbp_img2_slq.setVisibility(View.VISIBLE);
			pressure_dbp_img2_slq.setVisibility(View.VISIBLE);
			tvDataStateSlq.setText(getString(R.string.other_look_slq_2_title));
		} else if (slqDay >= 3 && slqDay <= 7) {
			pressure_sbp_img3_slq.setVisibility(View.VISIBLE);
			pressure_dbp_img3_slq.setVisibility(View.VISIBLE);
			tvDataStateSlq.setText(getString(R.string.other_look_slq_3_title));
		} else if (slqDay <= 2) {
			pressure_sbp_img4_slq.setVisibility(View.VISIBLE);
			pressure_dbp_img4_slq.setVisibility(View.VISIBLE);
			tvDataStateSlq.setText(getString(R.string.other_look_slq_4_title));
		}
	}
	
	/**
	 * Can run twice: once from onCreate and again after the server reply. The first call always
	 * sees bmNum 0 and shows the level-4 pair, so hiding that pair first lets the second call
	 * replace it. Ranges: above 5 is level 1, 3 to 5 level 2, 1 to 2 level 3, below 1 level 4.
	 */
	private void initDataBm() {
		pressure_sbp_img4_bm.setVisibility(View.GONE);
		pressure_dbp_img4_bm.setVisibility(View.GONE);
		if (bmNum > 5) {
			pressure_sbp_img1_bm.setVisibility(View.VISIBLE);
			pressure_dbp_img1_bm.setVisibility(View.VISIBLE);
			tvDataStateBm.setText(getString(R.string.other_look_bm_1_title));
		} else if (bmNum >= 3 && bmNum <= 5) {
			pressure_sbp_img2_bm.setVisibility(View.VISIBLE);
			pressure_dbp_img2_bm.setVisibility(View.VISIBLE);
			tvDataStateBm.setText(getString(R.string.other_look_bm_2_title));
		} else if (bmNum >= 1 && bmNum <= 2) {
			pressure_sbp_img3_bm.setVisibility(View.VISIBLE);
			pressure_dbp_img3_bm.setVisibility(View.VISIBLE);
			tvDataStateBm.setText(getString(R.string.other_look_bm_3_title));
		} else if (bmNum < 1) {
			pressure_sbp_img4_bm.setVisibility(View.VISIBLE);
			pressure_dbp_img4_bm.setVisibility(View.VISIBLE);
			tvDataStateBm.setText(getString(R.string.other_look_bm_4_title));
		}
	}

	/**
	 * Binds the count, day-range and remaining temperature views by id; it must run after
	 * setContentView, because findViewById searches the inflated content and returns null before
	 * it.
	 */
	private void initView() {
		tvDataStateBm = (TextView) findViewById(R.id.pressuer_look_title_bm);
		tvDataTitleBm = (TextView) findViewById(R.id.pressuer_gaoya_bm);
		tvDataBm = (TextView) findViewById(R.id.pressure_look_high_bm);
		tvTimeBm = (TextView) findViewById(R.id.tv_time_bm);
		
		tvDataStateSlq = (TextView) findViewById(R.id.pressuer_look_title_slq);
		tvDataTitleSlq = (TextView) findViewById(R.id.pressuer_gaoya_slq);
		tvDataSlq = (TextView) findViewById(R.id.pressure_look_high_slq);
		tvTimeSlq = (TextView) findViewById(R.id.tv_time_slq);
		
		pressure_sbp_img4 = (ImageView) findViewById(R.id.pressure_sbp_img4);
		pressure_sbp_img5 = (ImageView) findViewById(R.id.pressure_sbp_img5);
		pressure_sbp_img6 = (ImageView) findViewById(R.id.pressure_sbp_img6);
		pressure_sbp_img7 = (ImageView) findViewById(R.id.pressure_sbp_img7);
		pressure_sbp_img8 = (ImageView) findViewById(R.id.pressure_sbp_img8);
		
		pressure_sbp_img1_bm = (ImageView) findViewById(R.id.pressure_sbp_img1_bm);
		pressure_sbp_img2_bm = (ImageView) findViewById(R.id.pressure_sbp_img2_bm);
		pressure_sbp_img3_bm = (ImageView) findViewById(R.id.pressure_sbp_img3_bm);
		pressure_sbp_img4_bm = (ImageView) findViewById(R.id.pressure_sbp_img4_bm);
		
		pressure_sbp_img1_slq = (ImageView) findViewById(R.id.pressure_sbp_img1_slq);
		pressure_sbp_img2_slq = (ImageView) findViewById(R.id.pressure_sbp_img2_slq);
		pressure_sbp_img3_slq = (ImageView) findViewById(R.id.pressure_sbp_img3_slq);
		pressure_sbp_img4_slq = (ImageView) findViewById(R.id.pressure_sbp_img4_slq);
		
		pressure_dbp_img4 = (ImageView) findViewById(R.id.pressure_dbp_img4);
		pressure_dbp_img5 = (ImageView) findViewById(R.id.pressure_dbp_img5);
		pressure_dbp_img6 = (ImageView) findViewById(R.id.pressure_dbp_img6);
		pressure_dbp_img7 = (ImageView) findViewById(R.id.pressure_dbp_img7);
		pressure_dbp_img8 = (ImageView) findViewById(R.id.pressure_dbp_img8);
		
		pressure_dbp_img1_bm = (ImageView) findViewById(R.id.pressure_dbp_img1_bm);
		pressure_dbp_img2_bm = (ImageView) findViewById(R.id.pressure_dbp_img2_bm);
		pressure_dbp_img3_bm = (ImageView) findViewById(R.id.pressure_dbp_img3_bm);
		pressure_dbp_img4_bm = (ImageView) findViewById(R.id.pressure_dbp_img4_bm);
		
		pressure_dbp_img1_slq = (ImageView) findViewById(R.id.pressure_dbp_img1_slq);
		pressure_dbp_img2_slq = (ImageView) findViewById(R.id.pressure_dbp_img2_slq);
		pressure_dbp_img3_slq = (ImageView) findViewById(R.id.pressure_dbp_img3_slq);
		pressure_dbp_img4_slq = (ImageView) findViewById(R.id.pressure_dbp_img4_slq);
		
		
		// Panels and dividers are bound here but only made visible by the conditions in onCreate.
		rl_tw = (RelativeLayout) findViewById(R.id.rl_tw);
		rl_slq = (RelativeLayout) findViewById(R.id.rl_slq);
		rl_bm =  (RelativeLayout) findViewById(R.id.rl_bm);
		tv_line_1 = (TextView) findViewById(R.id.tv_line_1);
		tv_line_2 = (TextView) findViewById(R.id.tv_line_2);

	}

}
