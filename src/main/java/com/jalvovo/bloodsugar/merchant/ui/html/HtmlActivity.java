/*
 * Shows one of three web reports in a WebView, for the user in the "userId" extra and the report
 * picked by the "type" extra. onCreate starts the shared progress indicator, reads both extras and
 * calls init. init configures the WebView, wires the back button and a history link, and loads the
 * page. MyWebViewClient stops the indicator when a page finishes or fails. Page JavaScript can
 * call Android.pushScreen to open HtmlPdfActivity, the history link opens HtmlHistoryActivity, and
 * both receive the same type.
 */
package com.jalvovo.bloodsugar.merchant.ui.html;

import android.annotation.SuppressLint;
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

@SuppressLint("SetJavaScriptEnabled") public class HtmlActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private int type;
    private String userId;
    private TextView tvRests;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_layout);
        // Started before init loads anything; it is stopped only in MyWebViewClient's
        // onPageFinished or onReceivedError.
        ProgressBar.start(this, null);
        // Defaults to 0, which matches no branch in init, so a missing extra loads no page.
        type = getIntent().getIntExtra("type", 0);
        // Concatenated into the URL unencoded; a missing extra is null and becomes the text "null"
        // in the query.
        userId = getIntent().getStringExtra("userId");
        init();
    }

    private void init() {
        webView = (WebView) findViewById(R.id.webView);

        tvRests = (TextView) findViewById(R.id.tvRests);
        // tvRests serves as the history link, and onClick sends its taps to HtmlHistoryActivity.
        tvRests.setOnClickListener(this);
        tvRests.setText("历史");
        tvRests.setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(this);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // The WebView keeps no saved state, so a recreated activity reloads the page from the
        // intent extras in onCreate.
        webView.setSaveEnabled(false);

        webView.setWebViewClient(new MyWebViewClient());

        // type picks the title and the reporttype query value on the same form.html page: 1 gives
        // bs, 2 gives bp and 4 gives overall. Any other value leaves the title and the WebView
        // untouched.
        if (type == 1) {
            TextView mTitle = (TextView) findViewById(R.id.mTitle);
            mTitle.setText("血糖分析");
            webView.loadUrl("http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/bloodAnal/reports/tpl/form.html?userId="
                    + userId + "&reporttype=bs");// 血糖分析
        } else if (type == 2) {
            TextView mTitle = (TextView) findViewById(R.id.mTitle);
            mTitle.setText("血压分析");
            webView.loadUrl("http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/bloodAnal/reports/tpl/form.html?userId="
                    + userId + "&reporttype=bp");// 血压分析
        } else if (type == 4) {
            TextView mTitle = (TextView) findViewById(R.id.mTitle);
            mTitle.setText("健康报告");
            webView.loadUrl("http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/bloodAnal/reports/tpl/form.html?userId="
                    + userId + "&reporttype=overall");// 健康报告
        }
        // Exposes WebAppInterface to page JavaScript under the name Android, so a page calls
        // Android.pushScreen(url).
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // Passes type and userId on so the history screen shows the same report kind for the
            // same user.
            case R.id.tvRests:
                Intent i = new Intent(HtmlActivity.this, HtmlHistoryActivity.class);
                i.putExtra("type", type);
                i.putExtra("userId", userId);
                startActivity(i);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the WebView's page history; only when it has none does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves navigation to the WebView by returning the default result, and turns JavaScript on
     * again at the start and end of each page load.
     */
    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            webSettings.setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            ProgressBar.stop();
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webSettings.setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stopping here as well keeps the indicator from staying up after a failed load.
            ProgressBar.stop();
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
            Intent i = new Intent(HtmlActivity.this, HtmlPdfActivity.class);
            i.putExtra("url", url);
            i.putExtra("type", type);
            startActivity(i);
        }
    }
}
