/*
 * Shows the failed-qualification screen on the same layout CertificateCenterActivity uses, with
 * the same back and call behaviour driven by the int "type" extra. Unlike that screen, it leaves
 * the registration activities open and keeps the next button's label from the layout. It also
 * sends the user to SetInfoActivity to enter the information again, passing the user id from
 * Configure.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;

public class CertificateFailureActivity extends BaseActivity {
	
	/**
	 * Defaults to 0 when the extra is missing; only the value 2 makes back open LoginActivity.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certificatefailure_layout);
		type=getIntent().getIntExtra("type", 0);
		init();
	}
	
	private void init(){
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type==2){
					Intent intent=new Intent(
							CertificateFailureActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
		});
		findViewById(R.id.examineuser_iphone).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:4000123456"));
				startActivity(intent);
				
			}
		});
		((TextView)findViewById(R.id.mTitle)).setText("资质认证失败");
		((TextView)findViewById(R.id.examineuser_title)).setText("资质认证失败...");
		((TextView)findViewById(R.id.examineuser_hind)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.examineuser_title_hind)).setText(R.string.examineuser_hint2);
		// This returns the user to the first information step so they can resubmit; the user id is
		// read when the button is clicked.
		findViewById(R.id.examine_next_info).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(
						CertificateFailureActivity.this, SetInfoActivity.class);
				intent.putExtra("userId", GuiceContainer.get(Configure.class).getUserId());
				startActivity(intent);
			}
		});
		
		
		
	}
}
