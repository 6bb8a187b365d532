package com.jalvovo.bloodsugar.merchant.ui.html.estimate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;

/**
 * 评估测试 详情 (pushScreen of EstimateListActivity)
 */
@SuppressLint("SetJavaScriptEnabled") public class EstimateActivity extends BaseActivity implements View.OnClickListener {

    private WebView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_layout);
        ProgressBar.start(this, null);
        ((TextView) findViewById(R.id.mTitle)).setText("评估测试");
        findViewById(R.id.btnBack).setOnClickListener(this);

        mView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = mView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        mView.setSaveEnabled(false);
        mView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                ProgressBar.stop();
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ProgressBar.stop();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mView.canGoBack()) {
            mView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
