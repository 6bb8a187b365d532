/*
 * Shows one message's history: the message's time and text come from the launching Intent and sit
 * in a fixed list header, and the records below are fetched page by page through
 * MessageAllHistoryUserTask. onCreate reads the extras before initView and load because both use
 * them. The Handler callback passes each batch to the adapter, advances page only after a full
 * page, and switches the footer and the empty hint. onRefresh restarts at page 1, and onMore
 * continues from the stored page.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllHistoryUser;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.adapter.MessageHistoryUserAdapter;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.MessageAllHistoryUserTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.List;

public class MessagesHistoryUserActivity extends BaseActivity implements View.OnClickListener ,PullDownView.OnPullDownListener {
	// 弹出提示框
	private TextView tv_list_hint;
	private PullDownView pullDownView;
	private MessageHistoryUserAdapter adapter;

	/**
	 * Next page to request, starting at 1. It is advanced only in the load callback after a full
	 * page arrives, and onRefresh resets it to 1.
	 */
	private int page = 1;
	private int pageSize = 30;

	/**
	 * Date string from the Intent. It is formatted as MM-dd for the header and also sent as the
	 * third request argument.
	 */
	private String createTime;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_manager_messages_history_layout);
		createTime = getIntent().getStringExtra("createTime");
		content = getIntent().getStringExtra("content");
		initView();
		initAnimation();
		load();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle)).setText(getString(R.string.patient_manager_detail));
		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);

		adapter = new MessageHistoryUserAdapter(this);
		pullDownView = (PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		ListView listView = pullDownView.getListView();
		listView.setAdapter(adapter);
		View topView = LayoutInflater.from(this).inflate(R.layout.message_user_top_layout, null);
		TextView tv_time = (TextView) topView.findViewById(R.id.tv_time);
		TextView tv_content = (TextView) topView.findViewById(R.id.tv_content);
		tv_time.setText(AbDateUtil.formatDateFood(createTime, "MM-dd"));
		tv_content.setText(content);
		// The header is counted by the ListView, not by the adapter, so adapter.getCount() in the
		// callback leaves it out and the empty hint can still appear.
		listView.addHeaderView(topView);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		listView.setAdapter(adapter);

	}

	@Override
	public void onMore() {
		load();
	}

	@Override
	public void onRefresh() {
		// Pulling down restarts paging, so the next response is treated as page 1.
		page = 1;
		load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void load() {
		getTaskManager().submit(new MessageAllHistoryUserTask(new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// These completion and header calls run on success and failure alike, so the pull
				// indicators stop after every response.
				stopAnimation();
				pullDownView.RefreshComplete();
				pullDownView.notifyDidMore();
				pullDownView.setShowHeader();
				if (msg.what == 1) {
					List<MessageAllHistoryUser> dtos = (List<MessageAllHistoryUser>) msg.obj;
					if (dtos != null) {
						// The adapter receives the page this batch was requested for, before page
						// is advanced below.
						adapter.changeData(dtos, page);
						// With pageSize 30, a batch of 30 moves page from 1 to 2 and shows the
						// footer for more. A batch of 12 leaves page at 1 and hides the footer,
						// which ends paging.
						if (dtos.size() > 0 && dtos.size()>=pageSize) {
							page++;
							pullDownView.setShowFooter();
						} else {
							pullDownView.setHideFooter();
						}
					}
				}else{
					// On failure msg.obj carries the text shown to the user, and toString is
					// called on it directly.
					Alert.show(MessagesHistoryUserActivity.this, msg.obj.toString());
				}
				pullDownView.setShowHeader();
				if (adapter.getCount() == 0) {
					tv_list_hint.setVisibility(View.VISIBLE);
				} else {
					tv_list_hint.setVisibility(View.GONE);
				}
				return false;
			}
		})), new String[] { String.valueOf(page),
				String.valueOf(pageSize) ,createTime});
	}
}
