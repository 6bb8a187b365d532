/*
 * Shows a paged list of one patient's high or low blood pressure readings for a month, using the
 * patient id, month and high/low type from the launching intent. initView wires the views and
 * starts the first load. Pull-to-refresh, scroll-to-more and a valid date pick all go through
 * load, which submits a PressuerHistoryTask; the task's Handler callback fills the adapter and
 * advances page. The shared page field is the paging cursor: it is reset to 1 before a fresh query
 * and advanced only when a full page arrives. The start flag, set by tapping a date field, tells
 * the picker callback which date it is choosing.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.PressuerDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.adapter.PressuerHistoryAdapter;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.PressuerHistoryTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;
import com.jalvovo.bloodsugar.merchant.view.popup.YearMonthDayPopup;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.List;

/**
 * 按月查看血压偏高/偏低历史记录
 */
public class CardTypePressuerHistoryActivity extends BaseActivity implements View.OnClickListener {

    private View parent;

    private TextView tvStartTime;

    private TextView tvEndTime;

    private PullDownView pullDownView;

    private ListView listView;

    private PressuerHistoryAdapter adapter;

    /**
     * Next page to request, counted from 1. Only the load callback advances it; refresh and a new
     * date range reset it.
     */
    private int page = 1;

    /**
     * Rows per request. A reply with at least this many rows is taken to mean more rows may
     * follow.
     */
    private int pageSize = 30;

    private YearMonthDayPopup yearMonthDayPopup;

    /**
     * True when the start-date field opened the picker and false for the end field. The picker
     * callback reads it to decide which field receives the chosen day.
     */
    private boolean start;

    private String startTime;

    private String endTime;

    private TextView dnormal_top_title_text;

    private ImageView titleback_img;

    private TextView tvHint;

    /**
     * Type extra from the intent. "1" selects the high-reading title and any other non-empty value
     * selects the low-reading title. It is also passed to the task as its last argument.
     */
    private String pressuerType;

    /**
     * Month label from the intent, shown in the title and passed to the task.
     */
    private String time;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pressuer_history_layout);
        // userId must be read before initView, because initView ends by calling load, which sends
        // userId to the task.
        userId = this.getIntent().getStringExtra("userId");
        initView();
    }

    public void initView() {
        pressuerType = this.getIntent().getStringExtra("type");
        time = this.getIntent().getStringExtra("time");
        dnormal_top_title_text = (TextView) findViewById(R.id.normal_top_title_text);
        // If the type is empty or missing, the title keeps its layout text but is still made
        // visible.
        if (StringUtils.isNotEmpty(pressuerType)) {
            if ("1".equals(pressuerType)) {
                dnormal_top_title_text.setText(time + "月血压偏高历史记录");
            } else {
                dnormal_top_title_text.setText(time + "月血压偏低历史记录");
            }
        }
        dnormal_top_title_text.setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.normal_layout)).setVisibility(View.GONE);
        this.findViewById(R.id.btnBack).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(this.getString(R.string.patient_suger_history_title));
        titleback_img = (ImageView) findViewById(R.id.titleback_img);
        titleback_img.setImageResource(R.drawable.pressure_main_back_icon);
        int color = getResources().getColor(R.color.main_adapter_tv_pressure);
        ((TextView) findViewById(R.id.titleback_text)).setTextColor(color);
        parent = this.findViewById(R.id.ll_parent);
        tvStartTime = (TextView) this.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) this.findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        adapter = new PressuerHistoryAdapter(this);
        pullDownView = (PullDownView) this.findViewById(R.id.list);
        pullDownView.setOnPullDownListener(listener);
        listView = pullDownView.getListView();
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        // Fetch-more fires on its own near the list end. The header is shown for pull-to-refresh,
        // and the footer stays hidden until a reply fills a whole page.
        pullDownView.enableAutoFetchMore(true, 2);
        pullDownView.setShowHeader();
        pullDownView.setHideFooter();
        tvHint = (TextView) this.findViewById(R.id.tv_list_hint);
        // The popup reports picks through the handler field below. That field already exists here
        // because field initialisers run before onCreate.
        yearMonthDayPopup = new YearMonthDayPopup(this, handler);
        // initAnimation runs before load, because the load callback calls stopAnimation.
        initAnimation();
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_start_time:
            start = true;
            // Reopening the picker starts it on the previously chosen day. With none chosen yet,
            // it starts on today, formatted with the same pattern the callback writes back.
            if (StringUtils.isNotEmpty(startTime)) {
                yearMonthDayPopup.show(parent, startTime);
            } else {
                yearMonthDayPopup.show(parent,
                        AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
            }
            break;
        case R.id.tv_end_time:
            start = false;
            if (StringUtils.isNotEmpty(endTime)) {
                yearMonthDayPopup.show(parent, endTime);
            } else {
                yearMonthDayPopup.show(parent,
                        AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
            }
            break;
        case R.id.btnBack:
            back();
            break;
        default:
            break;
        }
    }

    /**
     * Refresh restarts at page 1. Fetch-more reuses page, which already points past the last full
     * page received.
     */
    private PullDownView.OnPullDownListener listener = new PullDownView.OnPullDownListener() {
        @Override
        public void onRefresh() {
            page = 1;
            load();
        }

        @Override
        public void onMore() {
            load();
        }
    };

    private void load() {
        loading();
    }

    private boolean isDel = false;

    /**
     * Both the back button and the system back key come here, so the caller gets a result code, 20
     * if isDel and 19 otherwise, however the screen closes.
     */
    private void back() {
        if (isDel) {
            setResult(20);
        } else {
            setResult(19);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void loading() {
        // The Handler is built on the UI thread, so its callback runs there and can update views
        // directly.
        getTaskManager().submit(
                new PressuerHistoryTask(new Handler(new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        // Every reply, success or error, first ends the refresh and load-more
                        // indicators so the list is not left in a loading state.
                        stopAnimation();
                        pullDownView.RefreshComplete();
                        pullDownView.notifyDidMore();
                        // what 1 means obj holds the list of rows. Any other value means obj
                        // carries a message to show in an alert.
                        if (msg.what == 1) {
                            @SuppressWarnings("unchecked")
                            List<PressuerDto> dtos = (List<PressuerDto>) msg.obj;
                            // page is passed before it is incremented, so the adapter is told
                            // which page these rows belong to. For example, a first reply of 30
                            // rows is stored as page 1, page becomes 2 and the footer appears. A
                            // later reply of 12 rows hides the footer and leaves page at 2.
                            adapter.changeData(dtos, page);
                            if (dtos.size() >= pageSize) {
                                pullDownView.setShowFooter();
                                page++;
                            } else {
                                pullDownView.setHideFooter();
                            }
                        } else {
                            Alert.show(CardTypePressuerHistoryActivity.this, msg.obj.toString());
                        }
                        // The empty-list hint is decided after either branch, so an error on an
                        // empty screen still shows the hint.
                        if (adapter.getCount() > 0) {
                            tvHint.setVisibility(View.GONE);
                        } else {
                            tvHint.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                })), new String[] { userId, "", "", String.valueOf(page), String.valueOf(pageSize), time,
                        pressuerType });
    }

    private MyInfoBasePopup.Change handler = new MyInfoBasePopup.Change() {

        @Override
        public void change(int type, String time, int value) {
            // The picked value is normalised by formatYear, then reformatted with the same
            // year-month-day pattern used to open the picker.
            String t = AbDateUtil.formatYear(time);
            if (start) {
                startTime = AbDateUtil.getStringByFormat(t, AbDateUtil.dateFormatYMD);
                tvStartTime.setText(startTime);
            } else {
                endTime = AbDateUtil.getStringByFormat(t, AbDateUtil.dateFormatYMD);
                tvEndTime.setText(endTime);
            }
            // Nothing reloads until both dates are set, so picking only one date just updates its
            // field.
            if (StringUtils.isNotEmpty(endTime) && StringUtils.isNotEmpty(startTime)) {
                // Each date is rewritten as yyyyMMdd digits. Because year, month and day run from
                // most to least significant, comparing the two integers compares the days.
                int iStartTime = Integer.parseInt(AbDateUtil.getStringByFormat(startTime + " 00:00:00", "yyyyMMdd"));
                int iEndTime = Integer.parseInt(AbDateUtil.getStringByFormat(endTime + " 00:00:00", "yyyyMMdd"));
                // If the start is later than the end, a warning appears and the current list
                // stays. Otherwise the query restarts from page 1, with the hint hidden and the
                // animation running until the reply arrives.
                if (iStartTime > iEndTime) {
                    Alert.show(CardTypePressuerHistoryActivity.this, getString(R.string.normal_time_search));
                } else {
                    page = 1;
                    tvHint.setVisibility(View.GONE);
                    startAnimation();
                    load();
                }
            }
        }
    };
}
