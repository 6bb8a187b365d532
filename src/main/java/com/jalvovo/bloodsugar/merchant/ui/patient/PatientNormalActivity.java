/*
 * Shows one patient's routine health records as a pull-to-refresh, paged list, filtered by an
 * optional start/end date and a record type. Every query goes through load(), which calls
 * loading() to submit a NormalTask with the fields userId, startTime, endTime, type, page and
 * pageSize. The task's handler fills the adapter and decides whether more pages exist. The date
 * popup's callback, the type popup's handler, pull-to-refresh and auto-fetch-more all change those
 * shared fields and then call load(). Tapping a row opens a detail screen chosen by the record's
 * type, passing the row's values as intent extras.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.NormalDataDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.adapter.TreeViewAdapter;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.NormalTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.NormalTypePopup;
import com.jalvovo.bloodsugar.merchant.ui.urine.activity.HealthUrineFinallyActivity;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;
import com.jalvovo.bloodsugar.merchant.view.popup.YearMonthDayPopup;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView.OnPullDownListener;

import java.util.List;

/**
 * 患者常规数据列表
 */
public class PatientNormalActivity extends BaseActivity implements OnClickListener, OnPullDownListener, OnItemClickListener {
    private View parent, llTitle;
    private TextView tvSubmit;
    private TextView tvStartTime, tvEndTime, tvListHint;
    private String startTime, endTime;
    private PullDownView pullDownView;
    private ListView list;
    private TreeViewAdapter adapter = null;
    /**
     * Page number for the next request. It is reset to 1 before every fresh query and advanced
     * only after a full page comes back.
     */
    private int page = 1;
    private int type;
    /**
     * Row count asked per request. A reply with at least this many rows is treated as a sign that
     * another page may follow.
     */
    private int pageSize = 30;
    private boolean isNext = false;
    private String userId;
    int contentTop;
    /**
     * True while the date popup is editing the start date and false for the end date. onClick sets
     * it and the popup callback reads it to know which field to fill.
     */
    private boolean start;
    private YearMonthDayPopup yearMonthDayPopup;
    private NormalTypePopup normalTypePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_normal_layout);
        // initView assigns 0 to type again before the first load, so the list starts with type 0.
        type = getIntent().getIntExtra("type", 0);
        initView();

    }

    private void initView() {
        llTitle = findViewById(R.id.rl_title);
        userId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.mTitle)).setText(getString(R.string.patient_normal_title));
        parent = findViewById(R.id.parent);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tvRests);
        tvSubmit.setOnClickListener(this);
        tvSubmit.setText(getString(R.string.normal_fragment_all));
        tvSubmit.setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(this);
        tvListHint = (TextView) findViewById(R.id.tv_list_hint);
        page = 1;
        type = 0;
        pullDownView = (PullDownView) findViewById(R.id.list);
        pullDownView.setOnPullDownListener(this);
        list = pullDownView.getListView();
        list.setOnItemClickListener(this);
        adapter = new TreeViewAdapter(this);
        list.setAdapter(adapter);
        list.setVerticalScrollBarEnabled(false);
        // Auto-fetch-more makes the pull-down view call onMore as the list nears its end. That
        // runs load() with the current page, which the handler has already advanced.
        pullDownView.enableAutoFetchMore(true, 2);
        pullDownView.setShowHeader();
        pullDownView.setHideFooter();
        page = 1;
        yearMonthDayPopup = new YearMonthDayPopup(this, handler);
        initAnimation();
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                start = true;
                if (StringUtils.isNotEmpty(startTime)) {
                    yearMonthDayPopup.show(parent, startTime);
                } else {
                    // With no start date chosen yet, the picker opens at today's date in the same
                    // year-month-day format the callback produces.
                    yearMonthDayPopup.show(parent, AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
                }
                break;
            case R.id.tv_end_time:
                start = false;
                if (StringUtils.isNotEmpty(endTime)) {
                    yearMonthDayPopup.show(parent, endTime);
                } else {
                    yearMonthDayPopup.show(parent, AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
                }
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvRests:
                if (normalTypePopup == null) {
                    normalTypePopup = new NormalTypePopup(this, typeHandler);
                    // The content area's top offset is measured once, when the popup is first
                    // built. Adding it to the title bar's height places the type popup just below
                    // the title bar.
                    contentTop = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                }
                normalTypePopup.show(v, llTitle.getHeight() + contentTop);
                break;
        }

    }

    /**
     * Gets the chosen type. msg.what is the new type code and msg.obj is its label for the header
     * button. It restarts from page 1 so the new filter replaces the list instead of adding to it.
     */
    private Handler typeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            type = msg.what;
            tvSubmit.setText(msg.obj.toString());
            page = 1;
            startAnimation();
            load();
            return false;
        }
    });

    /*
        加载数据
     */
    private void load() {
        // Every load in this class uses mode 1, so the handler replaces or pages the adapter's
        // data and advances the page counter.
        loading(page, 0, 1);
    }

    @Override
    public void onRefresh() {
        page = 1;
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the clicked row index down by one before reading the adapter, so list position 1
        // maps to adapter item 0, which matches the header row the pull-down list is set to show.
        position = position - 1;
        Intent i = null;
        NormalDataDto dto = adapter.getItem(position);
        switch (dto.getType()) {
            case 1:
                // A type-1 record with flag "7" leaves the intent null, so tapping it opens
                // nothing. Types with no case below are handled the same way.
                if (!dto.getFlag().equals("7")) {
                    i = new Intent(this, SugerLookActivity.class);
                    i.putExtra("state", dto.getState());
                    i.putExtra("data", dto.getValue1());
                    i.putExtra("type", dto.getFlag());
                    i.putExtra("time", AbDateUtil.getStringByFormat(dto.getTime(), AbDateUtil.dateFormatYMDHM));
                    i.putExtra("userId",userId);
                }
                break;
            case 2:
                //血压
                i = new Intent(this, PressureLookActivity.class);
                // These extra keys, "highhandede", "lowpressure", "state", "bpm" and "time", are
                // exactly the ones PressureLookActivity reads.
                i.putExtra("highhandede", dto.getValue1());
                i.putExtra("lowpressure", dto.getValue2());
                i.putExtra("state", dto.getState());
                i.putExtra("bpm", dto.getValue3());
                i.putExtra("time", AbDateUtil.getStringByFormat(dto.getTime(), AbDateUtil.dateFormatYMDHM));
                break;
            case 3:
                i = new Intent(this, FoodLookActivity.class);
                i.putExtra("type", dto.getFlag());
                i.putExtra("time", AbDateUtil.getStringByFormat(dto.getTime(), AbDateUtil.dateFormatYMD));
                i.putExtra("userId",userId);
                break;
            case 5:
                //睡眠
                i = new Intent(this, SleepLookActivity.class);
                i.putExtra("state", dto.getState());
                i.putExtra("data", dto.getValue2());
                // For sleep records value1 is formatted as the start time and the record time as
                // the end, both as "MM-dd HH:mm".
                i.putExtra("startTime", AbDateUtil.getStringByFormat(dto.getValue1(), "MM-dd HH:mm"));
                i.putExtra("endTime", AbDateUtil.getStringByFormat(dto.getTime(), "MM-dd HH:mm"));
                i.putExtra("value3", dto.getValue3());
                break;
            case 6:
                //体重
                i = new Intent(this, WeightLookActivity.class);
                i.putExtra("state", dto.getState());
                i.putExtra("data", dto.getValue2());
                i.putExtra("time", AbDateUtil.getStringByFormat(dto.getTime(), AbDateUtil.dateFormatYMDHM));
                break;
            case 9:
                i = new Intent(this, OtherLookActivity.class);
                i.putExtra("state", dto.getState());
                i.putExtra("value1", dto.getValue1());
                i.putExtra("value2", dto.getValue2());
                i.putExtra("flag", dto.getFlag());
                i.putExtra("endTime", dto.getValue3());
                i.putExtra("startTime", dto.getTime());
                i.putExtra("userId",userId);
                break;
            case 10:
                i = new Intent(this, HealthUrineFinallyActivity.class);
                i.putExtra("id", dto.getId());
                i.putExtra("type", "2");
                break;
            case 11:
                i = new Intent(this, HemoglobinLookActivity.class);
                i.putExtra("state", dto.getState());
                i.putExtra("data", dto.getValue1());
                i.putExtra("time", AbDateUtil.getStringByFormat(dto.getTime(), AbDateUtil.dateFormatYMDHM));
                i.putExtra("userId",userId);
                break;

        }
        if (i != null) {
            startActivity(i);
        }
    }

    @Override
    public void onMore() {
        load();
    }

    /**
     * 加载数据
     */
    private void loading(final int mPage, int position, final int mType) {
        GuiceContainer.get(TaskManager.class).submit(new NormalTask(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Loading indicators are cleared first, on success and failure alike, so a failed
                // request never leaves the list stuck refreshing.
                stopAnimation();
                pullDownView.RefreshComplete();
                pullDownView.notifyDidMore();
                if (msg.what == 1) {
                    @SuppressWarnings("unchecked")
                    List<NormalDataDto> newFood = (List<NormalDataDto>) msg.obj;
                    if (mType == 1) {
                        // changeData receives the page number along with the rows.
                        adapter.changeData(newFood, mPage);
                    }
                    // A full page, for example 30 rows against pageSize 30, shows the footer and
                    // advances page. A shorter reply means there is no next page, so the footer is
                    // hidden and auto-fetch stops.
                    if (newFood.size() > 0 && newFood.size() >= pageSize) {
                        if (mType == 1) {
                            page++;
                        } else if (mType == 2) {
                            adapter.add(newFood.get(newFood.size() - 1));
                        }
                        isNext = true;
                        pullDownView.setShowFooter();
                    } else {
                        isNext = false;
                        pullDownView.setHideFooter();
                    }
                } else {
                    // Any reply other than what 1 is treated as an error whose obj holds the
                    // message shown to the user.
                    Alert.show(PatientNormalActivity.this, msg.obj.toString());
                }
                // The empty-list hint is updated after every reply, so it also appears when a
                // failed first load leaves the adapter empty.
                if (adapter.getCount() > 0) {
                    tvListHint.setVisibility(View.GONE);
                } else {
                    tvListHint.setVisibility(View.VISIBLE);
                }
                return false;
            }
        })), new String[]{userId, startTime, endTime, String.valueOf(type), String.valueOf(mPage), String.valueOf(pageSize)});
    }

    /**
     * Date-picker callback. It writes the picked day into the start or end field according to
     * start, and searches only when both ends are set.
     */
    private MyInfoBasePopup.Change handler = new MyInfoBasePopup.Change() {
        @Override
        public void change(int flag, String str, int wheel1) {
            String time = AbDateUtil.formatYear(str);
            if (start) {
                startTime = AbDateUtil.getStringByFormat(time, AbDateUtil.dateFormatYMD);
                tvStartTime.setText(startTime);
            } else {
                endTime = AbDateUtil.getStringByFormat(time, AbDateUtil.dateFormatYMD);
                tvEndTime.setText(endTime);
            }
            if (StringUtils.isNotEmpty(endTime) && StringUtils.isNotEmpty(startTime)) {
                // Both dates become yyyyMMdd integers, so plain numeric comparison follows
                // calendar order. A start later than the end shows a warning and does not load.
                int iStartTime = Integer.parseInt(AbDateUtil.getStringByFormat(startTime + " 00:00:00", "yyyyMMdd"));
                int iEndTime = Integer.parseInt(AbDateUtil.getStringByFormat(endTime + " 00:00:00", "yyyyMMdd"));
                if (iStartTime > iEndTime) {
                    Alert.show(PatientNormalActivity.this, getString(R.string.normal_time_search));
                } else {
                    // A valid range restarts paging at 1 so the new range replaces the current
                    // rows.
                    page = 1;
                    startAnimation();
                    load();
                }
            }
        }
    };
}
