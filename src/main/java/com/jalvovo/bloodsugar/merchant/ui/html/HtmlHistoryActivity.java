/*
 * Shows the history page for one report kind in a WebView, using the "type" and "userId" extras
 * that HtmlActivity passes in. onCreate reads both extras and calls init. init configures the
 * WebView as HtmlActivity does, sets the title and loads history.html with a reporttype chosen by
 * type. Unlike HtmlActivity, this screen shows no progress indicator and wires no history link.
 * Page JavaScript can call Android.pushScreen to open HtmlPdfActivity, and the back key walks
 * WebView history before closing.
 */
package com.jalvovo.bloodsugar.merchant.ui.html;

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

public class HtmlHistoryActivity extends BaseActivity implements View.OnClickListener {

    private int type;
    private String userId;
    private WebSettings webSettings;
    private WebView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_layout);
        // Defaults to 0, which matches no branch in init, so the page stays blank when the extra
        // is missing.
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");
        init();
    }

    private void init() {

        mView = (WebView) findViewById(R.id.webView);

        findViewById(R.id.btnBack).setOnClickListener(this);

        webSettings = mView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        mView.setSaveEnabled(false);
        // Registered under the name Android before the client is set and before loadUrl, so page
        // JavaScript can reach pushScreen.
        mView.addJavascriptInterface(new WebAppInterface(this), "Android");

        mView.setWebViewClient(new MyWebViewClient());

        // Uses the same mapping as HtmlActivity but on history.html: 1 gives reporttype bs, 2
        // gives bp and 4 gives overall. Other values load nothing.
        if (type == 1) {
            TextView mTitle = (TextView) findViewById(R.id.mTitle);
            mTitle.setText("血糖分析历史");
            mView.loadUrl("http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/bloodAnal/reports/tpl/history.html?userId="
                    + userId + "&reporttype=bs");// 血糖分析
        } else if (type == 2) {
            TextView mTitle = (TextView) findViewById(R.id.mTitle);
            mTitle.setText("血压分析历史");
            mView.loadUrl("http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/bloodAnal/reports/tpl/history.html?userId="
                    + userId + "&reporttype=bp");// 血压分析
        } else if (type == 4) {
            TextView mTitle = (TextView) findViewById(R.id.mTitle);
            mTitle.setText("健康报告历史");
            mView.loadUrl("http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/bloodAnal/reports/tpl/history.html?userId="
                    + userId + "&reporttype=overall");// 健康报告
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired in init, so it is the only case handled.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back pops WebView history first; the activity closes only when the WebView cannot go
        // back.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mView.canGoBack()) {
                mView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works like HtmlActivity's client but has no progress calls, since this screen never starts
     * the indicator.
     */
    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class WebAppInterface {
        private Context context;

        public WebAppInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void pushScreen(String url) {
            // Sends only the url; unlike HtmlActivity, it adds no type extra, so HtmlPdfActivity
            // gets none from this path.
            Intent intent = new Intent(HtmlHistoryActivity.this, HtmlPdfActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
