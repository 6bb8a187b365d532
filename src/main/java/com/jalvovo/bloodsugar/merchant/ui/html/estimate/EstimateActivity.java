package com.jalvovo.bloodsugar.merchant.ui.html.estimate;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.html.HtmlPdfActivity;

/**
 * 评估测试 详情 (pushScreen of EstimateListActivity): the page of the url extra, as HtmlPdfActivity shows it
 */
public class EstimateActivity extends HtmlPdfActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.mTitle)).setText("评估测试");
    }
}
