/*
 * Shows a paged list of profit records with totals, optionally filtered by a start and end date.
 * init wires the views, sets page to 1 and selectTime to the current "yyyy-MM" month, then calls
 * load, which shows a progress bar and submits a MyIncomeTask through TaskManager. The task's
 * Message comes back to loadHandler, which fills the totals and either replaces or extends
 * profitDtoList depending on page. Date picks from the shared YearMonthDayPopup reach the change
 * callback, which uses the start flag set in onClick to choose the end to update. onRefresh and
 * onMore reuse load with page reset or already advanced.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.ProfitDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.ProfitSumDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.adapter.MyIncomeAdapter;
import com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask.MyIncomeTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;
import com.jalvovo.bloodsugar.merchant.view.popup.YearMonthDayPopup;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的收益
 */
public class MyIncomeActivity extends BaseActivity implements View.OnClickListener, PullDownView.OnPullDownListener{
	private ListView listView;
	private MyIncomeAdapter adapter;
	private TextView money,month,myincome_money,tv_start_time,tv_end_time;
	private View ll_parent;
	/**
	 * Next page to request: reset to 1 by refresh and date changes, and incremented in loadHandler
	 * only when a full page returns.
	 */
	private int page;
	/**
	 * Also the threshold loadHandler uses to decide whether another page may exist.
	 */
	private int pageSize=15;
	private PullDownView pullDownView;
	private ImageView ivRests;
	private String startTime, endTime;			//开始时间，结束时间
	/**是否正在选择开始时间**/
	private boolean start;
	private YearMonthDayPopup yearMonthDayPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myincome_layout);
		init();
	}
	/**
	 * 初始化
	 */
	private void init(){
		((TextView) findViewById(R.id.mTitle)).setText("我的收益");
		findViewById(R.id.btnBack).setOnClickListener(this);
		ivRests=(ImageView)findViewById(R.id.ivRests);
		ivRests.setImageResource(R.drawable.addbank_icon);
		ivRests.setVisibility(View.VISIBLE);
		ivRests.setOnClickListener(this);
		findViewById(R.id.myincome_query_image).setOnClickListener(this);
		
		myincome_money=(TextView)findViewById(R.id.myincome_money);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_start_time.setOnClickListener(this);
    	tv_end_time = (TextView) findViewById(R.id.tv_end_time);
    	tv_end_time.setOnClickListener(this);
		// handler is a field initializer, so it is already assigned before onCreate reaches this
		// line.
		yearMonthDayPopup = new YearMonthDayPopup(this, handler);
		ll_parent = findViewById(R.id.ll_parent);
		pullDownView=(PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		listView=pullDownView.getListView();
		adapter=new MyIncomeAdapter(this);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true,2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		page=1;
		month=(TextView)findViewById(R.id.month);
		money=(TextView)findViewById(R.id.money);
		long time=System.currentTimeMillis(); 
		// With no range chosen, this month key is the only date filter sent on the first load;
		// startTime and endTime are still null.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM"); 
		selectTime=format.format(time);
		
		load(selectTime, startTime, endTime, page+"", pageSize+"");
	}
	private MyInfoBasePopup.Change handler = new MyInfoBasePopup.Change() {
		@Override
		public void change(int flag, String time, int arg1) {
			// The picked value goes through formatYear (date plus midnight time), then back to the
			// day format for display and querying.
			String date = formatYear(time);
			if (start) {
				startTime=AbDateUtil.getStringByFormat(date, AbDateUtil.dateFormatYMD);
				tv_start_time.setText(startTime);
			} else {
				endTime=AbDateUtil.getStringByFormat(date, AbDateUtil.dateFormatYMD);
				tv_end_time.setText(endTime);
			}
			// A query runs only once both ends are set; picking just one end only updates its
			// label.
			if(StringUtils.isNotEmpty(endTime)&&StringUtils.isNotEmpty(startTime)){
				// Both ends become yyyyMMdd integers, where year-month-day digit order makes
				// numeric order match chronological order.
				int iStartTime = Integer.parseInt(AbDateUtil.getStringByFormat(startTime+" 00:00:00", "yyyyMMdd"));
				int iEndTime = Integer.parseInt(AbDateUtil.getStringByFormat(endTime+" 00:00:00", "yyyyMMdd"));
				// A start after the end only raises an alert; no request is sent, and the list
				// keeps its old data.
				if (iStartTime > iEndTime) {
					Alert.show(MyIncomeActivity.this, getString(R.string.normal_time_search));
				} else {
					page=1;
					ProgressBar.start(MyIncomeActivity.this, null);
					if (StringUtils.isNotEmpty(endTime)) {
						// Drops the last three characters, so a yyyy-MM-dd end date becomes the
						// yyyy-MM month key that load sends first.
						selectTime=endTime.substring(0, endTime.length()-3);
						load(selectTime, startTime,endTime, page+"", pageSize+"");
					}
				}
			}
		}
	};
	
	/**
	 * Receives the Message posted from MyIncomeTask.onPostExecute; what == 1 carries a
	 * ProfitSumDto, and any other value carries error text in obj.
	 */
	private Handler loadHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			ProgressBar.stop();
			if(message.what==1){
				ProfitSumDto dto=(ProfitSumDto) message.obj;
				myincome_money.setText(dto.getTotalRevenue());
				if(StringUtils.isNotEmpty(dto.getMonthProfit())){
					money.setText("收益："+dto.getMonthProfit()+"元");
				}else{
					money.setText("收益： 0元");
				}
				// The month label shows the chosen end date when a range exists, otherwise the
				// current month key.
				if(StringUtils.isNotEmpty(endTime)){
					month.setText(endTime);
				}else{
					month.setText(selectTime);
				}
				// Page 1 replaces the list and later pages append. For example, 15 rows advance
				// page to 2 and show the footer; if page 2 then returns 7 rows, the list holds 22,
				// the footer hides and page stays 2.
				if(page==1){
					profitDtoList=new ArrayList<ProfitDto>();
				}
				profitDtoList.addAll(dto.getpList());
				if(dto.getpList().size()>=pageSize){
					page++;
					pullDownView.setShowFooter();
				}else{
					pullDownView.setHideFooter();
				}
				adapter.changeData(profitDtoList);
				adapter.notifyDataSetChanged();
			}else {
				Alert.show(MyIncomeActivity.this,message.obj.toString());
			}
			ProgressBar.stop();
			// Both pull states are closed on success and on error, so the header and footer never
			// stay in loading mode.
			pullDownView.RefreshComplete();
			pullDownView.notifyDidMore();
			pullDownView.setShowHeader();
			return false;
		}
	});
	private String selectTime;
	/**
	 * Null until the first successful page-1 response creates it.
	 */
	private List<ProfitDto> profitDtoList;
	/**
	 * 查询
	 */
	private void load(String date,String startTime,String endTime,String page,String pageSize) {
		ProgressBar.start(this, "");
	    GuiceContainer.get(TaskManager.class).submit(new MyIncomeTask(loadHandler), new String[]{date,startTime,endTime,page,pageSize});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time://开始
			start = true;
			if (StringUtils.isNotEmpty(startTime)) {
				yearMonthDayPopup.show(ll_parent, startTime);
			} else {
				yearMonthDayPopup.show(ll_parent, AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
			}
			break;
		case R.id.tv_end_time://结束
			start = false;
			if (StringUtils.isNotEmpty(endTime)) {
				yearMonthDayPopup.show(ll_parent, endTime);
			} else {
				yearMonthDayPopup.show(ll_parent, AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMD));
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.ivRests:
			startActivity(new Intent(this, AddBankActivity.class));
			break;
		case R.id.myincome_query_image://?疑问
			startActivity(new Intent(this, BillDoubtActivity.class));
			break;
		}
	}
	@Override
	public void onRefresh() {
		page=1;
	    load(selectTime,startTime, endTime,page+"", pageSize+"");
	}
	@Override
	public void onMore() {
		load(selectTime,startTime, endTime, page+"", pageSize+"");
	}
	/**
	 * 格式化时间
	 * 
	 * @param param
	 * @return
	 */
	private String formatYear(String param) {
		String str = "";
		if (!param.trim().equals(null) && param != "") {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date t = parseDate(param, "yyyy-MM-dd");
			str = sf.format(t);
		}
		return str;
	}
	/**
	 * 解析日期
	 * 
	 * @param str
	 * @param parsePattern
	 * 
	 * @return
	 */
	private Date parseDate(String str, String parsePattern) {
		Date date = null;
		if (str != null && !"".equals(str)) {
			try {
				SimpleDateFormat parser = new SimpleDateFormat(parsePattern);
				ParsePosition pos = new ParsePosition(0);
				// 有时解析不正确,返回null
				date = parser.parse(str, pos);
				if (date == null || pos.getIndex() != str.length()) {
					date = null;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				date = null;
			}
		}
		return date;
	}
}
