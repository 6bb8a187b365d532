/*
 * Shows a patient's HbA1c reading against a low/high range fetched for that patient. initView
 * displays the reading passed in the intent. If a state string came with it, that state is marked
 * at once; otherwise the numeric reading is kept. When HemoglobinLookTask replies, the handler
 * writes the three range labels. Only when no state was given does it derive one by comparing the
 * reading with the range, then mark it through initState.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.HemoglobinLookDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.HemoglobinLookTask;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

public class HemoglobinLookActivity extends LookBaseActivity {

    /**
     * Parsed reading, set only when no state extra was passed; the handler compares it with the
     * fetched range.
     */
    private double num;
    /**
     * State text from the intent; when non-empty it takes precedence over a computed one.
     */
    private String state;
    private TextView pressure_dbp_text_1;
    private TextView pressure_dbp_text_2;
    private TextView pressure_dbp_text_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hemoglobin_look_layout);
        init(R.string.hemoglobin_look_titile);
        // initView runs before the task is submitted, so state and num are ready when the handler
        // runs.
        initView();
        getTaskManager().submit(new HemoglobinLookTask(handler), getIntent().getStringExtra("userId"));
    }

    private void initView() {
        pressure_dbp_text_1 = (TextView) findViewById(R.id.pressure_dbp_text_1);
        pressure_dbp_text_2 = (TextView) findViewById(R.id.pressure_dbp_text_2);
        pressure_dbp_text_3 = (TextView) findViewById(R.id.pressure_dbp_text_3);
        state = getIntent().getStringExtra("state");
        tvTime.setText(getIntent().getStringExtra("time"));
        tvDataTitle.setText(getString(R.string.hemoglobin_title));
        String data = getIntent().getStringExtra("data");
        // The displayed value goes through StringUtils.subZeroAndDot, while the raw extra is what
        // gets parsed below.
        setData(StringUtils.subZeroAndDot(data), "%");
        if (StringUtils.isNotEmpty(state)) {
            initState(state);
        } else {
            num = Double.parseDouble(data);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                HemoglobinLookDto dto = (HemoglobinLookDto) msg.obj;
                // Rows from the top: above the high bound, between low and high, below the low
                // bound.
                pressure_dbp_text_1.setText(">" + dto.getHba1cHight() + "%");
                pressure_dbp_text_2.setText(dto.getHba1cLow() + "-" + dto.getHba1cHight() + "%");
                pressure_dbp_text_3.setText("<" + dto.getHba1cLow() + "%");
                if (StringUtils.isEmpty(state)) {
                    String str;
                    // A reading equal to either bound counts as within range. Example: a reading
                    // of 7.2 with low 4 and high 6.5 exceeds high and gets the level 1 title.
                    if (num > Double.parseDouble(dto.getHba1cHight())) {
                        str = getString(R.string.suger_look_1_title);
                    } else if (num < Double.parseDouble(dto.getHba1cLow())) {
                        str = getString(R.string.suger_look_3_title);
                    } else {
                        str = getString(R.string.suger_look_2_title);
                    }
                    initState(str);
                }
            } else {
                Alert.show(HemoglobinLookActivity.this, msg.obj.toString());
            }
            return false;
        }
    });

    /**
     * Prefixes the state with the control label and shows the image pair for the matching title:
     * level 3 is below range, level 2 in range and level 1 above. A state that matches none only
     * changes the text.
     */
    private void initState(String state) {
        tvDataState.setText(getString(R.string.hemoglobin_look_control) + state);
        if (state.equals(getString(R.string.suger_look_3_title))) {
            pressure_sbp_img3.setVisibility(View.VISIBLE);
            pressure_dbp_img3.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.suger_look_2_title))) {
            pressure_sbp_img2.setVisibility(View.VISIBLE);
            pressure_dbp_img2.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.suger_look_1_title))) {
            pressure_sbp_img1.setVisibility(View.VISIBLE);
            pressure_dbp_img1.setVisibility(View.VISIBLE);
        }
    }
}
