/*
 * Shows urine-analysis records in two tabbed lists: records whose analysis type is 1, and records
 * of every other type. Both lists are filled from one paged fetch. initView binds each
 * PullDownView to its own HealthRecordAdapter, starts a progress indicator and submits the first
 * fetch. recordHandler splits each reply between oneRecords and allRecords, advances page after a
 * full page and redraws the tab named by select. Refresh and fetch-more both go through getRecord,
 * so page is the one cursor shared by both lists.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.adapter.HealthRecordAdapter;
import com.jalvovo.bloodsugar.merchant.ui.urine.asynctack.HealthUrineGetRecordTask;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecord;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 集团化单项尿液分析检测
 */
public class UrineMainActivity extends BaseActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * adapter and pullDownView serve the type-1 tab; adapter2 and pullDownView2 serve the tab for
	 * every other type.
	 */
	private HealthRecordAdapter adapter, adapter2;
	private PullDownView pullDownView, pullDownView2;
	private ListView listView, listView2;
	private TextView mTitle, all, ones, tvRests;
	/**
	 * Next page to request: reset to 1 by onRefresh and advanced by the handler only after a reply
	 * of pageSize or more rows.
	 */
	private int page = 1;
	private int pageSize = 30;
	private TextView shows;
	private ImageView rd1, rd2;

	/**
	 * Lets the handler stop the progress indicator started in initView on its first message only.
	 */
	private boolean isFirst = true;
	private List<UrineRecord> records = new ArrayList<UrineRecord>();
	private List<UrineRecord> oneRecords = new ArrayList<UrineRecord>();
	private List<UrineRecord> allRecords = new ArrayList<UrineRecord>();
	/**
	 * Active tab, 1 or 2; the handler uses it to choose which list to redraw, and onItemClick uses
	 * it to choose which list to read.
	 */
	private int select = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urine_hall_activity);
		initView();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setText(R.string.urine_hall_title);
		findViewById(R.id.btnBack).setOnClickListener(mBackClickListener);
		shows = (TextView) findViewById(R.id.tv_list_hint);
		tvRests = (TextView) findViewById(R.id.tvRests);
		tvRests.setText(R.string.urine_my_analysisi);
		tvRests.setVisibility(View.VISIBLE);
		tvRests.setOnClickListener(this);

		adapter = new HealthRecordAdapter(this);
		adapter2 = new HealthRecordAdapter(this);

		pullDownView = (PullDownView) findViewById(R.id.listView);
		pullDownView.setOnPullDownListener(this);
		pullDownView2 = (PullDownView) findViewById(R.id.listView2);
		pullDownView2.setOnPullDownListener(this);

		listView = pullDownView.getListView();
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);

		listView2 = pullDownView2.getListView();
		listView2.setAdapter(adapter2);
		listView2.setVerticalScrollBarEnabled(false);

		// Both lists auto-fetch more near their end; the footer starts hidden and is shown only
		// once a full page has arrived.
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		pullDownView2.enableAutoFetchMore(true, 2);
		pullDownView2.setShowHeader();
		pullDownView2.setHideFooter();
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(this);

		listView.setDividerHeight(1);
		listView2.setDividerHeight(1);

		ProgressBar.start(this, null);
		getRecord();

		rd1 = (ImageView) findViewById(R.id.rd1);
		rd2 = (ImageView) findViewById(R.id.rd2);

		all = (TextView) findViewById(R.id.all);
		ones = (TextView) findViewById(R.id.ones);

		all.setOnClickListener(this);
		ones.setOnClickListener(this);

		// The starting highlight and visibility match select's initial value of 1.
		rd1.setVisibility(View.VISIBLE);
		rd2.setVisibility(View.GONE);
		all.setTextColor(Color.GRAY);
		ones.setTextColor(getResources().getColor(R.color.title_color));
		pullDownView.setVisibility(View.VISIBLE);
		pullDownView2.setVisibility(View.GONE);
	}

	/**
	 * Requests page number page with pageSize rows; the last two task arguments are "1" and null.
	 */
	private void getRecord() {
		GuiceContainer.get(TaskManager.class).submit(
				new HealthUrineGetRecordTask(recordHandler),
				new String[] { page + "", pageSize + "", "1", null });
	}

	/**
	 * Runs for every task result, and both lists finish their pull gesture before what is checked,
	 * so a message with any other what code still ends the spinners.
	 */
	private Handler recordHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			pullDownView.RefreshComplete();
			pullDownView.notifyDidMore();

			pullDownView2.RefreshComplete();
			pullDownView2.notifyDidMore();

			if (isFirst) {
				ProgressBar.stop();
				isFirst = false;
			}
			switch (msg.what) {
			case 1:
				// On page 1 the lists are replaced rather than appended to, so a refresh drops
				// everything loaded earlier.
				if (page == 1) {
					oneRecords = new ArrayList<UrineRecord>();
					allRecords = new ArrayList<UrineRecord>();
					records = new ArrayList<UrineRecord>();
				}
				List<UrineRecord> news = (List<UrineRecord>) msg.obj;
				if (news != null && news.size() > 0) {
					records.addAll(news);
					for (UrineRecord s : news) {
						// The analysis type must parse as an integer; type 1 goes to oneRecords
						// and every other value to allRecords.
						int st = Integer.parseInt(s.getAlysisType());
						if (st == 1) {
							oneRecords.add(s);
						} else {
							allRecords.add(s);
						}
					}
					if (news.size() > 0) {
						// With pageSize 30, a reply of 30 rows moves page from 1 to 2 and shows
						// both footers, so the next onMore asks for page 2. A reply of 12 rows
						// leaves page unchanged and hides the footers. An empty reply changes
						// neither.
						if (news.size() >= pageSize) {
							page++;
							pullDownView.setShowFooter();
							pullDownView2.setShowFooter();
						} else {
							pullDownView.setHideFooter();
							pullDownView2.setHideFooter();
						}
					}
				}
				break;
			}
			// When the active tab has rows, both adapters get the current lists so a later tab
			// switch shows fresh data. When it has none, the hint text replaces both lists.
			if (select == 1) {
				if (oneRecords.size() > 0) {
					adapter.changeData(oneRecords);
					adapter.notifyDataSetChanged();
					pullDownView.setShowHeader();
					pullDownView.setVisibility(View.VISIBLE);
					pullDownView2.setVisibility(View.GONE);
					shows.setVisibility(View.GONE);
					adapter2.changeData(allRecords);
					adapter2.notifyDataSetChanged();
					pullDownView2.setShowHeader();
				} else {
					shows.setVisibility(View.VISIBLE);
					pullDownView.setVisibility(View.GONE);
					pullDownView2.setVisibility(View.GONE);
				}
			} else {
				if (allRecords.size() > 0) {
					adapter2.changeData(allRecords);
					adapter2.notifyDataSetChanged();
					pullDownView2.setShowHeader();
					pullDownView2.setVisibility(View.VISIBLE);
					pullDownView.setVisibility(View.GONE);

					adapter.changeData(oneRecords);
					adapter.notifyDataSetChanged();
					pullDownView.setShowHeader();
					shows.setVisibility(View.GONE);
				} else {
					shows.setVisibility(View.VISIBLE);
					pullDownView.setVisibility(View.GONE);
					pullDownView2.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Setting page back to 1 makes the handler discard the old lists before adding the reply.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		getRecord();
	}

	/**
	 * Fetches at the current page, which the handler already advanced after the last full page.
	 */
	@Override
	public void onMore() {
		getRecord();
	}

	/**
	 * 后退
	 */
	private View.OnClickListener mBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Position arg2 is shifted down by one to index the list, so position 1 opens the first
	 * record. The type-1 tab sends status "1"; the other tab sends status "2" plus the record's
	 * start and end dates.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.putExtra("type", "1");
		if (select == 1) {
			intent.setClass(this, UrineOnesAnalysisActivity.class);
			intent.putExtra("urineAlysisId", oneRecords.get(arg2 - 1)
					.getUrineAlysisId());
			intent.putExtra("userId", oneRecords.get(arg2 - 1).getUserId());
			intent.putExtra("status", "1");
		} else {
			intent.putExtra("urineAlysisId", allRecords.get(arg2 - 1)
					.getUrineAlysisId());
			intent.setClass(this, UrineOnesAnalysisActivity.class);
			intent.putExtra("status", "2");
			intent.putExtra("userId", allRecords.get(arg2 - 1).getUserId());
			intent.putExtra("start", allRecords.get(arg2 - 1).getStartDate());
			intent.putExtra("end", allRecords.get(arg2 - 1).getEndDate());
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab button rebinds its adapter to the current list and swaps highlight and
		// visibility. It falls back to the hint text when that list is empty, then records the tab
		// in select.
		case R.id.all:
			adapter2.changeData(allRecords);
			adapter2.notifyDataSetChanged();
			pullDownView2.setShowHeader();

			ones.setTextColor(Color.GRAY);
			all.setTextColor(getResources().getColor(R.color.title_color));
			rd1.setVisibility(View.GONE);
			rd2.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.GONE);
			pullDownView2.setVisibility(View.VISIBLE);
			if (allRecords.size() > 0) {
				shows.setVisibility(View.GONE);
			} else {
				pullDownView2.setVisibility(View.GONE);
				shows.setVisibility(View.VISIBLE);
			}
			select = 2;

			break;
		case R.id.tvRests:
			startActivity(new Intent(this, UrineMyAnalysisActivity.class));
			break;
		case R.id.ones:
			adapter.changeData(oneRecords);
			adapter.notifyDataSetChanged();
			pullDownView.setShowHeader();

			ones.setTextColor(getResources().getColor(R.color.title_color));
			all.setTextColor(Color.GRAY);
			rd1.setVisibility(View.VISIBLE);
			rd2.setVisibility(View.GONE);
			pullDownView.setVisibility(View.VISIBLE);
			pullDownView2.setVisibility(View.GONE);
			if (oneRecords.size() > 0) {
				shows.setVisibility(View.GONE);
			} else {
				pullDownView.setVisibility(View.GONE);
				shows.setVisibility(View.VISIBLE);
			}
			select = 1;

			break;
		}
	}
}
