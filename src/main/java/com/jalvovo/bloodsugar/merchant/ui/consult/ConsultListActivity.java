/*
 * Paged consultation message list with pull-down refresh and automatic fetch-more. onResume and
 * onRefresh reset page to 1 and call load, while onMore calls load with the current page. load
 * submits a ConsultSearchTask, and its callback fills the adapter, advances page after a full
 * page, and toggles the footer and the empty hint. The page field is shared between load and that
 * callback, so it is read again when the reply arrives. Tapping a row opens ConsultActivity for
 * that user and, for rows with read status "0", submits a MessageUpdateTask whose result is only
 * logged.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageSearchDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.consultation.ConsultSearchActivity;
import com.jalvovo.bloodsugar.merchant.ui.consultation.adaptey.MessageSearchAdapter;
import com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask.ConsultSearchTask;
import com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask.MessageUpdateTask;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询列表
 * <p>
 * 
 */
public class ConsultListActivity extends BaseActivity implements
		View.OnClickListener, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	// 页号
	private int page = 1;
	// 页宽
	private int pageSize = 20;

	private PullDownView pullDownView;
	private MessageSearchAdapter adapter;

	private ImageView ivRests;
	private TextView tv_list_hint;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jalvovo.bloodsugar.merchant.ui.BaseActivity#onCreate(android.os
	 * .Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_list);
		initview();
	}

	/**
	 * Wires the title, the search icon and the back button, and attaches the adapter to the
	 * ListView held by pullDownView.
	 */
	private void initview() {
		((TextView) findViewById(R.id.mTitle)).setText("咨询列表");
		ivRests = (ImageView) findViewById(R.id.ivRests);
		ivRests.setImageResource(R.drawable.patient_trends_search);
		ivRests.setVisibility(View.VISIBLE);
		ivRests.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);

		adapter = new MessageSearchAdapter(this);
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
		
		tv_list_hint=(TextView)findViewById(R.id.tv_list_hint);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen, for example from ConsultActivity, always reloads from the
		// first page.
		page = 1;
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Subtracts one from position, so row 1 maps to adapter item 0; a tap on position 0 would
		// ask for index -1.
		final MessageSearchDto messageDto = adapter.getItem(position - 1);
		Intent intent = new Intent(this, ConsultActivity.class);
		intent.putExtra("userid", messageDto.getUserId());
		startActivity(intent);
		// 更新状态
		if (messageDto.getReadstatus().equals("0")) {
			GuiceContainer.get(TaskManager.class).submit(
					new MessageUpdateTask(new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							// what == 1 means success; either way the callback only logs the
							// record id.
							if (msg.what == 1) {
								Logger.i("消息状态修改成功:%s",
										messageDto.getMessagesRecordsId());
							} else {
								Logger.e("消息状态修改失败:%s",
										messageDto.getMessagesRecordsId());
							}
							return false;
						}
					})), new String[] { String.valueOf(messageDto.getUserId()) });
		}
	}

	private void load() {
		// On a fresh load the footer is hidden first, so a leftover "more" footer is not shown
		// while page 1 is fetched.
		if (page == 1) {
			// 第一次加载
			pullDownView.setHideFooter();
		}
		// Task arguments are an empty first value, the page number and the page size, as strings.
		getTaskManager().submit(
				new ConsultSearchTask(new Handler(new Handler.Callback() {
					@SuppressWarnings("unchecked")
					public boolean handleMessage(Message msg) {
						// Every reply, success or failure, ends the progress indicator and both
						// the refresh and fetch-more states.
						ProgressBar.stop();
						pullDownView.RefreshComplete();
						pullDownView.notifyDidMore();
						pullDownView.setShowHeader();
						if (msg.what == 1) {
							List<MessageSearchDto> dtos = (List<MessageSearchDto>) msg.obj;
							if (dtos != null) {
								// 加载成功
								adapter.changeData(page, dtos);
								// With pageSize 20, a reply of 20 rows moves page from 1 to 2 and
								// shows the footer; a reply of 13 rows leaves page at 1 and hides
								// it.
								if (dtos.size() > 0 && dtos.size() >= pageSize) {
									// 未加载完全
									page++;
									pullDownView.setShowFooter();
								} else {
									// 加载完全
									pullDownView.setHideFooter();
								}
							} else {
								// 数据为空
								if (page == 1 && adapter.getCount() > 0) {
									adapter.changeData(page,
											new ArrayList<MessageSearchDto>());
								}
							}
						} else {
							// 加载失败
							if (page == 1 && adapter.getCount() > 0) {
								adapter.changeData(page,
										new ArrayList<MessageSearchDto>());
							}
						}
						// The empty hint follows the adapter's final count, whichever branch ran.
						if(adapter.getCount()==0){
							tv_list_hint.setVisibility(View.VISIBLE);
						}else{
							tv_list_hint.setVisibility(View.GONE);
						}
						pullDownView.setShowHeader();
						return false;
					}
				})), new String[] { "", String.valueOf(page),
				String.valueOf(pageSize) });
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

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.ivRests:
			intent = new Intent(this, ConsultSearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
