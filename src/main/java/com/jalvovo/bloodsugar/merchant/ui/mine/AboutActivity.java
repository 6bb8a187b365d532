/*
 * About screen with three buttons. The back button closes the screen, the customer-service button
 * shows a call popup, and the service-agreement button opens the protocol activity with a type
 * extra.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.popup.CallPopup;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.RegisterUtProtocolActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Built once in initView and reused on every customer-service tap, so onClick depends on
	 * initView having run first.
	 */
	private CallPopup callPopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initView();
	}
	
	private void initView(){
		findViewById(R.id.btnBack).setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setText(getString(R.string.main_mine_about));
		findViewById(R.id.btnKF).setOnClickListener(this);
		findViewById(R.id.btnFW).setOnClickListener(this);
		callPopup = new CallPopup(AboutActivity.this);  //拨打电话
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: 
			finish();
			break;
		case R.id.btnKF:   //客服
			callPopup.show();
			break;
		case R.id.btnFW:   //服务协议
			Intent intent = new Intent(AboutActivity.this, RegisterUtProtocolActivity.class);
			// The value 1 is what this screen sends in the type extra; the protocol activity
			// decides what it means.
			intent.putExtra("type", 1);  
			startActivity(intent);
			break;
		}
	}
}
