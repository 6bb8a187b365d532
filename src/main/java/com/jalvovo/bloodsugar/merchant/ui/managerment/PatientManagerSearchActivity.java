/*
 * Searches patients by the typed name and opens the chosen patient's details. The search button,
 * or a pull-down refresh, calls load, which submits a search task to the shared TaskManager with
 * the current query text. The task replies through a Handler callback, which stops the loading
 * animation and ends the refresh. On success the callback replaces the adapter's rows, and on
 * failure it shows the returned text. The hint view is visible whenever the adapter is left empty,
 * and tapping a row starts the detail screen with that row's user id.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.adapter.ManagerSearchAdapter;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.PatientManagerSearchTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.List;

public class PatientManagerSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private ManagerSearchAdapter adapter;
	private PullDownView pullDownView;
	private TextView tv_list_hint;
	private EditText etSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_manager_search_layout);
		this.initAnimationNotStart();
		initView();
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.tvRests).setOnClickListener(this);
		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);
		etSearch =  (EditText)findViewById(R.id.et_search);
		adapter = new ManagerSearchAdapter(this);
		pullDownView = (PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() {
				// Pull-down refresh reruns the search with whatever is in the box; only the button
				// path checks for an empty query.
				load();
			}
			public void onMore() {}
		});
		ListView list = pullDownView.getListView();
		list.setAdapter(adapter);
		list.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one for the pull-down header row
				Intent it = new Intent(PatientManagerSearchActivity.this, PatientDetailActivity.class);
				it.putExtra("userId", adapter.getItem(position - 1)
						.getUserId());
				startActivity(it);
			}
		});
		list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tvRests:
			// An empty query never reaches load from the button and shows the hint text as an
			// alert instead.
			if(StringUtils.isEmpty(etSearch.getText().toString())){
				Alert.show(this, getString(R.string.patient_manager_search_et_hint));
			}else{
				startAnimation();
				load();
			}
			break;
		}

	}

	public void load() {
		String name = etSearch.getText().toString();
		// A new Handler is built on each call, so each search replies through its own callback;
		// the query goes to the task as its single string argument.
		GuiceContainer.get(TaskManager.class)
				.submit(new PatientManagerSearchTask(new Handler(
						new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								stopAnimation();
								pullDownView.RefreshComplete();
								// Code 1 means msg.obj holds the result list; with any other code,
								// such as 0, obj's text is shown and the previous rows stay.
								if (msg.what == 1) {
									adapter.changeData((List) msg.obj);
								} else {
									Alert.show(PatientManagerSearchActivity.this, msg.obj.toString());
								}
								// Checked after both branches, so a failed search keeps the hint
								// state that matches the old rows.
								if (adapter.getCount() == 0) {
									tv_list_hint.setVisibility(View.VISIBLE);
								} else {
									tv_list_hint.setVisibility(View.GONE);
								}
								// Returning false lets the Handler's own handleMessage run after
								// this callback.
								return false;
							}
						})), new String[] { name });
	}
}
