/*
 * Shows the current user's patients as a paged list that can be switched to a grid, with both
 * views filled from the same results. onCreateView builds both views, registers an "update"
 * receiver and loads the first page. Pull-to-refresh, the "update" broadcast and a filter chosen
 * in the popup reset page to 1 and reload, while load-more keeps the current page. load() sends
 * PatientTrendsTask with the user id, page, page size and filter code. Its callback fills both
 * adapters, moves page forward after a full page, keeps the newest record time in
 * ActivitiesManager and tells MainActivity to reload.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseFragment;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.PatientTrendsTask;
import com.jalvovo.bloodsugar.merchant.ui.trends.PatientTrendsSearchActivity;
import com.jalvovo.bloodsugar.merchant.ui.trends.adapter.PatientTrendsGridAdapter;
import com.jalvovo.bloodsugar.merchant.ui.trends.adapter.PatientTrendsListAdapter;
import com.jalvovo.bloodsugar.merchant.ui.trends.popup.PatientTrendsPopup;
import com.jalvovo.bloodsugar.merchant.ui.trends.view.PLA_AdapterView;
import com.jalvovo.bloodsugar.merchant.ui.trends.view.XListView;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PatientTrendsFragment extends BaseFragment implements View.OnClickListener, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    private View view;
    private PullDownView pullDownView;
    /**
     * Next page to request: set back to 1 by refresh, the broadcast and a filter change, and
     * raised only in load's callback after a full page arrives.
     */
    public int page = 1;//页码
    /**
     * A response with at least this many entries is taken to mean another page may exist, which
     * turns on load-more in both views.
     */
    private int pageSize = 20;//每页条数
    private PatientTrendsListAdapter adapter;
    /**
     * Only decides which view's refresh and load-more indicators are stopped in load's callback
     * and which view is visible; the data always goes to both adapters.
     */
    private boolean isList = true;
    private XListView gridView;
    private PatientTrendsGridAdapter gridAdapter;
    private ImageView ivGrid;
    private TextView tv_list_hint;
    private TextView tvType;
    /**
     * -1 means no filter; the popup sets it through popHandler, and load() maps it to the code
     * sent to the server.
     */
    private int type = -1;
    private PatientTrendsPopup popup;
    private View llTitle;
    /**
     * Top of the window's content view, measured once when the popup is first built and added to
     * the title height to place the popup.
     */
    private int contentTop;
    /**
     * Any broadcast with action "update" reloads from the first page; onCreateView registers it
     * and onDestroy unregisters it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("update".equals(action)) {
                page = 1;
                load();
            }
        }
    };
    /**
     * The popup posts a message whose what is the filter type and whose obj is its label; the
     * getActivity check drops it once the fragment is detached.
     */
    private Handler popHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (getActivity() != null) {
                page = 1;
                type = message.what;
                tvType.setText(message.obj.toString());
                startAnimation();
                load();
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_patient_trends_fragment, container, false);
        initView();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("update");
        getActivity().registerReceiver(receiver, mFilter);
        initAnimation(view);
        load();
        return view;
    }


    private void initView() {
        isList = true;
        llTitle = view.findViewById(R.id.rl_title);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvType.setOnClickListener(this);

        tv_list_hint = (TextView) this.view.findViewById(R.id.tv_list_hint);

        adapter = new PatientTrendsListAdapter(getActivity());
        pullDownView = (PullDownView) this.view.findViewById(R.id.list);
        pullDownView.setOnPullDownListener(this);
        ListView listView = pullDownView.getListView();
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        pullDownView.enableAutoFetchMore(true, 2);
        // Header shown and footer hidden until load's callback sees a full page and turns the
        // footer on.
        pullDownView.setShowHeader();
        pullDownView.setHideFooter();
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        view.findViewById(R.id.ivRests).setOnClickListener(this);
        ivGrid = (ImageView) view.findViewById(R.id.iv_grid);
        ivGrid.setOnClickListener(this);

        initGrid();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initGrid() {
        gridAdapter = new PatientTrendsGridAdapter(getActivity());
        gridView = (XListView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(gridAdapter);
        // Grid load-more stays off until load's callback receives a full page.
        gridView.setPullLoadEnable(false);
        gridView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                load();
            }

            @Override
            public void onLoadMore() {
                load();
            }
        });
        gridView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
                // The clicked position is reduced by one before the lookup, so grid position 1
                // opens the first entry.
                intent.putExtra("userId", adapter.getItem(position - 1).getUserId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRests:
                startActivity(new Intent(getActivity(), PatientTrendsSearchActivity.class));
                break;
            case R.id.iv_grid:
                // Only visibility and the icon change, so both views keep their rows, and
                // switching back needs no reload.
                if (isList) {
                    isList = false;
                    ivGrid.setImageResource(R.drawable.patient_trends_list);
                    gridView.setVisibility(View.VISIBLE);
                    pullDownView.setVisibility(View.GONE);
                } else {
                    isList = true;
                    ivGrid.setImageResource(R.drawable.patient_trends_grid);
                    gridView.setVisibility(View.GONE);
                    pullDownView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_type:
                // The popup is built once and reused, and contentTop is measured at that same
                // moment.
                if (popup == null) {
                    popup = new PatientTrendsPopup(getActivity(), popHandler);
                    contentTop = getActivity().getWindow().findViewById(android.R.id.content).getTop();
                }
                // Example: a 120 px title with contentTop 50 passes 170 as the offset to the
                // popup.
                popup.show(view, llTitle.getHeight() + contentTop);
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        load();
    }

    @Override
    public void onMore() {
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
        intent.putExtra("userId", adapter.getItem(i - 1).getUserId());
        startActivity(intent);
    }

    /**
     * Does nothing while the fragment is detached; on page 1 the footer is hidden first so
     * load-more cannot start while the first page is being fetched.
     */
    public void load() {
        if (getActivity() != null) {
            if (page == 1) {
                pullDownView.setHideFooter();
            }
            String strType = "";
            // 筛选类型 1、2、3 原样提交，0 对应后台的 "5"，其余不筛选
            if (type == 1 || type == 2 || type == 3) {
                strType = type + "";
            } else if (type == 0) {
                strType = "5";
            }
            // Task arguments are two empty strings, the user id, page, page size and filter code;
            // for example page 2 with type 0 sends {"", "", userId, "2", "20", "5"}.
            getTaskManager().submit(new PatientTrendsTask(new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(android.os.Message message) {
                    // The animation is stopped before the attached check, so it stops even when
                    // the fragment has gone.
                    stopAnimation();
                    if (getActivity() != null) {
                        if (isList) {
                            pullDownView.RefreshComplete();
                            pullDownView.notifyDidMore();
                            pullDownView.setShowHeader();
                        } else {
                            gridView.stopLoadMore();
                            gridView.stopRefresh();
                        }
                        // what 1 carries the list of results in obj; any other value carries an
                        // error text, which is shown in an Alert.
                        if (message.what == 1) {
                            final List<MainDto> dtos = (List<MainDto>) message.obj;
                            if (dtos != null) {
                                // Both adapters get the same page and list, which keeps the list
                                // and grid modes identical.
                                adapter.changeData(page, dtos);
                                gridAdapter.changeData(page, dtos);
                                // Example: 20 entries move page from 1 to 2 and enable load-more;
                                // 7 entries leave page at 1 and hide load-more.
                                if (dtos.size() > 0 && dtos.size() >= pageSize) {
                                    page = page + 1;
                                    pullDownView.setShowFooter();
                                    gridView.setPullLoadEnable(true);
                                } else {
                                    pullDownView.setHideFooter();
                                    gridView.setPullLoadEnable(false);
                                }
                            } else {
                                // A null list on the first page clears rows left from an earlier
                                // filter or load, so stale patients are not shown.
                                if (page == 1 && adapter.getCount() > 0) {
                                    adapter.changeData(page, new ArrayList<MainDto>());
                                    gridAdapter.changeData(page, new ArrayList<MainDto>());
                                }
                            }
                        } else {
                            if (page == 1 && adapter.getCount() > 0) {
                                adapter.changeData(page, new ArrayList<MainDto>());
                                gridAdapter.changeData(page, new ArrayList<MainDto>());
                            }
                            Alert.show(getActivity(), message.obj.toString());
                        }
                        // With no rows the hint is shown. Otherwise the first row's createTime is
                        // compared with ActivitiesManager.time and is stored if it is later; after
                        // that MainActivity.load runs.
                        if (adapter.getCount() == 0) {
                            tv_list_hint.setVisibility(View.VISIBLE);
                        } else {
                            String time = adapter.getItem(0).getCreateTime();
                            if (StringUtils.isEmpty(ActivitiesManager.getInstance().time)) {
                                ActivitiesManager.getInstance().time = time;
                            } else {
                                // Both times are parsed with the same pattern and compared in
                                // milliseconds; a parse failure is only printed and leaves the
                                // stored time unchanged.
                                SimpleDateFormat df = new SimpleDateFormat(AbDateUtil.dateFormatYMDHMS);
                                try {
                                    Date now = df.parse(time);
                                    Date old = df.parse(ActivitiesManager.getInstance().time);
                                    if (now.getTime() > old.getTime()) {
                                        ActivitiesManager.getInstance().time = time;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            tv_list_hint.setVisibility(View.GONE);
                        }
                        ((MainActivity) getActivity()).load();
                        pullDownView.setShowHeader();
                    }
                    return false;
                }
            }), getActivity()), new String[]{"", "", getConfigure().getUserId(), String.valueOf(page), String.valueOf(pageSize), String.valueOf(strType)
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }
}
