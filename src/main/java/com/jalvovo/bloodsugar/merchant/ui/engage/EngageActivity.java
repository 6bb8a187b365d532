/*
 * Shows a pull-down list of cards for the configured user and the "type" intent extra, fetched by
 * a background task whose result arrives in the handler. The handler rebuilds or extends the list,
 * decides footer visibility, refreshes the adapter and shows a hint when nothing is listed.
 * Pull-to-refresh and a successful mark-as-read both reset page to 1 and reload.
 */
package com.jalvovo.bloodsugar.merchant.ui.engage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCardByType;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.CareUpdateTask;
import com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask.GetQueryDoctCardByType;
import com.jalvovo.bloodsugar.merchant.ui.engage.adaptey.EngageAdaptey;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class EngageActivity extends BaseActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	private TextView tv_list_hint;
	private ListView listView;
	private PullDownView pullDownView;
	private EngageAdaptey adapter;
	private List<queryDoctCardByType> queryDoctCardByTypes;
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Any outcome first ends the pull-down refresh and more-loading states; what 1 carries the
	 * result list in obj, any other value is treated as failure.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			pullDownView.RefreshComplete();
			pullDownView.notifyDidMore();
			pullDownView.setShowHeader();
			if (msg.what == 1) {
				// On page 1 the list is replaced rather than appended, so a refresh does not
				// duplicate earlier rows.
				if (page == 1) {
					queryDoctCardByTypes = new ArrayList<queryDoctCardByType>();
				}
				List<queryDoctCardByType> newDoctor = (List<queryDoctCardByType>) msg.obj;
				if (newDoctor != null && newDoctor.size() > 0) {
					queryDoctCardByTypes.addAll(newDoctor);
					 // A full page means more may exist: 20 rows moves page to 2 and shows the
					 // footer, while 7 rows hides it.
					 if(newDoctor.size()>0 && newDoctor.size() >= pageSize){
					    	page++;
					    	pullDownView.setShowFooter();
					    }else{
					    	pullDownView.setHideFooter();
					    }
				} else {
					pullDownView.setHideFooter();
				}
				adapter.changeData(queryDoctCardByTypes);
				adapter.notifyDataSetChanged();
			} else {
				pullDownView.setHideFooter();
			}

			// The hint also appears after a failure if nothing was loaded earlier.
			if (adapter.getCount() == 0) {
				tv_list_hint.setVisibility(View.VISIBLE);
			} else {
				tv_list_hint.setVisibility(View.GONE);
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_hisorl);
		initView();
	}

	private void initView() {

		pullDownView = (PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDividerHeight(10);
		adapter = new EngageAdaptey(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);

		// 返回
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts from the first page so the initial result replaces the list.
		page = 1;
		((TextView) findViewById(R.id.mTitle)).setText("聘请列表");

		load();
	}

	private void load() {
		// Concatenating with "" turns the extra into text, so a missing extra is sent as "null".
		GuiceContainer.get(TaskManager.class).submit(
				new GetQueryDoctCardByType(handler),
				GuiceContainer.get(Configure.class).getUserId(),
				getIntent().getSerializableExtra("type") + "");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is offset by one from the data list index; only cards whose read
		// status is "0" are updated.
		if (queryDoctCardByTypes.get(position - 1).getReadstatus().equals("0")) {
			// 修改状态 为已读状态
			GuiceContainer.get(TaskManager.class).submit(
					new CareUpdateTask(new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							if (msg.what == 1) {
								Logger.i("消息状态修改成功:%s", "");
								// After marking the card read, the whole list is reloaded from
								// page 1 so its new status shows.
								page = 1;
								load();
							} else {
								Logger.e("消息状态修改失败:%s", "");
							}
							return false;
						}

					})),
					queryDoctCardByTypes.get(position - 1).getCardId(), "1");
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1, discarding appended rows when the result arrives.
		page = 1;
		load();
	}

	@Override
	public void onMore() {
		// 此查询不分页，每次取回全部，没有更多可加载
		pullDownView.notifyDidMore();
		// Because the query returns everything at once, the footer is hidden instead of fetching
		// more.
		pullDownView.setHideFooter();
	}
}
