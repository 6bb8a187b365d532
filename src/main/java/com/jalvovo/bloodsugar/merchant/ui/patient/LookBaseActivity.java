/*
 * Base for the reading-detail screens. init binds the back button, the value, state, title and
 * time labels, and three pairs of level indicator images that subclasses reveal. setData shows a
 * number followed by its unit, with the unit drawn smaller and in gray.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;

public class LookBaseActivity extends BaseActivity {
    protected TextView  tvData;
    protected TextView  tvTime;
    protected TextView  tvDataState;
    protected TextView  tvDataTitle;
    protected ImageView pressure_sbp_img1;
    protected ImageView pressure_sbp_img2;
    protected ImageView pressure_sbp_img3;
    protected ImageView pressure_dbp_img1;
    protected ImageView pressure_dbp_img2;
    protected ImageView pressure_dbp_img3;
    protected TextView mTitle;

    /**
     * Must be called after the subclass's setContentView, since every lookup needs the inflated
     * layout; this titled variant sets the title only after the plain init has found mTitle.
     */
    protected void init(int id) {
        init();
        mTitle.setText(getString(id));
    }

    protected void init() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvDataState = (TextView) findViewById(R.id.pressuer_look_title);
        tvDataTitle = (TextView) findViewById(R.id.pressuer_gaoya);

        tvData = (TextView) findViewById(R.id.pressure_look_high);

        pressure_sbp_img1 = (ImageView) findViewById(R.id.pressure_sbp_img1);
        pressure_sbp_img2 = (ImageView) findViewById(R.id.pressure_sbp_img2);
        pressure_sbp_img3 = (ImageView) findViewById(R.id.pressure_sbp_img3);
        pressure_dbp_img1 = (ImageView) findViewById(R.id.pressure_dbp_img1);
        pressure_dbp_img2 = (ImageView) findViewById(R.id.pressure_dbp_img2);
        pressure_dbp_img3 = (ImageView) findViewById(R.id.pressure_dbp_img3);
        mTitle = (TextView) findViewById(R.id.mTitle);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * danwei is the unit appended after data, such as "kcal" or "%" in the subclasses.
     */
    protected void setData(String data,String danwei) {
        tvData.setText(setSpanale(data,danwei));
    }

    /**
     * The spans cover exactly the unit: for data "7.2" and danwei "%" the message is "7.2%", and
     * the span from index 3 to 4 gets the 15 dip size and the gray color.
     */
    protected SpannableString setSpanale(String data, String danwei) {
        String message = data + danwei;
        SpannableString ss = new SpannableString(message);
        int len = danwei.length();
        int size = 15;
        ss.setSpan(new AbsoluteSizeSpan(size, true), message.length() - len, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), message.length() - len, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    protected void clear() {
        // Empties only the value label; the state, title and indicators are left as they are.
        tvData.setText("");
    }
}
