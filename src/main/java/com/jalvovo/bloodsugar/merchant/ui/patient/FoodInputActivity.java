/*
 * Shows one day's calorie intake for a patient, split into three meals, each with a progress bar
 * and a recommended figure. onCreate reads the day and the patient from the launching intent.
 * initView then binds the views and registers a receiver. load submits a FoodTask, and its handler
 * callback passes the returned FoodDayKcalDto into initData. The same load runs again when a
 * "food_add" broadcast arrives or a child activity returns with codes 20/20, so the figures are
 * refreshed after entries change; the receiver registered in initView is removed in onDestroy.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FoodDayKcalDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.FoodTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

public class FoodInputActivity extends BaseActivity implements View.OnClickListener {

    private ProgressBar progressMorning;
    private ProgressBar progressCenter;
    private ProgressBar progressNight;
    /**
     * Day being shown, formatted with AbDateUtil.dateFormatYMD; it is sent to FoodTask on every
     * load.
     */
    private String                        time;
    /**
     * Latest intake record; it is replaced with msg.obj on each successful load.
     */
    private FoodDayKcalDto                dto;
    /**
     * Patient id from the "userId" extra, passed unchanged to every FoodTask.
     */
    private String                        userId;

    private TextView tvNowKcal;
    private TextView tvSumKcal;
    private TextView tvDw;

    private TextView tvMorningKcal;
    private TextView tvMorningRecommendKcal;

    private TextView tvCenterKcal;
    private TextView tvCenterRecommendKcal;

    private TextView tvNightKcal;
    private TextView tvNightRecommendKcal;
    private int      contentTop;
    private View     llTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_layout);

        userId = getIntent().getStringExtra("userId");
        dto = new FoodDayKcalDto();

        TextView tvTody = (TextView) findViewById(R.id.tv_today_sum_kcal);

        time = getIntent().getStringExtra("time");
        // Both the requested day and today are formatted with the same pattern, so the equals
        // check below compares days rather than full timestamps.
        String nowData = AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD);
        // With no "time" extra the screen defaults to today, and the today label keeps its layout
        // text.
        if (StringUtils.isEmpty(time)) {
            time = nowData;
        } else {
            time = AbDateUtil.getStringByFormat(time, AbDateUtil.dateFormatYMD);
            if (!time.equals(nowData)) {
                //不是同一天，显示当天
                tvTody.setText(getString(R.string.food_main_now_1));
            }
        }
        // initView must run after time and userId are set, because it ends by calling load, which
        // reads both.
        initView();
    }

    private void initView() {
        int color = getResources().getColor(R.color.food_main_back_color);
        TextView tvBack = (TextView) findViewById(R.id.titleback_text);
        tvBack.setTextColor(color);
        ImageView ivBack = (ImageView) findViewById(R.id.titleback_img);
        ivBack.setImageResource(R.drawable.food_main_back_icon);

        llTitle = findViewById(R.id.rl_title);
        llTitle.setBackgroundColor(getResources().getColor(R.color.food_main_top_bg));

        TextView tv = (TextView) findViewById(R.id.mTitle);
        tv.setText(getString(R.string.food_main_title));

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.mLines).setVisibility(View.GONE);

        tvDw = (TextView) findViewById(R.id.tv_dw);
        tvNowKcal = (TextView) findViewById(R.id.tv_now_kcal);
        tvSumKcal = (TextView) findViewById(R.id.tv_sum_kcal);

        // One font from assets is shared by the unit label, the day total and all six meal
        // figures; tvSumKcal keeps its layout font.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
        tvDw.setTypeface(typeface);
        tvNowKcal.setTypeface(typeface);

        tvNightKcal = (TextView) findViewById(R.id.tv_night_kcal);
        tvNightRecommendKcal = (TextView) findViewById(R.id.tv_night_recommend_kcal);

        tvMorningKcal = (TextView) findViewById(R.id.tv_mornning_kcal);
        tvMorningRecommendKcal = (TextView) findViewById(R.id.tv_mornning_recommend_kcal);

        tvCenterKcal = (TextView) findViewById(R.id.tv_center_kcal);
        tvCenterRecommendKcal = (TextView) findViewById(R.id.tv_center_recommend_kcal);

        tvNightKcal.setTypeface(typeface);
        tvNightRecommendKcal.setTypeface(typeface);
        tvMorningKcal.setTypeface(typeface);
        tvMorningRecommendKcal.setTypeface(typeface);
        tvCenterRecommendKcal.setTypeface(typeface);
        tvCenterKcal.setTypeface(typeface);

        progressMorning = (ProgressBar) findViewById(R.id.progress_morning);
        progressCenter = (ProgressBar) findViewById(R.id.progress_center);
        progressNight = (ProgressBar) findViewById(R.id.progress_night);

        // The receiver field is initialised when the activity is constructed, so it exists here;
        // it is unregistered in onDestroy.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("food_add");
        registerReceiver(receiver, mFilter);
        // The animation started here is stopped by the load callback on both success and failure.
        initAnimation();
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Splits the daily target sum into meal maximums: 30% for breakfast, 40% for lunch and the
     * remainder for dinner, so the three add up to sum despite truncation (sum 1001 gives 300, 400
     * and 301). Each progress bar uses its maximum as its range, and ProgressBar clamps a larger
     * intake to a full bar. now is the day's total, shown in the large digits.
     */
    private void initData(int sum, int now, int morning, int center, int night) {
        int maxMorning = (int) (sum * 0.3);
        int maxCenter = (int) (sum * 0.4);
        int maxNight = sum - (maxMorning + maxCenter);
        progressMorning.setMax(maxMorning);
        progressCenter.setMax(maxCenter);
        progressNight.setMax(maxNight);

        progressMorning.setProgress(morning);
        progressCenter.setProgress(center);
        progressNight.setProgress(night);

        tvSumKcal.setText(sum + "kcal");
        tvNowKcal.setText(now + "");
        tvDw.setText("kcal");

        // Passed to getText so the trailing five characters of each meal figure are drawn smaller.
        int len = 5;

        tvNightRecommendKcal.setText(getText(maxNight + "kcal", len));
        tvNightKcal.setText(getText(night + "kcal", len));
        tvMorningRecommendKcal.setText(getText(maxMorning + "kcal", len));
        tvMorningKcal.setText(getText(morning + "kcal", len));
        tvCenterRecommendKcal.setText(getText(maxCenter + "kcal", len));

        tvCenterKcal.setText(getText(center + "kcal", len));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Returns str with its last len characters set to 15 dip; the true flag makes the size
     * device-independent. str must be at least len characters long or setSpan throws, which holds
     * for every caller because each appends "kcal" to at least one digit.
     */
    private SpannableString getText(String str, int len) {
        SpannableString ss = new SpannableString(str);
        int size = 15;
        ss.setSpan(new AbsoluteSizeSpan(size, true), str.length() - len, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Submits a FoodTask to the TaskManager and handles its reply through a Handler bound to the
     * calling thread's looper; the callers are initView, the receiver and onActivityResult. Code 1
     * carries a FoodDayKcalDto whose target, day total and breakfast, lunch and dinner intakes go
     * to initData in that order. Any other code carries an error whose text is shown in an Alert.
     */
    public void load() {
        GuiceContainer.get(TaskManager.class).submit(new FoodTask(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                stopAnimation();
                if (msg.what == 1) {
                    dto = (FoodDayKcalDto) msg.obj;
                    initData(dto.getShouldIntake(), dto.getDayIntake(), dto.getBreakfastIntake(), dto.getLunchIntake(), dto.getDinnerIntake());
                } else {
                    Alert.show(FoodInputActivity.this, msg.obj.toString());
                }
                // Returning false lets the Handler also run its own handleMessage, which adds
                // nothing here.
                return false;
            }
        })), time, userId);
    }

    // Reloads the day's intake when a food entry was added
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("food_add".equals(action)) {
                load();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in initView; a receiver left registered would
        // keep the destroyed activity reachable.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when both the request code and the result code are 20; any other result
        // leaves the figures unchanged.
        if (resultCode == 20 && requestCode == 20) {
            load();
        }
    }
}
