/*
 * Shows one patient's weight history as a chart, plus a detail panel for the reading the user
 * picks on it. The records come from the MainDto held by ActivitiesManager, and the newest record
 * (the last list element) is shown first. While the chart draws, it reports each dot's bounds
 * through a callback into sugerDtoList. The touch listener hit-tests taps against those bounds to
 * move selIndex and refresh the panel through initBmi. The BMI and time of the current selection
 * are stored in fields so the alert icon can pass them to WeightLookActivity.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerAlertDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerLeftDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.WeightView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureChart;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarWeightActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBmi;
    private TextView tvBmiState;
    private TextView tvDaiXieData;
    private TextView tvfat;
    private TextView tvSf;
    private TextView tvJr;
    private TextView tvGz;
    private ProgressBar progressFat;
    private ProgressBar progressSf;
    private ProgressBar progressGz;
    private ProgressBar progressJr;
    private WeightView weightView;
    private SugerLeftDrawView weightLeft;
    /**
     * Index into dto.getList() of the record shown in the detail panel; initData sets it to the
     * last index, and taps change it.
     */
    private int selIndex = 0;
    private View llTitle;
    /**
     * Shared record set read from the ActivitiesManager singleton; initData and the touch handler
     * assume getList() is ordered oldest to newest.
     */
    private MainDto dto;
    /**
     * BMI of the selected record, as produced by subZeroAndDot; initBmi parses it and weightLook
     * forwards it, and it stays null when there are no records.
     */
    private String bmi;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvWeightDw;
    private TextView tvWeightData;
    private TextView tvWeightTime;
    /**
     * Formatted time of the selected record, kept so weightLook can forward it.
     */
    private String time;
    private String userId;
    /**
     * Dot bounds reported by the chart's paint callback; entry i is treated as the dot for
     * dto.getList().get(i), so callbacks must arrive in record order.
     */
    private List<SugerAlertDto> sugerDtoList = new ArrayList<SugerAlertDto>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_weight_layout);
        this.initAnimationNotStart();
        int color = getResources().getColor(
                R.color.main_adapter_tv_weight);
        TextView titleText = (TextView) findViewById(R.id.titleback_text);
        titleText.setTextColor(color);

        // Only forwarded to WeightLookActivity; this screen does not use it to load data.
        userId = getIntent().getStringExtra("userId");

        TextView tvRedLine = (TextView) findViewById(R.id.tv_weight_line);
        tvRedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ImageView image = (ImageView) findViewById(R.id.titleback_img);
        image.setImageResource(R.drawable.weight_main_title_back);

        llTitle = findViewById(R.id.rl_title);
        llTitle.setBackgroundColor(getResources().getColor(
                R.color.food_main_top_bg));
        this.findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.mLines).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.mTitle);
        tvTitle.setText(getString(R.string.normal_weight));

        // initView must run before initData, because initView assigns dto and every view that
        // initData writes to.
        initView();
        initData();
    }

    /**
     * Looks up the views and applies the condensed asset font to the numeric labels. Each progress
     * bar gets a max of 1000, so the ×10 and ×20 scaling in initBmi gives tenth-of-a-unit
     * resolution.
     */
    private void initView() {
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");

        tvBmi = (TextView) findViewById(R.id.tv_bmi);
        tvBmiState = (TextView) findViewById(R.id.tv_bmi_state);
        tvDaiXieData = (TextView) findViewById(R.id.tv_jcdx_data);
        tvBmi.setTypeface(tf);
        tvfat = (TextView) findViewById(R.id.tv_progress_fat);
        tvSf = (TextView) findViewById(R.id.tv_progress_shui_fen);
        tvJr = (TextView) findViewById(R.id.tv_progress_ji_rou);
        tvGz = (TextView) findViewById(R.id.tv_progress_gu_zhi);
        progressFat = (ProgressBar) findViewById(R.id.progress_fat);
        progressSf = (ProgressBar) findViewById(R.id.progress_shui_fen);
        progressGz = (ProgressBar) findViewById(R.id.progress_gu_zhi);
        progressJr = (ProgressBar) findViewById(R.id.progress_ji_rou);
        progressFat.setMax(1000);
        progressSf.setMax(1000);
        progressGz.setMax(1000);
        progressJr.setMax(1000);
        weightView = (WeightView) findViewById(R.id.draw_suger);
        weightLeft = (SugerLeftDrawView) findViewById(R.id.draw_left_suger);

        findViewById(R.id.btnBack).setOnClickListener(this);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        TextView tvLeft = (TextView) findViewById(R.id.tv_left);
        tvLeft.setTypeface(tf);
        tvStartTime.setTypeface(tf);
        tvEndTime.setTypeface(tf);
        // initData reads dto, so this assignment is what makes dto available there.
        dto = ActivitiesManager.getInstance().getMainDto();

        llTitle = findViewById(R.id.rl_title);

        tvWeightTime = (TextView) findViewById(R.id.tv_weight_time);
        tvWeightTime.setTypeface(tf);

        tvWeightData = (TextView) findViewById(R.id.tv_weight_data);
        tvWeightData.setTypeface(tf);

        tvWeightDw = (TextView) findViewById(R.id.tv_weight_dw);
        tvWeightDw.setTypeface(tf);

        tvWeightDw.setOnClickListener(this);

        findViewById(R.id.iv_alert_icon).setOnClickListener(this);
    }

    /**
     * The back button closes the screen, and the alert icon opens the detail screen for the
     * current selection; the weight-unit label is registered here but falls through to default.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_alert_icon:
                weightLook();
                break;

            case R.id.btnBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Fills the BMI line, its category label and colour, and the body-composition rows for one
     * record. The caller must set the bmi field for the same record first, because the BMI part
     * reads that field rather than childDto.
     */
    private void initBmi(MainChildDto childDto) {
        if(StringUtils.isNotEmpty(bmi)) {

            // A non-empty bmi string must parse as a number, otherwise parseDouble throws.
            double bmiDouble = Double.parseDouble(bmi);
            if (bmiDouble > 0) {
                tvBmi.setText("BMI " + bmi +"kg/m\u00B2");
            } else {
                tvBmi.setText("BMI --");
            }

            String bmiStr = "";
            int color = getResources().getColor(R.color.black);
            // Picks a category from fixed BMI bands, checked from highest to lowest. For example,
            // 25.3 falls in 24–27.9 and gets the fourth title and colour. A value in a gap between
            // bands, such as 29.95, or a value of 0 or below matches no branch, so the label is
            // blank and the colour stays black.
            if (bmiDouble >= 40) {
                bmiStr = getString(R.string.weight_look_1_title);
                color = getResources().getColor(R.color.pressure_dbp_color_1);
            } else if (bmiDouble >= 30 && bmiDouble <= 39.9) {
                bmiStr = getString(R.string.weight_look_2_title);
                color = getResources().getColor(R.color.pressure_dbp_color_2);
            } else if (bmiDouble >= 28 && bmiDouble <= 29.9) {
                bmiStr = getString(R.string.weight_look_3_title);
                color = getResources().getColor(R.color.pressure_dbp_color_3);
            } else if (bmiDouble >= 24 && bmiDouble <= 27.9) {
                bmiStr = getString(R.string.weight_look_4_title);
                color = getResources().getColor(R.color.pressure_dbp_color_4);
            } else if (bmiDouble >= 18.5 && bmiDouble <= 23.9) {
                bmiStr = getString(R.string.weight_look_5_title);
                color = getResources().getColor(R.color.pressure_dbp_color_5);
            } else if (bmiDouble > 0 && bmiDouble < 18.5) {
                bmiStr = getString(R.string.weight_look_6_title);
                color = getResources().getColor(R.color.pressure_dbp_color_7);
            }
            // The category colour is also applied to the weight value and its unit, so the weight
            // reads in the same colour as its BMI class.
            tvBmiState.setTextColor(color);
            tvWeightData.setTextColor(color);
            tvWeightDw.setTextColor(color);
            tvBmiState.setText("  " + bmiStr);
        } else {
            tvBmi.setText("BMI --");
            tvBmiState.setText("");
        }

        double dx = childDto.getCalorie();
        double fat = childDto.getFatRate();
        double jr = childDto.getMuscleRate();
        double sf = childDto.getWaterContent();
        double gz = childDto.getBone();

        // The metrics are filled only when all five are positive; if any one is missing or zero,
        // every row shows "--" and every bar is reset to 0, so a partial record never mixes old
        // and new values.
        if(dx > 0 && fat > 0 && jr > 0 && sf > 0  && gz > 0) {
            tvDaiXieData.setText("  " + StringUtils.subZeroAndDot(dx+"")+"kcal");
            tvJr.setText(StringUtils.subZeroAndDot(jr + "") + "%");
            tvSf.setText(StringUtils.subZeroAndDot(sf + "") + "%");
            tvGz.setText(StringUtils.subZeroAndDot(gz + "") + "%");
            tvfat.setText(StringUtils.subZeroAndDot(fat + "") + "%");
            // The percentage times 10 fits the 0–1000 bar scale: a fat rate of 23.5 gives 235, a
            // bar 23.5% full.
            progressFat.setProgress((int) (fat * 10));
            progressSf.setProgress((int) (sf * 10));
            // Bone is scaled by 20, so its bar fills at 50 rather than 100: a value of 4.2 gives
            // 84 of 1000.
            progressGz.setProgress((int) (gz * 20));
            progressJr.setProgress((int) (jr * 10));
        } else {
            tvDaiXieData.setText("  --");
            tvJr.setText("--");
            tvSf.setText("--");
            tvGz.setText("--");
            tvfat.setText("--");
            progressFat.setProgress(0);
            progressSf.setProgress(0);
            progressGz.setProgress(0);
            progressJr.setProgress(0);
        }

    }

    /**
     * Does nothing when there are no records, leaving the layout defaults and an unset bmi and
     * time in place.
     */
    private void initData() {

        if(dto.getList().size() != 0) {
            // The touch listener is installed before any dot bounds exist; it finds nothing to hit
            // until the chart has drawn and filled sugerDtoList.
            click();

            // The detail panel starts on the newest record, the last element of the list.
            time = AbDateUtil.getStringByFormat(dto.getList().get(dto.getList().size()-1).getRecordsTime(), AbDateUtil.dateFormatYMDHM);
            tvWeightTime.setText(time);

            tvWeightData.setText(StringUtils.subZeroAndDot(dto.getList().get(dto.getList().size()-1).getWeight()+""));

            bmi = StringUtils.subZeroAndDot(dto.getList().get(dto.getList().size() - 1).getBmi() + "");
            initBmi(dto.getList().get(dto.getList().size()-1));

            // The chart calls this once per dot as it draws, adding that dot's bounding box for
            // the tap hit-test; the sixth argument is not stored.
            weightView.setDotPaintInterface(new PressureChart.DotPaintInterface() {

                @Override
                public void dotPaintText(float left, float top, float right, float bottom, float leftX, float buttom) {
                    sugerDtoList.add(new SugerAlertDto(left, top, right, bottom, leftX));
                }

            });
            // The list is emptied before the chart gets its data, so it holds only the bounds
            // reported by the coming draw.
            sugerDtoList.clear();

            String startTime = dto.getList().get(0).getRecordsTime();
            String endTime = dto.getList().get(dto.getList().size() -1).getRecordsTime();
            String startYear = AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatYMD);
            String endYear = AbDateUtil.getStringByFormat(endTime, AbDateUtil.dateFormatYMD);
            // Axis end labels. If the first and last records fall on different days, both labels
            // show month-day. If they fall on the same day and that day is today, they show the
            // dateFormatHM time. If they share a day other than today, they fall back to
            // month-day.
            if(!startYear.equals(endYear)) {
                tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, "MM-dd"));
                tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, "MM-dd"));
            } else {
                String nowTime = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyyMMdd");
                String startTimes = AbDateUtil.getStringByFormat(startTime, "yyyyMMdd");
                if(nowTime.equals(startTimes)) {
                    tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatHM));
                    tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, AbDateUtil.dateFormatHM));
                } else {
                    tvStartTime.setText(AbDateUtil.getStringByFormat(startTime, "MM-dd"));
                    tvEndTime.setText(AbDateUtil.getStringByFormat(endTime, "MM-dd"));
                }
            }
            // Marks the newest point as selected, so a tap on it does not rebuild the panel.
            selIndex = dto.getList().size()-1;
            weightView.changeData1(dto.getList(), dto.getMax(), dto.getMin(), dto.getStep());

            // The top offset is read through the application's resources, while the left offset is
            // read through this activity's; both are pixel offsets that line the left axis up with
            // the chart.
            int contentTop = IApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.weight_draw_buttom);

            int contentLeft = this.getResources().getDimensionPixelOffset(R.dimen.weight_draw_left);
            weightLeft.changeData("kg", contentTop, contentLeft, dto.getMax(), dto.getStep(), dto.getMin());
            weightLeft.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets up tap selection on the chart by matching the touch point against the stored dot
     * bounds.
     */
    public void click() {
        weightView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                for( int i = 0 ; i < sugerDtoList.size(); i++ ) {
                    SugerAlertDto sugerAlertDto = sugerDtoList.get(i);
                    float left = sugerAlertDto.getLeft();
                    float right = sugerAlertDto.getRight();
                    // A hit needs x strictly between the dot's left and right, and y below the
                    // dot's bottom but still inside the view's height, which is the column under
                    // the dot.
                    if ( x > left && x < right) {
                        if (y < weightView.getHeight() && y > sugerAlertDto.getBottom()) {
                            // Tapping the point that is already selected does nothing; any other
                            // hit updates selIndex, redraws the highlight and refreshes the time,
                            // BMI and weight.
                            if(selIndex != i) {
                                selIndex = i;
                                weightView.changeInvalidate(selIndex);
                                time = AbDateUtil.getStringByFormat(dto.getList().get(selIndex).getRecordsTime(), AbDateUtil.dateFormatYMDHM);
                                tvWeightTime.setText(time);
                                bmi = StringUtils.subZeroAndDot(dto.getList().get(selIndex).getBmi()+ "");
                                initBmi(dto.getList().get(selIndex));
                                tvWeightData.setText(StringUtils.subZeroAndDot(dto.getList().get(selIndex).getWeight()+ ""));
                            }
                            // Stops at the first matching dot, so overlapping columns resolve to
                            // the lower index.
                            break;
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Opens the weight detail screen with the selected record's BMI under "data", its formatted
     * time, and the patient id.
     */
    public void weightLook() {
        Intent intent = new Intent(this, WeightLookActivity.class);
        intent.putExtra("data", bmi);
        intent.putExtra("time", time);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

}
