/*
 * Shows a patient's HbA1c history as a chart, plus a panel with the selected record's HbA1c
 * percentage, entry time and average blood sugar. The records come from the MainDto held by
 * ActivitiesManager, with the newest (last) record selected at first. During drawing, the chart
 * reports each dot's bounds into sugerDtoList, and the touch listener uses those bounds to pick a
 * record by index. The selected raw HbA1c value and time are kept in fields for the alert icon,
 * which opens HemoglobinLookActivity.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerAlertDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.HemoglobinView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerLeftDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.xclcharts.chart.PressureChart;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CardHemoglobinActivity extends BaseActivity implements View.OnClickListener{

    private HemoglobinView weightView;
    private SugerLeftDrawView sugerLeftDrawView;
    /**
     * Index into dto.getList() of the record shown in the panel; it starts at the last index.
     */
    private int selIndex = 0;
    private View llTitle;
    private MainDto dto;
    private TextView tvDrawData;
    private TextView tvTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Raw HbA1c value of the selected record as a string, before subZeroAndDot trimming; this
     * unformatted text is what hemoglobinLook forwards.
     */
    private String data;
    private String time;
    private String userId;
    private TextView tvData;
    /**
     * Dot bounds from the chart's paint callback; position i is read as the bounds of
     * dto.getList().get(i).
     */
    private List<SugerAlertDto> sugerDtoList = new ArrayList<SugerAlertDto>();
    private TextView tvRedLine;
    private int contentTop;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_hemoglobin_layout);

        // Used only as an extra for HemoglobinLookActivity.
        userId = getIntent().getStringExtra("userId");

        tvRedLine = (TextView) findViewById(R.id.tv_red_line);
        tvRedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        int color = getResources().getColor(
                R.color.main_adapter_tv_hemoglobin);
        TextView titleText = (TextView) findViewById(R.id.titleback_text);
        titleText.setTextColor(color);
        ImageView titleImg = (ImageView) findViewById(R.id.titleback_img);
        titleImg.setImageResource(R.drawable.hemoglobin_main_back_icon);

        llTitle = findViewById(R.id.rl_title);
        llTitle.setBackgroundColor(getResources().getColor(
                R.color.food_main_top_bg));
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.mLines).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.mTitle);
        tvTitle.setText(getString(R.string.hemoglobin_title));
        findViewById(R.id.iv_alert_icon).setOnClickListener(this);

        initView();
        // dto is assigned inside initView as well; this assignment is the one in effect when
        // initData runs.
        dto = ActivitiesManager.getInstance().getMainDto();
        initData();
    }

    /**
     * Binds the views and gives the numeric labels the condensed asset font; the average-sugar
     * label starts as "--" and keeps that value when there are no records.
     */
    private void initView() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
        tvDrawData = (TextView) findViewById(R.id.tv_draw_data);
        tvTime = (TextView) findViewById(R.id.tv_draw_time);
        tvDrawData.setTypeface(tf);
        tvTime.setTypeface(tf);
        weightView = (HemoglobinView) findViewById(R.id.draw_suger);
        sugerLeftDrawView = (SugerLeftDrawView) findViewById(R.id.draw_left_suger);

        findViewById(R.id.btnBack).setOnClickListener(this);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        TextView tvLeft = (TextView) findViewById(R.id.tv_left);
        tvLeft.setTypeface(tf);
        tvStartTime.setTypeface(tf);
        tvEndTime.setTypeface(tf);
        dto = ActivitiesManager.getInstance().getMainDto();

        llTitle = findViewById(R.id.rl_title);
        tvData = (TextView) findViewById(R.id.tv_data);
        tvData.setTypeface(tf);
        tvData.setText("--");
    }

    /**
     * The alert icon opens the detail screen for the current selection, and the back button closes
     * this one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_alert_icon:
                hemoglobinLook();
                break;

            case R.id.btnBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Runs only when records exist: it fills the panel from the last record, wires up the chart
     * callback and touch selection, sets the axis date labels and hands the data to the chart and
     * the left axis.
     */
    private void initData() {

        if(dto.getList().size() != 0) {
            click();
            // Appending "" turns the numeric HbA1c value into a string; it is shown trimmed with a
            // "%" suffix.
            data = dto.getList().get(dto.getList().size()-1).getHba1cValue()+"";
            tvDrawData.setText(StringUtils.subZeroAndDot(data)+"%");

            time = AbDateUtil.getStringByFormat(dto.getList().get(dto.getList().size()-1).getEntryTime(), AbDateUtil.dateFormatYMDHM);
            tvTime.setText(time);

            // The chart calls this once per drawn dot, adding that dot's bounding box for the tap
            // hit-test; the last argument is not kept.
            weightView.setDotPaintInterface(new PressureChart.DotPaintInterface() {

                @Override
                public void dotPaintText(float left, float top, float right, float bottom, float leftX, float buttom) {
                    sugerDtoList.add(new SugerAlertDto(left, top, right, bottom, leftX));
                }

            });
            selIndex = dto.getList().size()-1;

            String sbsAvg = StringUtils.subZeroAndDot(dto.getList().get(dto.getList().size()-1).getBsAvg()+"")+"mmol/L";
            SpannableString spannableString = new SpannableString(sbsAvg);
            // The span covers the last 6 characters, which is exactly the length of "mmol/L", so
            // only the unit is set to 32dp. For an average of 6.5, the text is "6.5mmol/L" and the
            // span runs from index 3 to 9.
            spannableString.setSpan(new AbsoluteSizeSpan(32, true), sbsAvg.length() - 6, sbsAvg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvData.setText(spannableString);

            // Emptied before the chart receives its data, so the list fills only with bounds from
            // the coming draw.
            sugerDtoList.clear();

            String startTime = dto.getList().get(0).getEntryTime();
            String endTime = dto.getList().get(dto.getList().size() -1).getEntryTime();
            String startYear = AbDateUtil.getStringByFormat(startTime, AbDateUtil.dateFormatYMD);
            String endYear = AbDateUtil.getStringByFormat(endTime, AbDateUtil.dateFormatYMD);
            // Differing first and last days show month-day. A shared day equal to today shows the
            // dateFormatHM times. A shared earlier day shows month-day.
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
            weightView.changeData1(dto.getList(), dto.getMax(), dto.getMin(), dto.getStep());

            // The left axis is built from the same max, step and min as the chart, so its labels
            // line up with the plotted range.
            sugerLeftDrawView.changeData(dto.getMax(), dto.getStep(), dto.getMin());
            sugerLeftDrawView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets up tap selection on the chart by matching touches against the stored dot bounds.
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
                    // A hit needs x strictly inside the dot's horizontal bounds and y between the
                    // dot's bottom and the view's height.
                    if ( x > left && x < right) {
                        if (y < weightView.getHeight() && y > sugerAlertDto.getBottom()) {
                            // Only a tap on a different point refreshes the HbA1c, average sugar
                            // and time and moves the highlight; i and selIndex are equal at this
                            // point, so either can index the record.
                            if(selIndex != i) {
                                selIndex = i;
                                data = dto.getList().get(selIndex).getHba1cValue()+"";
                                tvDrawData.setText(StringUtils.subZeroAndDot(data)+"%");
                                String sbsAvg = StringUtils.subZeroAndDot(dto.getList().get(i).getBsAvg()+"")+"mmol/L";
                                SpannableString spannableString = new SpannableString(sbsAvg);
                                spannableString.setSpan(new AbsoluteSizeSpan(32, true), sbsAvg.length() - 6, sbsAvg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvData.setText(spannableString);
                                time = AbDateUtil.getStringByFormat(dto.getList().get(selIndex).getEntryTime(), AbDateUtil.dateFormatYMDHM);
                                tvTime.setText(time);
                                weightView.changeInvalidate(selIndex);
                            }
                            // Only the first matching dot is used.
                            break;
                        }
                    }
                }

                // The event is left unconsumed, so the view's own touch handling still runs.
                return false;
            }
        });
    }

    /**
     * Opens the HbA1c detail screen with the selected raw value under "data", its formatted time
     * and the patient id; data and time stay null when there are no records.
     */
    public void hemoglobinLook() {
        Intent intent = new Intent(this, HemoglobinLookActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("time", time);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

}
