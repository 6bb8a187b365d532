/*
 * Lists advice entries for the user id passed in, paged ten at a time with pull-to-refresh and
 * fetch-more. load submits DoctorProposeTask with the current page; the shared handler either
 * replaces the list on page 1 or appends, and advances page only when a full page arrives. Tapping
 * an entry opens the detail screen, the add button opens DoctorAddActivity with request code 300,
 * and a long press asks for confirmation and deletes the entry through DoctorDelTask, removing it
 * locally on success.
 */
package com.jalvovo.bloodsugar.merchant.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.doctor.adapter.DoctorAdapter;
import com.jalvovo.bloodsugar.merchant.ui.doctor.anynctask.DoctorDelTask;
import com.jalvovo.bloodsugar.merchant.ui.doctor.anynctask.DoctorProposeTask;
import com.jalvovo.bloodsugar.merchant.ui.mine.popup.DelBlogPopup;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class DoctorProposeActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemLongClickListener{
    private PullDownView pullDownView;
    private ListView listView;
    private DoctorAdapter adapter;
	private List<DoctorDto> expertForumDtoList;
	private String userId;
    /**
     * Next page to request; reset to 1 on refresh and after a successful add.
     */
    private int page;
    /**
     * A reply of this many items or more counts as a full page and means more may follow.
     */
    private int pageSize=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorpropose_layout);
		userId = getIntent().getStringExtra("userId");
		init();
	}
	private void init() {
		((TextView)findViewById(R.id.mTitle)).setText("医师建议");
		pullDownView = (PullDownView) findViewById(R.id.list);
	    pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		adapter = new DoctorAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		// Page 1 makes the handler start a fresh list for the first load.
		page = 1;
		load();
		findViewById(R.id.add_doctor).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}
	private void load() {
		ProgressBar.start(this, null);
		// Page and page size are sent as strings.
		GuiceContainer.get(TaskManager.class).submit(new DoctorProposeTask(handler), this.userId, page + "",pageSize + "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode:"+requestCode+"requestCode:"+requestCode);
		// Both codes must be 300: the request code set in onClick and the result code
		// DoctorAddActivity sets on success, so a cancelled add causes no reload.
		if(requestCode ==300 && resultCode==300){
			page = 1;
			load();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		// The list position is shifted down by one to index the adapter, so the row at position 1
		// opens item 0.
		intent.putExtra("obj", adapter.getItem(arg2-1));
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		page = 1;
		load();
	}

	@Override
	public void onMore() {
		// Uses page as already advanced by the last full reply, so the next page is fetched.
		load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_doctor://添加建议
			Intent intent = new Intent(this,DoctorAddActivity.class);
			intent.putExtra("userId", userId);
			startActivityForResult(intent, 300);
			break;
		case R.id.btnBack://返回
			finish();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// Same one-row shift as onItemClick.
		final int position = arg2-1;
		delPop(position);
		return true;
	}
	/**删除弹出框*/
	private void delPop(final int position) {
		DelBlogPopup delPopup = new DelBlogPopup(this, new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
             	    // Any message from the confirmation popup starts the delete.
             	    ProgressBar.startLogin(DoctorProposeActivity.this);
            		getTaskManager().submit(new DoctorDelTask(new Handler(new Handler.Callback() {
    					
    					@Override
    					public boolean handleMessage(Message msg) {
    						ProgressBar.stop();
    						if(msg.what == 1){
    							// Removing by position relies on expertForumDtoList being the list
    							// last given to the adapter.
    							expertForumDtoList.remove(position);
    							adapter.changeData(expertForumDtoList);
    							adapter.notifyDataSetChanged();
    						}else{
    							Alert.show(DoctorProposeActivity.this, "删除失败");
    						}
    						return false;
    					}
    				})), adapter.getItem(position).getDoctAdviceId());
				return false;
			}
		}), "您确定删除该建议?");
		delPopup.show();
	}
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			ProgressBar.stop();
		 // The pull view is reset on both success and failure so its spinners stop.
		 pullDownView.RefreshComplete();
       	 pullDownView.notifyDidMore();
       	 pullDownView.setShowHeader();
			if (msg.what == 1) {
				if (page == 1) {
					// Page 1 replaces the old entries; later pages append to the same list.
					expertForumDtoList = new ArrayList<DoctorDto>();
				}
				List<DoctorDto> newDoctor = (List<DoctorDto>) msg.obj;
				if (newDoctor != null && newDoctor.size() > 0) {
					expertForumDtoList.addAll(newDoctor);
			         // With pageSize 10, a reply of 10 items moves page from 1 to 2 and shows the
			         // footer; a reply of 7 hides it and leaves page unchanged.
			         if (newDoctor.size() >= pageSize) {
			        	 page ++;
			        	 pullDownView.setShowFooter();
			         } else {
			        	 pullDownView.setHideFooter();
			         }
			    } else {
			    	 pullDownView.setHideFooter();
			    }
			        	 // The adapter is refreshed even when the reply is empty, so a refresh
			        	 // that returns nothing still shows the current list.
			        	 adapter.changeData(expertForumDtoList);
					     adapter.notifyDataSetChanged();
			} else {
				pullDownView.setHideFooter();
				// On failure msg.obj's text is shown and the footer hidden.
				Alert.show(DoctorProposeActivity.this, msg.obj.toString());
			}
			return false;
		}
	});
}
