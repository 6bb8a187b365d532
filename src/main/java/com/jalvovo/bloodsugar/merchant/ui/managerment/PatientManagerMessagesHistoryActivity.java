/*
 * Lists previously sent bulk messages page by page, 30 per request, in a pull-down list. Each load
 * submits a MessageAllHistoryTask with the current page and page size as strings. Its Handler
 * passes the rows to the adapter together with that page number. Pulling down resets to page 1,
 * and reaching the end of the list requests the page after the last full one. Tapping a row opens
 * MessagesHistoryUserActivity with that message's creation time and content.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MesageAllHistory;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.adapter.MessageHistoryAdapter;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.MessageAllHistoryTask;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.List;

public class PatientManagerMessagesHistoryActivity extends BaseActivity implements View.OnClickListener, PullDownView.OnPullDownListener{
	
	/**
	 * The 1-based page to request next; it advances only after a full page arrives.
	 */
	private int page = 1;
	private int pageSize = 30;
	private PullDownView pullDownView;
	private MessageHistoryAdapter adapter;
	private TextView tv_list_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_manager_messages_history_layout);
		initView();
		initAnimation();
		load();
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle))
				.setText(getString(R.string.patient_manager_messages_history));
		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);
		adapter = new MessageHistoryAdapter(this);
		pullDownView = (PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		ListView list = pullDownView.getListView();
		list.setAdapter(adapter);
		list.setVerticalScrollBarEnabled(false);
		// Load-more is fetched automatically near the end of the list, but the footer stays hidden
		// until a full page suggests there may be more.
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the pull-down header row
				Intent it = new Intent(PatientManagerMessagesHistoryActivity.this, MessagesHistoryUserActivity.class);
				it.putExtra("createTime", adapter.getItem(position - 1).getCreateTime());
				it.putExtra("content", adapter.getItem(position - 1).getContent());
				startActivity(it);
			}
		});	
		list.setAdapter(adapter);
	}
	
	@Override
	public void onMore() {
		load();
	}

	@Override
	public void onRefresh() {
		// Resetting page before load makes both the request and the adapter's changeData call use
		// page 1.
		page = 1;
		load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
	
	private void load(){		
		getTaskManager().submit(new MessageAllHistoryTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				stopAnimation();
				pullDownView.RefreshComplete();
				pullDownView.notifyDidMore();
				pullDownView.setShowHeader();
				if (msg.what == 1) {
					List<MesageAllHistory> dtos = (List<MesageAllHistory>)msg.obj;
					if (dtos != null) {
						// The page passed here is the one just requested, since the increment
						// below happens afterwards.
						adapter.changeData(dtos, page);
						// A page counts as full when it has at least pageSize rows. With 30 rows
						// on page 1, page becomes 2 and the footer shows. With 12 rows the footer
						// hides and page stays at 1, so a later onMore requests page 1 again.
						if (dtos.size() > 0 && dtos.size() >= pageSize) {
							page++;
							pullDownView.setShowFooter();
						} else {
							pullDownView.setHideFooter();
						}
					}
				} else {
					Alert.show(PatientManagerMessagesHistoryActivity.this, msg.obj.toString());
				}
				pullDownView.setShowHeader();
				// The adapter is counted after both branches, so the empty hint also appears when
				// the first load fails.
				if (adapter.getCount() == 0) {
					tv_list_hint.setVisibility(View.VISIBLE);
				} else {
					tv_list_hint.setVisibility(View.GONE);
				}
				return false;
			}
		})), new String[]{String.valueOf(page), String.valueOf(pageSize)});
	}
}
