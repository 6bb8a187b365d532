/*
 * Shows patient entries in an expandable list and sends one typed message to the adapter's
 * childMap. Loading runs a PatientManagerTask at start and on each header pull. Its Handler
 * replaces the adapter data on success (what == 1); otherwise it shows msg.obj as an alert.
 * Sending runs a SendMessageAllTask with the text and childMap, and disables the send button and
 * hides the pull header until the reply arrives. A successful send closes the screen, and the
 * title bar's right text opens the history screen.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.adapter.MessageAllAdapter;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.PatientManagerTask;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.SendMessageAllTask;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullToRefreshView;

import java.util.Date;
import java.util.List;

public class PatientManagerMessagesActivity extends BaseActivity implements View.OnClickListener{
	
	private PullToRefreshView pullToRefreshView;
	private MessageAllAdapter adapter;
	private Button btnSend;
	private EditText etMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_manager_messages_layout);
		initView();
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle))
				.setText(getString(R.string.patient_manager_messages));
		
		TextView  tvRests = (TextView) findViewById(R.id.tvRests);
		tvRests.setVisibility(View.VISIBLE);
		tvRests.setOnClickListener(this);
		tvRests.setText(getString(R.string.patient_manager_history));
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
		// Only pull-down refresh is used on this screen; the footer stays hidden, so there is no
		// load-more.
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
		// Passing null removes the default expand/collapse arrow from the group rows.
		list.setGroupIndicator(null);
		
		btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		
		etMessage = (EditText) findViewById(R.id.et_message);
		
		initAnimation();
		load();
	}
	
	public void load(){
		// The adapter's current data goes to the task along with the Handler. The Handler is built
		// on the main thread, so its callback runs on the UI thread and may touch views.
		GuiceContainer.get(TaskManager.class).submit(
				new PatientManagerTask(new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// The refresh indicators are reset whatever the outcome, so a failed load
						// does not leave them showing.
						stopAnimation();
						pullToRefreshView.onFooterRefreshComplete();
      					pullToRefreshView.onHeaderRefreshComplete("最近更新:" + new Date().toLocaleString());
						pullToRefreshView.onHeaderRefreshComplete();
						// what == 1 marks success with a List in obj; any other value carries an
						// error whose toString is shown.
						if (msg.what == 1) {
							adapter.changeData((List) msg.obj);
							adapter.notifyDataSetChanged();
						}else {
							Alert.show(PatientManagerMessagesActivity.this, msg.obj.toString());
						}
						return false;
					}
				})), adapter.getData());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tvRests:
			startActivity(new Intent(this, PatientManagerMessagesHistoryActivity.class));
			break;
		case R.id.btn_send:
			String msg = etMessage.getText().toString();
			// The checks run in order, empty text first and then an empty childMap, so a blank
			// message is reported even when childMap is also empty.
			if(StringUtils.isEmpty(msg)){
				Alert.show(this, getString(R.string.patient_message_content_hint));
			}else if(adapter.childMap.size() == 0){
				Alert.show(this, getString(R.string.patient_message_send_null));
			}else{
				submit(msg);
			}
			break;
		}
		
	}
	
	private void submit(String msg){
		// The button stays disabled and the header hidden while the send is pending, so a second
		// tap or a pull reload cannot start alongside it; the Handler below restores both.
		this.startAnimation();
		btnSend.setEnabled(false);
		btnSend.setText(getString(R.string.patient_message_send_loadding));
		pullToRefreshView.hideHead();
		getTaskManager().submit(new SendMessageAllTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				pullToRefreshView.showHead();
				btnSend.setEnabled(true);
				btnSend.setText(getString(R.string.patient_message_send));
				stopAnimation();
				// The reply text is shown for success and failure alike; only what == 1 also
				// closes the activity.
				Alert.show(PatientManagerMessagesActivity.this, msg.obj.toString());
				if (msg.what == 1) {
					finish();
				}
				return false;
			}
		})), msg, adapter.childMap);
	}
}
