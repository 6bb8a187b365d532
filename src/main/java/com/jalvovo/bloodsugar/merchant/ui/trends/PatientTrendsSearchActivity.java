/*
 * Searches patients by the name typed into the box and shows the results page by page in a
 * pull-down list; tapping a row opens PatientDetailActivity. The search button, pull-to-refresh
 * and auto-fetch at the list bottom all call load. load submits a PatientTrendsTask for the
 * current page, and its callback updates the adapter, advances page after a full page and toggles
 * the footer and the empty-list hint. page is shared between the request and the callback, and it
 * is reset to 1 for each new search or refresh.
 */
package com.jalvovo.bloodsugar.merchant.ui.trends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.PatientTrendsTask;
import com.jalvovo.bloodsugar.merchant.ui.trends.adapter.PatientTrendsListAdapter;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class PatientTrendsSearchActivity extends BaseActivity implements
		View.OnClickListener, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	private PatientTrendsListAdapter adapter;
	private PullDownView pullDownView;
	private TextView tv_list_hint;
	private EditText etSearch;
	/**
	 * page is the next page to request, starting at 1; pageSize is both the count requested and
	 * the threshold for deciding whether more pages may exist.
	 */
	private int page = 1, pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_trends_search_layout);
		initAnimationNotStart();
		initView();
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.tvRests).setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search);
		adapter = new PatientTrendsListAdapter(this);
		pullDownView = (PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		ListView listView = pullDownView.getListView();
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		// 设置自动加载更多
		pullDownView.enableAutoFetchMore(true, 2);
		// 开启刷新头部
		pullDownView.setShowHeader();
		// 隐藏加载更多
		pullDownView.setHideFooter();

		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tvRests:
			// An empty box shows a hint alert and sends no request.
			if(StringUtils.isEmpty(etSearch.getText().toString())){
				Alert.show(this, getString(R.string.patient_manager_search_et_hint));
			}else{
				page = 1;
				startAnimation();
				load();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PatientDetailActivity.class);
		// The position is shifted down by one before reading the adapter, so the first list row is
		// never taken as data.
		intent.putExtra("userId", adapter.getItem(position - 1).getUserId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Unlike the search button, refresh does not check for an empty box and reruns the query
		// with whatever text is there.
		page = 1;
		load();
	}

	@Override
	public void onMore() {
		load();
	}

	private void load() {
		// Hiding the footer for a first page keeps a stale load-more row from an earlier search
		// off screen until the new result shows another full page.
		if (page == 1) {
			pullDownView.setHideFooter();
		}
		// The text is read when the request is submitted, so edits made while it runs affect only
		// later loads.
		String name = etSearch.getText().toString();
		getTaskManager().submit(
				new PatientTrendsTask(new Handler(new Handler.Callback() {

					@SuppressWarnings("unchecked")
					@Override
					public boolean handleMessage(Message msg) {

						// The animation, header and footer are reset in every outcome before the
						// data is examined.
						stopAnimation();
						// 刷新完成
						pullDownView.RefreshComplete();
						// 通知更新已经被到数据
						pullDownView.notifyDidMore();
						// 恢复刷新头部
						pullDownView.setShowHeader();

						if (msg.what == 1) {
							List<MainDto> list = (List<MainDto>) msg.obj;
							if (list != null) {
								adapter.changeData(page, list);

								// A full page means more may follow. With pageSize 20, a page of
								// 20 rows moves page from 1 to 2 and shows the footer, while 7
								// rows leave page at 1 and hide it.
								if (list.size() > 0
										&& list.size() >= pageSize) {
									page++;
									pullDownView.setShowFooter();
								} else
									pullDownView.setHideFooter();
							} else {
								// A null list on a first page empties any earlier results instead
								// of leaving them on screen.
								if (page == 1 && adapter.getCount() > 0) {
										adapter.changeData(page,
												new ArrayList<MainDto>());
								}
							}
						} else {
							// On failure, a first page likewise clears old rows, and the text of
							// msg.obj is shown as the alert.
							if (page == 1 && adapter.getCount() > 0)
								adapter.changeData(page,
										new ArrayList<MainDto>());
							Alert.show(PatientTrendsSearchActivity.this,
									msg.obj.toString());
						}
						// The hint shows whenever the adapter ends up empty, whether the search
						// found no matches or failed.
						if (adapter.getCount() == 0) {
							tv_list_hint.setVisibility(View.VISIBLE);
						} else {
							tv_list_hint.setVisibility(View.GONE);
						}
						// 开启刷新头部
						pullDownView.setShowHeader();
						return false;
					}

				}), this), "", name, getConfigure().getUserId(),
				String.valueOf(page), String.valueOf(pageSize), "");
	}

}
