/*
 * Shows a paged list of one patient's follow-up records and opens a record's result page when a
 * row is tapped. A page counter advances only after a full page arrives: pulling down resets it to
 * the first page, and load-more requests the current counter. Each load runs as a background task
 * whose Handler callback updates the adapter, footer and empty hint on the UI thread.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FlupAddUserDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.PatientManagerFulpsLookActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.adapter.PatientFulpsHistoryAdapter;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.PatientFulpsHistoryTask;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.List;

public class PatientFulpsHistoryActivity extends BaseActivity implements
		View.OnClickListener, PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener {

	private PullDownView pullDownView;
	private PatientFulpsHistoryAdapter adapter;
	private TextView tv_list_hint;

	/**
	 * Next page to request, starting at 1; pageSize is both the requested size and the test for
	 * whether more pages may follow.
	 */
	private int page = 1;
	private int pageSize = 30;

	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_flups_history_layout);
		initView();
	}

	private void initView() {
		userId = getIntent().getStringExtra("userId");
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle))
				.setText(getString(R.string.patient_manager_fulps_history));
		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);
		adapter = new PatientFulpsHistoryAdapter(this);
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

		// The animation is set up before load because the load callback calls stopAnimation.
		initAnimation();

		load();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Back to page 1, so the adapter receives that page number along with the fresh results.
		this.page = 1;
		load();
	}

	@Override
	public void onMore() {
		load();
	}

	/**
	 * page and pageSize are turned into strings when the task is submitted, so the request carries
	 * the page number current at that moment.
	 */
	private void load() {
		getTaskManager().submit(
				new PatientFulpsHistoryTask(new Handler(
						new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								PatientFulpsHistoryActivity.this.stopAnimation();

								pullDownView.RefreshComplete();
								pullDownView.notifyDidMore();
								pullDownView.setShowHeader();
								if (msg.what == 1) {
									List<FlupAddUserDto> list = (List<FlupAddUserDto>) msg.obj;
									if (list != null) {
										adapter.changeData(list, page);
										// A full page means more may follow, so page advances and
										// the footer shows. Example: 30 rows for page 1 make page
										// 2; 12 rows keep page at 1 and hide the footer.
										if (list.size() > 0
												&& list.size() >= pageSize) {
											page++;
											pullDownView.setShowFooter();
										} else {
											pullDownView.setHideFooter();
										}

									}
								} else {
									// On failure the rows and the page counter stay as they were.
									Alert.show(PatientFulpsHistoryActivity.this, msg.obj
											.toString());
								}
								pullDownView.setShowHeader();
								if (adapter.getCount() == 0) {
									tv_list_hint.setVisibility(View.VISIBLE);
								} else {
									tv_list_hint.setVisibility(View.GONE);
								}

								return false;
							}
						})), new String[] { String.valueOf(page), String.valueOf(pageSize), userId });
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The detail screen gets a url extra pointing at the follow-up result page, built from the
		// clicked row's user id and follow-up id. Position minus one is the adapter index.
		Intent intent = new Intent(this, PatientManagerFulpsLookActivity.class);
		intent.putExtra(
				"url",
				"http://api.glucoservice.example/BloodSugarWebService_V4.0/wap/jsp/followUp/doctorFollowUpDetail/tpl/result.jsp?userId="
						+ adapter.getItem(position - 1).getUserId()
						+ "&flupId="
						+ adapter.getItem(position - 1).getFlupId());
		startActivity(intent);
	}
}
