/*
 * Shows the in-review status screen for a merchant qualification on a layout it shares with
 * CertificateFailureActivity, and reads an int "type" extra that defaults to 0. On creation it
 * closes any registration screens that are still alive, reaching them through their static _this
 * references, so going back cannot land in them. The back button goes to LoginActivity only when
 * type is 2. The other buttons dial a fixed number or open PerfectInfoActivity with the user id
 * taken from Configure through GuiceContainer.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;

public class CertificateCenterActivity extends BaseActivity {
    /**
     * Mode supplied by the caller through the "type" extra, 0 when absent; only the value 2
     * changes behaviour, in the back button.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificatefailure_layout);
        type = getIntent().getIntExtra("type", 0);
        // Each earlier registration screen is null-checked before finishing because any of them
        // may already have been destroyed or never opened.
        if (RegisterActivity._this != null) {
            RegisterActivity._this.finish();
        }
        if (SetInfoActivity._this != null) {
            SetInfoActivity._this.finish();
        }
        if (SetInfoTwoActivity._this != null) {
            SetInfoTwoActivity._this.finish();
        }
        init();
    }

    private void init() {
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: with type 2, LoginActivity is started and then this screen finishes;
                // with 0 or any other value it only finishes, showing whatever activity lies
                // beneath.
                if (type == 2) {
                    Intent intent = new Intent(CertificateCenterActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.examineuser_iphone).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which requires the call-phone permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:4000123456"));
                        startActivity(intent);

                    }
                });
        ((TextView) findViewById(R.id.mTitle)).setText("资质认证中");
        ((TextView) findViewById(R.id.examineuser_title))
                .setText("资质认证中...");
        ((TextView) findViewById(R.id.examineuser_title_hind))
                .setVisibility(View.GONE);
        ((TextView) findViewById(R.id.examineuser_hind))
                .setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.examin)).setVisibility(View.VISIBLE);
        // The shared layout's next button is relabelled here and routed to PerfectInfoActivity
        // rather than the failure screen's target.
        Button examine_next_info = (Button) findViewById(R.id.examine_next_info);
        examine_next_info.setText("继续完善资料");
        examine_next_info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificateCenterActivity.this,
                        PerfectInfoActivity.class);
                // The user id is read from Configure at click time, not when the screen is
                // created.
                intent.putExtra("userId", GuiceContainer.get(Configure.class)
                        .getUserId());
                startActivity(intent);
            }

        });
    }
}
