/*
 * Shows a pull-to-refresh list of cards fetched for the logged-in user and the "type" from the
 * launching Intent. initView wires the list and calls load, which submits a background task whose
 * reply arrives on handler. The handler rebuilds or extends the shared queryDoctCardByTypes list
 * and hands it to the adapter. Tapping an unread card submits a read-status update and, on
 * success, reloads from page 1.
 */
package com.jalvovo.bloodsugar.merchant.ui.consultation;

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
import com.jalvovo.bloodsugar.merchant.ui.consultation.adaptey.ConsultationHistoryAdaptey;
import com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask.GetQueryDoctCardByType;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

/*
*  复诊列表
 */
public class ConsultationHistoryActivity extends BaseActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
private PullDownView pullDownView;
private List<queryDoctCardByType> queryDoctCardByTypes;
private ListView listView;
private ConsultationHistoryAdaptey adapter;
/**
 * Page counter, set back to 1 before each fresh load so the handler replaces the list rather than
 * appending to it.
 */
private int page = 1;
private int pageSize = 10;
private TextView tv_list_hint;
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
		adapter = new ConsultationHistoryAdaptey(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		tv_list_hint = (TextView)findViewById(R.id.tv_list_hint);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		page = 1;
        ((TextView)findViewById(R.id.mTitle)).setText("复诊列表");
		load();
	}

	private void load(){
		// The task gets the user id and the "type" extra as strings; if the extra is absent, the
		// concatenation yields "null".
		GuiceContainer.get(TaskManager.class).submit(new GetQueryDoctCardByType(handler),new String[]{
				GuiceContainer.get(Configure.class).getUserId(),
				""+getIntent().getSerializableExtra("type")
		});
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Pull-down state is reset on every reply, success or failure, so the spinner never
			// stays on.
			pullDownView.RefreshComplete();
			pullDownView.notifyDidMore();
			pullDownView.setShowHeader();
			// A what value of 1 marks success, with the card list in obj.
			if(msg.what == 1){
				if(page == 1){
					queryDoctCardByTypes = new ArrayList<>();
				}

				List<queryDoctCardByType> newDoctor = (List<queryDoctCardByType>)msg.obj;
				if (newDoctor !=null && newDoctor.size()>0){
					queryDoctCardByTypes.addAll(newDoctor);
					// A full page means more may follow: with pageSize 10, a reply of 10 items
					// moves page to 2 and shows the footer, while 7 items hide it.
					if(newDoctor.size()>0 && newDoctor.size() >= pageSize){
						page++;
						pullDownView.setShowFooter();
					} else {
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

			// The empty hint also shows when a failed first load leaves the adapter empty.
			if (adapter.getCount() == 0){
				tv_list_hint.setVisibility(View.VISIBLE);
			} else {
				tv_list_hint.setVisibility(View.GONE);
			}

			return false;
		}
	});

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i maps to element i-1 of the list. Only cards whose read status is "0" trigger
		// an update, which sends the card id with "1".
		if (queryDoctCardByTypes.get(i-1).getReadstatus().equals("0")){
			GuiceContainer.get(TaskManager.class).submit(new CareUpdateTask(new Handler(
							new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									if(msg.what == 1){
										Logger.i("消息状态修改成功:%s","");
										// Reloading from page 1 rebuilds the list so the changed
										// status is shown.
										page = 1;
										load();
									} else {
										Logger.e("消息状态修改失败:%s","");
									}
									return false;
								}
							}))
					,new String[]{
					queryDoctCardByTypes.get(i-1).getCardId(),
					"1"
			});
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		load();
	}

	@Override
	public void onMore() {
		// 此查询不分页，每次取回全部，没有更多可加载
		pullDownView.notifyDidMore();
		pullDownView.setHideFooter();
	}
}
