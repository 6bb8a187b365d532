/*
 * Lists follow-up history in two tabs, chosen by sel (0 for the submit tab, 1 for the send tab),
 * with paged loading through FlupHistoryTask. Tapping a tab sets sel, empties the adapter and
 * calls sel(), which restyles the tab headers, resets page to 1, starts the loading animation and
 * loads. load sends page, pageSize and sel, and the callback advances page only after a full page
 * arrives. Tapping a row opens PatientManagerFulpsLookActivity, with a detail URL only in tab 0.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FlupAddUserDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.adapter.FulpsHistoryAdapter;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.FlupHistoryTask;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class PatientManagerFulpsHistoryActivity extends BaseActivity implements View.OnClickListener, PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener {
	private TextView tv_patient_flups_send;
	private TextView tv_patient_flups_submit;

	private LinearLayout ll_patient_flups_send;
	private LinearLayout ll_patient_flups_submit;

	private ImageView iv_patient_flups_send;
	private ImageView iv_patient_flups_submit;

	// 弹出提示框
	private TextView tv_list_hint;
	private PullDownView pullDownView;
	private FulpsHistoryAdapter adapter;
	/**
	 * Selected tab: 0 for the submit tab, 1 for the send tab. It is also sent as the third request
	 * argument.
	 */
	private int sel = 0;

	/**
	 * Next page to request. It is reset to 1 on every tab switch and every refresh.
	 */
	private int page = 1;
	private int pageSize = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flups_history_layout);
		// The animation is prepared here without starting, because sel() at the end of initView
		// starts it right before the first load.
		initAnimationNotStart();
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle)).setText(getString(R.string.patient_manager_fulps_history));
		tv_patient_flups_send = (TextView) findViewById(R.id.tv_patient_flups_send);
		tv_patient_flups_submit = (TextView) findViewById(R.id.tv_patient_flups_submit);

		ll_patient_flups_submit = (LinearLayout) findViewById(R.id.ll_patient_flups_submit);
		ll_patient_flups_submit.setOnClickListener(this);

		ll_patient_flups_send = (LinearLayout) findViewById(R.id.ll_patient_flups_send);
		ll_patient_flups_send.setOnClickListener(this);

		iv_patient_flups_send = (ImageView) findViewById(R.id.iv_patient_flups_send);
		iv_patient_flups_submit = (ImageView) findViewById(R.id.iv_patient_flups_submit);

		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);
		adapter = new FulpsHistoryAdapter(this);
		pullDownView = (PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		ListView listView = pullDownView.getListView();
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		sel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_patient_flups_submit:
			sel = 0;
			// Clearing the list first keeps the previous tab's rows from showing while the new tab
			// loads.
			adapter.changeData(new ArrayList<FlupAddUserDto>(), page);
			tv_list_hint.setVisibility(View.GONE);
			sel();
			break;
		case R.id.ll_patient_flups_send:
			sel = 1;
			adapter.changeData(new ArrayList<FlupAddUserDto>(), page);
			tv_list_hint.setVisibility(View.GONE);
			sel();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	// 切换标签并重新加载
	private void sel() {
		// Tab 0 colours the submit label and shows its indicator image, while the send label turns
		// black. Tab 1 does the reverse.
		switch (sel) {
		case 0:
			tv_patient_flups_send.setTextColor(this.getResources().getColor(R.color.black));
			tv_patient_flups_submit.setTextColor(this.getResources().getColor(R.color.title_color));
			iv_patient_flups_submit.setVisibility(View.VISIBLE);
			iv_patient_flups_send.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_patient_flups_send.setTextColor(this.getResources().getColor(R.color.title_color));
			tv_patient_flups_submit.setTextColor(this.getResources().getColor(R.color.black));
			iv_patient_flups_submit.setVisibility(View.INVISIBLE);
			iv_patient_flups_send.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// Every tab switch starts paging over at page 1.
		page = 1;
		startAnimation();
		load();
	}

	@Override
	public void onRefresh() {
		page = 1;
		load();
	}

	@Override
	public void onMore() {
		load();
	}

	private void load() {
		getTaskManager().submit(new FlupHistoryTask(new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The indicators and the animation stop on every response, successful or not.
				stopAnimation();
				pullDownView.RefreshComplete();
				pullDownView.notifyDidMore();
				pullDownView.setShowHeader();
				if (msg.what == 1) {
					List<FlupAddUserDto> dtos = (List<FlupAddUserDto>) msg.obj;
					if (dtos != null) {
						adapter.changeData(dtos, page);
						// With pageSize 30, a batch of 30 rows advances page to 2 and shows the
						// footer. Fewer rows hide the footer and leave page unchanged.
						if (dtos.size() > 0 && dtos.size() >= pageSize) {
							page++;
							pullDownView.setShowFooter();
						} else {
							pullDownView.setHideFooter();
						}
					}
				} else {
					Alert.show(PatientManagerFulpsHistoryActivity.this, msg.obj.toString());
				}
				pullDownView.setShowHeader();
				// The hint follows the adapter's whole count after the update, so it shows only
				// when the current tab has no rows at all.
				if (adapter.getCount() == 0) {
					tv_list_hint.setVisibility(View.VISIBLE);
				} else {
					tv_list_hint.setVisibility(View.GONE);
				}
				return false;
			}
		})), new String[] { String.valueOf(page), String.valueOf(pageSize), String.valueOf(sel) });
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// In tab 0 the row's userId and flupId are put into the URL, reading the adapter at
		// position minus one. Tab 1 opens the viewer with no URL, so it shows its fallback page.
		if (this.sel == 0) {
			Intent intent = new Intent(this, PatientManagerFulpsLookActivity.class);
			intent.putExtra(
					"url",
					"http://api.followup.example/BloodSugarWebService_V4.0/"
							+ "wap/jsp/followUp/doctorFollowUpDetail/tpl/result.jsp?userId="
							+ adapter.getItem(position -1 ).getUserId() + "&flupId="
							+ adapter.getItem(position -1 ).getFlupId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, PatientManagerFulpsLookActivity.class);
			startActivity(intent);
		}
	}

}
