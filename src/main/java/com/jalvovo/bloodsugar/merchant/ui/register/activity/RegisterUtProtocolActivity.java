/*
 * Shows an agreement page in a WebView. A type extra of 1 selects the service agreement; any other
 * value, including the registration screen's 2 or a missing extra, selects the doctor agreement. A
 * progress indicator starts before loading and stops when the page finishes or fails to load.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.URLs;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;

/**
 * 协议页：type 1（关于）服务协议，否则（注册）医生协议
 */
public class RegisterUtProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_layout);
		boolean service = getIntent().getIntExtra("type", 0) == 1;
		((TextView) findViewById(R.id.mTitle)).setText(service ? "服务协议" : "医生协议");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView);
		// UTF-8 becomes the default text encoding for pages that declare no charset.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ProgressBar.stop();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				ProgressBar.stop();
			}
		});
		// The indicator starts before loadUrl so that the callbacks, which stop it, always come
		// after the start.
		ProgressBar.start(this, null);
		webView.loadUrl(service ? URLs.SERVICE_TEXT : URLs.SERVICE_DOCTOR);
	}
}
