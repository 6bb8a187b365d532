/*
 * Shows the web page named by the "url" extra in a WebView. The title depends on the integer
 * "type" extra, and a progress indicator runs until the page finishes or fails. The hardware back
 * key first steps back through the WebView's history and closes the screen only when no history is
 * left. The title-bar back button always closes the screen.
 */
package com.jalvovo.bloodsugar.merchant.ui.html;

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
 * 报告详情 (pushScreen of HtmlActivity / HtmlHistoryActivity)
 */
@SuppressLint("SetJavaScriptEnabled") public class HtmlPdfActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_layout);
        ProgressBar.start(this, null);
        int type = getIntent().getIntExtra("type", 0);
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        // Types 1, 2 and 4 set a title. Any other value, including the default 0, keeps the title
        // from the layout.
        if (type == 1) {
            mTitle.setText("血糖分析");
        } else if (type == 2) {
            mTitle.setText("血压分析");
        } else if (type == 4) {
            mTitle.setText("健康报告");
        }
        findViewById(R.id.btnBack).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage, file access and the app cache are all turned on for the loaded
        // page. Text is decoded as UTF-8 when the page names no charset.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // State saving is off for this view, so its content is not kept through the saved-state
        // mechanism.
        webView.setSaveEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The indicator started in onCreate is stopped here, or in onReceivedError if the
                // load fails.
                ProgressBar.stop();
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ProgressBar.stop();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while the page can
        // still go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
