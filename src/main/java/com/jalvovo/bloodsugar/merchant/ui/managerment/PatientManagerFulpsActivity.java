/*
 * Builds and sends a follow-up batch. FulpsUserTask loads grouped data into an expandable list,
 * and the send button passes the adapter's childMap to FlupInsertTask. The first load and each
 * pull-down refresh both call load, which hands the adapter's current data to the task. Sending
 * disables the button and hides the pull header until the callback, which restores both and closes
 * the screen on success. The header text and the look link each open another screen.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.adapter.MessageAllAdapter;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.FlupInsertTask;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.FulpsUserTask;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullToRefreshView;

import java.util.Date;
import java.util.List;

/**
 * 随访模块
 */
public class PatientManagerFulpsActivity extends BaseActivity implements View.OnClickListener {

	private MessageAllAdapter adapter;
	private Button btnSend;
	private PullToRefreshView pullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_manager_flups_layout);
		initView();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle)).setText(getString(R.string.patient_manager_fulps));
		TextView tvRests = (TextView) findViewById(R.id.tvRests);
		tvRests.setVisibility(View.VISIBLE);
		tvRests.setOnClickListener(this);
		tvRests.setText(getString(R.string.patient_manager_history));
		// 下拉控件
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
		pullToRefreshView.hideFooter();
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				load();
			}
		});

		adapter = new MessageAllAdapter(this);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setGroupIndicator(null);
		btnSend = (Button) this.findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		findViewById(R.id.tv_look).setOnClickListener(this);
		initAnimation();
		load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// An empty childMap means nothing is selected, so the send is refused with a message
			// before any task starts.
			if (adapter.childMap.size() == 0) {
				Alert.show(this, getString(R.string.patient_message_send_null));
				return;
			}
			submit();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.tvRests:
			startActivity(new Intent(this, PatientManagerFulpsHistoryActivity.class));
			break;
        case R.id.tv_look:
        	startActivity(new Intent(this, PatientManagerFulpsLookActivity.class));
			break;
		default:
			break;
		}
	}

	public void load() {
		GuiceContainer.get(TaskManager.class).submit(new FulpsUserTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				// Both refresh indicators and the animation are stopped first, so they end whether
				// the load succeeded or failed.
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete("最近更新:" + new Date().toLocaleString());
				pullToRefreshView.onHeaderRefreshComplete();
				stopAnimation();
				if (msg.what == 1) {
					// arg1 502 only adds a notice; the returned list is still applied to the
					// adapter below.
					if(msg.arg1==502){
						Alert.show(PatientManagerFulpsActivity.this, "您30天内已向所有患者发送随访");
					}
					adapter.changeData((List) msg.obj);
					adapter.notifyDataSetChanged();
				} else {
					Alert.show(PatientManagerFulpsActivity.this, msg.obj.toString());
				}
				return false;
			}
		})), adapter.getData());
	}

	private void submit() {
		startAnimation();
		// While the insert runs, the button stays disabled and the pull header hidden, so no
		// second send or refresh can start. The callback undoes both on any result.
		btnSend.setEnabled(false);
		pullToRefreshView.hideHead();
		btnSend.setText(getString(R.string.patient_message_send_loadding));
		getTaskManager().submit(new FlupInsertTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				pullToRefreshView.showHead();
				btnSend.setEnabled(true);
				btnSend.setText(getString(R.string.patient_message_send));
				stopAnimation();
				// The result text is shown on success and on failure; only what == 1 closes the
				// screen.
				Alert.show(PatientManagerFulpsActivity.this, msg.obj.toString());
				if (msg.what == 1) {
					finish();
				}
				return false;
			}
		})), adapter.childMap);
	}
}
