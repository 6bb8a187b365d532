/*
 * Shows a follow-up page in a WebView, using the URL from the launching Intent or a fixed template
 * page when that extra is empty. initView configures the WebView and starts the loading animation,
 * and onPageFinished stops it. onCreate loads the URL only after initView, because mWeb is
 * assigned there.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

/**
 * 查看随访页面
 */
 @SuppressLint("SetJavaScriptEnabled")
public class PatientManagerFulpsLookActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitle;
	private WebView mWeb;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_manager_fulps_look_layout);
		url = getIntent().getStringExtra("url");
		initView();
		
		// When the extra is empty by StringUtils.isEmpty, the template page is loaded instead.
		if (StringUtils.isEmpty(url)) {
			url = "http://api.followup.example/BloodSugarWebService_V4.0/"+"wap/jsp/followUp/doctorFollowUpDetail/tpl/template.html?pageNum=1";
		}
		mWeb.loadUrl(url);
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.mTitle);
		mWeb = (WebView) findViewById(R.id.mWeb);
		mTitle.setText(getString(R.string.patient_manager_fulps_look_title));
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		mWeb.setSaveEnabled(false);
		initAnimation();
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in mWeb and returning true keeps each navigation inside this
				// WebView.
				mWeb.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				stopAnimation();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only btnBack registers this listener, so any click here closes the screen.
		finish();
	}

}
