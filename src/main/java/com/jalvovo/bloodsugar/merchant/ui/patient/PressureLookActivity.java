/*
 * Shows one blood-pressure reading together with its pulse. It takes the systolic and diastolic
 * values, an optional state label and the time from the intent extras. When no state label is
 * passed, state() classifies the pair by numeric ranges. Otherwise stateNormal() maps the given
 * label to its marker images. initBmp() then classifies the pulse into one of three bands. The
 * base activity supplies the shared title, time and value views.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

/**
 * 血压查看
 */
public class PressureLookActivity extends LookBaseActivity{

    /**
     * Raw systolic and diastolic strings from the intent. state() parses them as integers, so
     * non-numeric or missing values throw NumberFormatException there.
     */
    private String highhandede, lowpressure;
    private ImageView pressure_sbp_img4, pressure_sbp_img5, pressure_sbp_img6, pressure_sbp_img7,
            pressure_dbp_img4, pressure_dbp_img5, pressure_dbp_img6, pressure_dbp_img7;
    private TextView tv_time_bpm,pressure_look_high_bpm,pressuer_look_title_bpm;
    protected ImageView pressure_sbp_img1_bpm, pressure_sbp_img2_bpm, pressure_sbp_img3_bpm,
            pressure_dbp_img1_bpm, pressure_dbp_img2_bpm, pressure_dbp_img3_bpm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pressuer_look);
        highhandede = getIntent().getStringExtra("highhandede");
        lowpressure = getIntent().getStringExtra("lowpressure");
        // The layout must be set before init and initView, because both look up views in it.
        init(R.string.pressure_look_titile);
        initView();
    }

    /**
     * Ranges are tested top to bottom and the first match wins, so the order of the branches
     * decides overlapping cases. For example, 150/95 fails every branch until the 140–159 / 90–99
     * range and gets title 4. 120/70 reaches the 120–139 / 60–89 branch and gets title 5. 85/85
     * stops at the "both at most 89" branch and gets title 7. If nothing matches, state stays
     * empty and no marker is shown.
     */
    private void state() {
        String state = "";
        int high = Integer.parseInt(highhandede);
        int low = Integer.parseInt(lowpressure);
        // This first test ignores any lower bound on systolic, so any reading with diastolic 110
        // or above and systolic up to 179 lands here before the narrower ranges are tried.
        if (high <= 179 && low >= 110) {
            state = getString(R.string.look_pressure_2_title);
            pressure_sbp_img2.setVisibility(View.VISIBLE);
            pressure_dbp_img2.setVisibility(View.VISIBLE);
        } else if (high <= 159 && low >= 100 && low <= 109) {
            state = getString(R.string.look_pressure_3_title);
            pressure_sbp_img3.setVisibility(View.VISIBLE);
            pressure_dbp_img3.setVisibility(View.VISIBLE);
        } else if (high <= 139 && low >= 90 && low <= 99) {
            state = getString(R.string.look_pressure_4_title);
            pressure_sbp_img4.setVisibility(View.VISIBLE);
            pressure_dbp_img4.setVisibility(View.VISIBLE);
        } else if (high <= 89 && low <= 89) {
            state = getString(R.string.look_pressure_7_title);
            pressure_sbp_img7.setVisibility(View.VISIBLE);
            pressure_dbp_img7.setVisibility(View.VISIBLE);
        } else if (high <= 119 && high >= 90 && low >= 60 && low <= 79) {
            state = getString(R.string.look_pressure_6_title);
            pressure_sbp_img6.setVisibility(View.VISIBLE);
            pressure_dbp_img6.setVisibility(View.VISIBLE);
        } else if (high <= 119 && high >= 90 && low <= 89 && low >= 80) {
            state = getString(R.string.look_pressure_5_title);
            pressure_sbp_img5.setVisibility(View.VISIBLE);
            pressure_dbp_img5.setVisibility(View.VISIBLE);
        } else if (high <= 139 && high >= 90 && low <= 59) {
            state = getString(R.string.look_pressure_7_title);
            pressure_sbp_img7.setVisibility(View.VISIBLE);
            pressure_dbp_img7.setVisibility(View.VISIBLE);
        } else if (high <= 139 && high >= 120 && low <= 89 && low >= 60) {
            state = getString(R.string.look_pressure_5_title);
            pressure_sbp_img5.setVisibility(View.VISIBLE);
            pressure_dbp_img5.setVisibility(View.VISIBLE);
        } else if (high >= 140 && low <= 89) {
            state = getString(R.string.look_pressure_1_title);
            pressure_sbp_img1.setVisibility(View.VISIBLE);
            pressure_dbp_img1.setVisibility(View.VISIBLE);
        } else if (high <= 159 && high >= 140 && low <= 99 && low >= 90) {
            state = getString(R.string.look_pressure_4_title);
            pressure_sbp_img4.setVisibility(View.VISIBLE);
            pressure_dbp_img4.setVisibility(View.VISIBLE);
        } else if (high <= 179 && high >= 160 && low <= 109 && low >= 90) {
            state = getString(R.string.look_pressure_3_title);
            pressure_sbp_img3.setVisibility(View.VISIBLE);
            pressure_dbp_img3.setVisibility(View.VISIBLE);
        } else if (high >= 180 && low >= 90) {
            state = getString(R.string.look_pressure_2_title);
            pressure_sbp_img2.setVisibility(View.VISIBLE);
            pressure_dbp_img2.setVisibility(View.VISIBLE);
        }
        tvDataState.setText(state);
    }

    /**
     * Matches the supplied label against the localized title strings and shows the matching marker
     * pair. An unrecognised label is still displayed, but no markers appear.
     */
    private void stateNormal(String state) {
        if (state.equals(getString(R.string.look_pressure_7_title))) {
            pressure_sbp_img7.setVisibility(View.VISIBLE);
            pressure_dbp_img7.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.look_pressure_6_title))) {
            pressure_sbp_img6.setVisibility(View.VISIBLE);
            pressure_dbp_img6.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.look_pressure_5_title))) {
            pressure_sbp_img5.setVisibility(View.VISIBLE);
            pressure_dbp_img5.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.look_pressure_4_title))) {
            pressure_sbp_img4.setVisibility(View.VISIBLE);
            pressure_dbp_img4.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.look_pressure_3_title))) {
            pressure_sbp_img3.setVisibility(View.VISIBLE);
            pressure_dbp_img3.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.look_pressure_2_title))) {
            pressure_sbp_img2.setVisibility(View.VISIBLE);
            pressure_dbp_img2.setVisibility(View.VISIBLE);
        } else if (state.equals(getString(R.string.look_pressure_1_title))) {
            pressure_sbp_img1.setVisibility(View.VISIBLE);
            pressure_dbp_img1.setVisibility(View.VISIBLE);
        }
        tvDataState.setText(state);
    }

    /**
     * Only markers 4 to 7 are looked up here. Markers 1 to 3 used by state() and stateNormal() are
     * inherited fields.
     */
    private void initView() {
        pressure_sbp_img4 = (ImageView) findViewById(R.id.pressure_sbp_img4);
        pressure_sbp_img5 = (ImageView) findViewById(R.id.pressure_sbp_img5);
        pressure_sbp_img6 = (ImageView) findViewById(R.id.pressure_sbp_img6);
        pressure_sbp_img7 = (ImageView) findViewById(R.id.pressure_sbp_img7);
        pressure_dbp_img4 = (ImageView) findViewById(R.id.pressure_dbp_img4);
        pressure_dbp_img5 = (ImageView) findViewById(R.id.pressure_dbp_img5);
        pressure_dbp_img6 = (ImageView) findViewById(R.id.pressure_dbp_img6);
        pressure_dbp_img7 = (ImageView) findViewById(R.id.pressure_dbp_img7);
        tvDataTitle.setText(getString(R.string.look_high_title));
        String state = getIntent().getStringExtra("state");
        String time = getIntent().getStringExtra("time");
        tvTime.setText(time);
        // An empty or missing state extra means the sender gave no label, so the class is worked
        // out from the numbers instead.
        if (StringUtils.isEmpty(state)) {
            state();
        } else {
            stateNormal(state);
        }
        // Combines the two values into one display string, for example "120" and "80" become
        // "120/80", with the mmHg unit.
        setData(highhandede + "/" + lowpressure, getString(R.string.look_mmhg));
        tv_time_bpm = (TextView)findViewById(R.id.tv_time_bpm);
        tv_time_bpm.setText(time);
        pressure_look_high_bpm = (TextView) findViewById(R.id.pressure_look_high_bpm);
        pressuer_look_title_bpm = (TextView) findViewById(R.id.pressuer_look_title_bpm);
        pressure_sbp_img1_bpm = (ImageView) findViewById(R.id.pressure_sbp_img1_bpm);
        pressure_sbp_img2_bpm = (ImageView) findViewById(R.id.pressure_sbp_img2_bpm);
        pressure_sbp_img3_bpm = (ImageView) findViewById(R.id.pressure_sbp_img3_bpm);
        pressure_dbp_img1_bpm = (ImageView) findViewById(R.id.pressure_dbp_img1_bpm);
        pressure_dbp_img2_bpm = (ImageView) findViewById(R.id.pressure_dbp_img2_bpm);
        pressure_dbp_img3_bpm = (ImageView) findViewById(R.id.pressure_dbp_img3_bpm);
        // The pulse text is shown through setSpanale even when empty. Only the band classification
        // in initBmp is skipped for empty input.
        String bmp = getIntent().getStringExtra("bpm");
        pressure_look_high_bpm.setText(setSpanale(bmp,"bpm"));
        initBmp(bmp);
    }
    /**
     * Pulse bands: above 100 gives title 1, below 60 gives title 3, and everything from 60 to 100
     * inclusive gives title 2. For example, 100 falls in the middle band and 100.5 in the top one.
     * A non-numeric string makes parseDouble throw.
     */
    private void initBmp(String strBmp){
        if(StringUtils.isNotEmpty(strBmp)){
            double bmp = Double.parseDouble(strBmp);
            if(bmp>100){
                pressuer_look_title_bpm.setText(getString(R.string.look_bmp_top_1));
                pressure_sbp_img1_bpm.setVisibility(View.VISIBLE);
                pressure_dbp_img1_bpm.setVisibility(View.VISIBLE);
            }else if(bmp<60){
                pressuer_look_title_bpm.setText(getString(R.string.look_bmp_top_3));
                pressure_sbp_img3_bpm.setVisibility(View.VISIBLE);
                pressure_dbp_img3_bpm.setVisibility(View.VISIBLE);
            }else{
                pressuer_look_title_bpm.setText(getString(R.string.look_bmp_top_2));
                pressure_sbp_img2_bpm.setVisibility(View.VISIBLE);
                pressure_dbp_img2_bpm.setVisibility(View.VISIBLE);
            }
        }
    }
}
