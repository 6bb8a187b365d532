/*
 * Lists users for the userId intent extra by running a BecomedueRechargeUserTask once when the
 * screen opens. The task's callback fills the adapter on success. On failure it turns tv_list_hint
 * into a tap-to-retry label and shows an alert. The hint is visible only while the adapter is
 * empty. initAnimation runs before the first load, startAnimation before each retry, and
 * stopAnimation on every reply.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.LastRechargeUser;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.consult.adaptey.RechargeDetailAdapter;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.BecomedueRechargeUserTask;
import com.jalvovo.bloodsugar.merchant.ui.consult.popup.RechargeGzPopup;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.util.List;

/**
 * 到期提醒
 * <p>
 * 
 */
public class RechargeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private String userId;
	private RechargeGzPopup rechargeGzPopup;
	private RechargeDetailAdapter adapter;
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
		setContentView(R.layout.recharge_detail_layout);
		userId = getIntent().getStringExtra("userId");
		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle))
				.setText(getString(R.string.recharge_detail_title));
		TextView tvRests = (TextView) findViewById(R.id.tvRests);
		tvRests.setVisibility(View.VISIBLE);
		tvRests.setText(R.string.recharge_detail_gz);
		// The visibility ends as GONE, so the popup handler on this view only fires if it is shown
		// again elsewhere.
		tvRests.setVisibility(View.GONE);
		tvRests.setOnClickListener(this);
		rechargeGzPopup=new RechargeGzPopup(this);
		
		adapter=new RechargeDetailAdapter(this);
		ListView listView=(ListView)findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);
		
		tv_list_hint=(TextView)findViewById(R.id.tv_list_hint);
		tv_list_hint.setVisibility(View.GONE); 
		// The hint doubles as a retry button; a disabled view delivers no clicks, so this only
		// runs after a failure enabled it.
		tv_list_hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAnimation();
				load();
			}
		});
		
		initAnimation();
		load();	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tvRests:
			rechargeGzPopup.show();
			break;
		default:
			break;
		}
	}
	
	private void load(){
		// Disabling at the start stops repeated taps from submitting a second request while one is
		// pending.
		tv_list_hint.setEnabled(false);
		getTaskManager().submit(new BecomedueRechargeUserTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				stopAnimation();
				if(msg.what==1){
					// After success the hint shows the empty-list text and stays disabled, so
					// tapping it does not reload.
					tv_list_hint.setEnabled(false);
					tv_list_hint.setText(getString(R.string.list_null));
					@SuppressWarnings("unchecked")
					List<LastRechargeUser> dtos=(List<LastRechargeUser>)msg.obj;
					// Always passes page 1, so each result replaces the whole list.
					adapter.change(1, dtos);
				}else{
					tv_list_hint.setText("加载失败,点击重新加载");
					tv_list_hint.setEnabled(true);
					// The failure branch relies on msg.obj holding the error text shown in the
					// alert.
					Alert.show(RechargeDetailActivity.this, msg.obj.toString());
				}
				
				if(adapter.getCount()>0){
					tv_list_hint.setVisibility(View.GONE);
				}else{
					tv_list_hint.setVisibility(View.VISIBLE);
				}
				return false;
			}
		})),new String[]{userId});
	}
}
