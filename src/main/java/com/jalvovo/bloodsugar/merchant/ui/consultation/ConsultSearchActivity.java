/*
 * Searches messages by the text in et_search and shows the results in a paged pull-down list.
 * Tapping a row opens ConsultActivity for that user, and if the row is unread it also submits
 * MessageUpdateTask. The page field is shared state: a new search or pull-to-refresh resets it to
 * 1, and every load() sends it. The result handler advances it only when a full page arrives, so
 * onMore requests the next page.
 */
package com.jalvovo.bloodsugar.merchant.ui.consultation;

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
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageSearchDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.consult.ConsultActivity;
import com.jalvovo.bloodsugar.merchant.ui.consultation.adaptey.MessageSearchAdapter;
import com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask.ConsultSearchTask;
import com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask.MessageUpdateTask;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class ConsultSearchActivity extends BaseActivity implements
		View.OnClickListener, PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener {

	private MessageSearchAdapter adapter;// 适配器
	private EditText etSearch;// 搜索输入框
	private PullDownView pullDownView;
	/**
	 * Page number sent by the next load(); advanced only by the result handler.
	 */
	private int page = 1;// 当前页码
	/**
	 * A response of at least this many rows (20) is taken to mean more pages may exist.
	 */
	private int pageSize = 20;
	private TextView tv_list_hint;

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
		tv_list_hint = (TextView)findViewById(R.id.tv_list_hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		// Although it comes after default, this case is still matched, because a switch jumps by
		// label, not by position.
		case R.id.tvRests:
			// Empty text shows the hint alert and sends no request, leaving page and the list
			// untouched.
			if (StringUtils.isEmpty(etSearch.getText().toString())) {
				Alert.show(this,
						getString(R.string.patient_manager_search_et_hint));
				break;
			}
			// 点击查询加载转圈动画
			page = 1;
			startAnimation(); 
			load(); 
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int arg, long id) {
		// Positions count one leading row before the adapter's items, so the adapter index is the
		// position minus one.
		final MessageSearchDto messageDto = adapter.getItem(arg-1);
		Intent intent = new Intent(this, ConsultActivity.class);
		intent.putExtra("userid", messageDto.getUserId());
		startActivity(intent);

		// Only unread rows ("0") trigger the status update. The activity is started first, so
		// navigation doesn't wait for it, and the handler only logs the outcome without refreshing
		// the list.
		if (messageDto.getReadstatus().equals("0")){
			GuiceContainer.get(TaskManager.class).submit(new MessageUpdateTask(new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if(msg.what == 1){
						Logger.i("消息状态修改成功:%s",messageDto.getMessagesRecordsId());
					} else {
						Logger.e("消息状态修改失败:%s",messageDto.getMessagesRecordsId());
					}
					return false;
				}
			}))
					,new String[]{
					String.valueOf(messageDto.getUserId()),
			});
		}
	}

	/**
	 * Pull-to-refresh restarts paging at page 1.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		load();
	}

	/**
	 * page is not changed here; the handler already advanced it after the previous full page.
	 */
	@Override
	public void onMore() {
		load();
	}

	/**
	 * 加载患者信息
	 */
	private void load() {
		// Hides the footer on the first page until the result shows whether more pages exist.
		if (page == 1) {
			pullDownView.setHideFooter();
		}
		// The query text is read again on every call, including onMore paging.
		String content = etSearch.getText().toString();
		getTaskManager().submit(
				new ConsultSearchTask(new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// Whatever the outcome, the spinner and the refresh and more states are
						// ended first.
						stopAnimation();
						pullDownView.RefreshComplete();
						pullDownView.notifyDidMore();
						pullDownView.setShowHeader();
						// what == 1 means success with the list in obj; anything else is a failure
						// whose obj is shown as text.
						if (msg.what == 1) {
							List<MessageSearchDto> list = (List<MessageSearchDto>) msg.obj;
							if (list != null) {
								adapter.changeData(page, list);
								// Example with pageSize 20: 20 rows move page from 1 to 2 and show
								// the footer; 13 rows leave page at 1 and hide it.
								if (list.size() > 0 && list.size() >= pageSize) {
									page++;
									pullDownView.setShowFooter();
								} else {
									pullDownView.setHideFooter();
								}
							} else {
								// A null list on the first page clears rows left from an earlier
								// query; on later pages the current rows are kept.
								if (page == 1 && adapter.getCount() > 0) {
									adapter.changeData(page, new ArrayList());
								}
							}
						} else {
							// On failure the first page is also cleared, so stale results are not
							// shown next to the error alert.
							if (page == 1 && adapter.getCount() > 0) {
								adapter.changeData(page, new ArrayList());
							}
							Alert.show(ConsultSearchActivity.this, msg.obj.toString());
						}

						// The empty hint follows the adapter's row count after every response,
						// whether it succeeded or failed.
						if (adapter.getCount() == 0){
							tv_list_hint.setVisibility(View.VISIBLE);
						} else {
							tv_list_hint.setVisibility(View.GONE);
						}

						pullDownView.setShowHeader();
						return false;
					}
				})), new String[] { content,
						String.valueOf(page),
						String.valueOf(pageSize) });
	}
}
