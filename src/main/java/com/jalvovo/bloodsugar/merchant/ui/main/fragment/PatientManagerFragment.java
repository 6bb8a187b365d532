/*
 * Shows the doctor's patients as an expandable grouped list that reloads on pull-down, on an
 * "update" broadcast, and once after the view is built. Each load hands the adapter's current data
 * to PatientManagerTask; when the task replies, the refresh state ends and, on success, the
 * adapter takes the new data. Tapping a patient opens its detail screen by userId. The title-bar
 * icon opens a popup placed just under the title bar.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseFragment;
import com.jalvovo.bloodsugar.merchant.ui.managerment.PatientManagerSearchActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.adapter.PatientManagerAdapter;
import com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask.PatientManagerTask;
import com.jalvovo.bloodsugar.merchant.ui.managerment.popup.PatientManagerPopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullToRefreshView;

import java.util.Date;
import java.util.List;

public class PatientManagerFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

	private View view;

	private PullToRefreshView pullToRefreshView;

	private PatientManagerAdapter adapter;

	private PatientManagerPopup popup;

	private View llTitle;

	/**
	 * Top offset of the window's content area; it is measured once, when the popup is first
	 * created.
	 */
	private int contentTop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_patient_manager_fragment,container, false);
		// 注册广播
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("update");
		getActivity().registerReceiver(receiver, mFilter);
		initView();
		return view;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("update".equals(action)) {
				load();
			}
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		// The back button is made invisible; it still takes up its space in the title bar.
		view.findViewById(R.id.btnBack).setVisibility(View.INVISIBLE);// 返回
		TextView mTitle = (TextView) view.findViewById(R.id.mTitle);// 标题
		mTitle.setText(getString(R.string.main_patient_manager));

		llTitle = view.findViewById(R.id.rl_title);
		ImageView ivRests = (ImageView) view.findViewById(R.id.ivRests);
		ivRests.setOnClickListener(this);
		ivRests.setVisibility(View.VISIBLE);
		ivRests.setImageResource(R.drawable.patient_detail_right_icon);
		view.findViewById(R.id.ll_search).setOnClickListener(this);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_view);
		// Only pull-down refresh is used; the footer is hidden from the start.
		pullToRefreshView.hideFooter();
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				load();
			}
		});

		ExpandableListView list = (ExpandableListView) view.findViewById(R.id.list);
		list.setGroupIndicator(null);
		list.setOnChildClickListener(this);
		adapter = new PatientManagerAdapter(getActivity());
		list.setAdapter(adapter);
		load();
	}

	public void load() {
		// Skipped while detached; the reply is checked again, since the fragment may detach while
		// the task runs.
		if (getActivity() != null) {
			GuiceContainer.get(TaskManager.class).submit(
					new PatientManagerTask(new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (getActivity() != null) {
								// Both refresh states end on every reply, success or not, so the
								// header spinner always stops; the header label gets the local
								// time of the update.
								pullToRefreshView.onFooterRefreshComplete();
								pullToRefreshView.onHeaderRefreshComplete("最近更新:" + new Date().toLocaleString());
								pullToRefreshView.onHeaderRefreshComplete();
								if (msg.what == 1 && getActivity() != null) {
									// On success the whole adapter data is replaced with the
									// reply's list.
									adapter.changeData((List) msg.obj);
									adapter.notifyDataSetChanged();
								}
							}
							return false;
						}
					})), adapter.getData());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_search:
				startActivity(new Intent(getActivity(), PatientManagerSearchActivity.class));
				break;
			case R.id.ivRests:
				if (popup == null) {
					popup = new PatientManagerPopup(getActivity());
					// Measured only here, so a later change in the content top is not picked up
					// for the reused popup.
					contentTop = getActivity().getWindow().findViewById(android.R.id.content).getTop();
				}
				// The popup's offset is the title height plus the content top; for example a 96 px
				// title with content starting at 75 px gives 171.
				popup.show(view, llTitle.getHeight() + contentTop);
				break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
		Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
		// Group i and child i1 resolve to the patient whose userId the detail screen opens with.
		intent.putExtra("userId", adapter.getChild(i, i1).getUserId());
		startActivity(intent);
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
}
