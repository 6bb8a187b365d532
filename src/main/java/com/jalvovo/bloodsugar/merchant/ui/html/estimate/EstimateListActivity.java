/*
 * Shows the eva history page in a WebView for the user in the "userId" extra. onCreate starts the
 * shared progress indicator and calls init. init configures the WebView, sets a fixed title and
 * loads the page. MyWebViewClient stops the indicator when a page finishes or fails. Page
 * JavaScript calls Android.pushScreen to open EstimateActivity with a url supplied by the page,
 * and the back key walks WebView history before closing.
 */
package com.jalvovo.bloodsugar.merchant.ui.html.estimate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;

public class EstimateListActivity extends BaseActivity implements View.OnClickListener {

    private WebView mView;
    private String userId;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_layout);
        // Started before the load and cleared in onPageFinished or onReceivedError.
        ProgressBar.start(this, null);
        userId = getIntent().getStringExtra("userId");
        init();
    }

    private void init() {

        mView = (WebView) findViewById(R.id.webView);
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("评估测试");
        findViewById(R.id.btnBack).setOnClickListener(this);

        webSettings = mView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        mView.setSaveEnabled(false);
        // Registered before loadUrl under the name Android, the name page JavaScript uses to call
        // pushScreen.
        mView.addJavascriptInterface(new WebAppInterface(this), "Android");

        mView.setWebViewClient(new MyWebViewClient());

        // Only userId goes in the query, unencoded, so a missing extra becomes the text "null".
        mView.loadUrl("http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/eva/tpl/history.html?userId=" + userId);// 评估测试
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back pops WebView page history first and closes the activity only when none is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mView.canGoBack()) {
                mView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class WebAppInterface {
        private Context context;

        public WebAppInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void pushScreen(String url) {
            Intent i = new Intent(EstimateListActivity.this, EstimateActivity.class);
            i.putExtra("url", url);
            startActivity(i);
        }
    }

    /**
     * Turns JavaScript on again at each page start and finish. It stops the indicator on both
     * finish and error, so the indicator does not stay up after a load ends either way.
     */
    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            webSettings.setJavaScriptEnabled(true);
            ProgressBar.stop();
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ProgressBar.stop();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
