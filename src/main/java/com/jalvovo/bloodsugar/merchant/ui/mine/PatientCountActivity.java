/*
 * Patient statistics screen that loads a per-area patient list and a total patient count for an
 * optional date range. Tapping the start or end date label opens one shared date popup. The start
 * flag records which label was tapped, so the popup's change callback writes the picked date to
 * the right field. Once both dates are set and the start is not after the end, the animation
 * starts and search resubmits both tasks. Each task's Handler stops the animation and updates
 * either the list adapter or the count label.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientCount;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.adapter.PatientCountAdapter;
import com.jalvovo.bloodsugar.merchant.ui.mine.asynctask.PatientCountAreaTask;
import com.jalvovo.bloodsugar.merchant.ui.mine.asynctask.PatientCountTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;
import com.jalvovo.bloodsugar.merchant.view.popup.YearMonthDayPopup;

import java.util.List;

/**
 * 病患统计
 */
public class PatientCountActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * tv_list_hint is shown whenever the adapter has no rows after a list result, whether the
	 * query succeeded or failed.
	 */
	private TextView tv_count, tvStartTime, tvEndTime, tv_list_hint;
	private PatientCountAdapter adapter;
	private View parent;
	private YearMonthDayPopup yearMonthDayPopup;
	/**
	 * Both stay null until the user picks dates, so the first search, run from initView, sends
	 * null bounds to both tasks.
	 */
	private String startTime, endTime;

	/**
	 * Must be set in onClick before the popup opens, because the shared change callback reads it
	 * to decide which date to store.
	 */
	private boolean start; // true:开始时间 false:结束时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_count_layout);
		initView();
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle)).setText(getString(R.string.patient_count_title));
		tv_count = (TextView) findViewById(R.id.tv_count); // 显示病患统计数
		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);
		yearMonthDayPopup = new YearMonthDayPopup(this, handler); // 日期设置弹窗
		parent = findViewById(R.id.parent);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time); // 开始日期和结束日期
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);

		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.list); // 患者统计列表
		adapter = new PatientCountAdapter(this);
		list.setAdapter(adapter);

		// The animation is set up before the first search; the two result handlers are what stop
		// it.
		initAnimation();
		search(); // 统计查询
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time: // 开始日期点击事件
			start = true;
			// Reopens the popup at the date picked earlier, or at today's date in dateFormatYMD
			// when none has been picked yet.
			if (StringUtils.isNotEmpty(startTime)) {
				yearMonthDayPopup.show(parent, startTime);
			} else {
				yearMonthDayPopup.show(parent, AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
			}
			break;
		case R.id.tv_end_time: // 结束日期点击事件
			start = false;
			if (StringUtils.isNotEmpty(endTime)) {
				yearMonthDayPopup.show(parent, endTime);
			} else {
				yearMonthDayPopup.show(parent, AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * 搜索对应日期的患者，及统计
	 */
	private void search() {
		// 获取患者病况统计
		getTaskManager().submit(new PatientCountAreaTask(new Handler(new Handler.Callback() {

			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				stopAnimation();
				// what 1 means success with a List in obj; any other value carries an error whose
				// text is shown in an alert.
				if (msg.what == 1) {
					adapter.changeData((List) msg.obj);
				} else {
					Alert.show(PatientCountActivity.this, msg.obj.toString());
				}

				// This check runs on both paths, so a failed query over an empty adapter still
				// shows the hint.
				if (adapter.getCount() == 0) {
					tv_list_hint.setVisibility(View.VISIBLE);
				} else {
					tv_list_hint.setVisibility(View.GONE);
				}
				return false;
			}
		})), new String[]{startTime, endTime});

		// 病患统计
		getTaskManager().submit(new PatientCountTask(new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The two tasks finish independently and each handler calls stopAnimation, so it
				// is first called by whichever result arrives first.
				stopAnimation();
				if (msg.what == 1) {
					PatientCount count = (PatientCount) msg.obj;
					tv_count.setText(count.getHzCount());
				} else {
					Alert.show(PatientCountActivity.this, msg.obj.toString());
				}
				return false;
			}
		})), new String[]{startTime, endTime});

	}

	// 日期变化事件
	private MyInfoBasePopup.Change handler = new MyInfoBasePopup.Change() {

		@Override
		public void change(int resId, String text, int index) {
			// The picked text is passed through formatYear, then rendered in dateFormatYMD before
			// it is stored and shown.
			text = AbDateUtil.formatYear(text);
			if (start) {
				startTime = AbDateUtil.getStringByFormat(text, AbDateUtil.dateFormatYMD);
				tvStartTime.setText(startTime);
			} else {
				endTime = AbDateUtil.getStringByFormat(text, AbDateUtil.dateFormatYMD);
				tvEndTime.setText(endTime);
			}
			// 当开始时间和结束时间都存在时，判断日期合法性。
			if (StringUtils.isNotEmpty(endTime) && StringUtils.isNotEmpty(startTime)) {
				// 判断日期是否正确
				int iStartTime = Integer.parseInt(AbDateUtil.getStringByFormat(startTime + " 00:00:00", "yyyyMMdd"));
				// Appending midnight gives a full date-time string, which is re-rendered as
				// yyyyMMdd digits. Year, month and day run from most to least significant, so
				// comparing the integers orders the dates correctly, and equal dates pass.
				int iEndTime = Integer.parseInt(AbDateUtil.getStringByFormat(endTime + " 00:00:00", "yyyyMMdd"));
				if (iStartTime > iEndTime) {
					// A start date after the end date only raises an alert; no search runs, and
					// the earlier results stay on screen.
					Alert.show(PatientCountActivity.this, getString(R.string.normal_time_search));
				} else {
					startAnimation();
					// The hint is hidden while the list reloads; the list handler shows it again
					// if the new result is empty.
					tv_list_hint.setVisibility(View.GONE);
					search();
				}
			}
		}
	};

}
