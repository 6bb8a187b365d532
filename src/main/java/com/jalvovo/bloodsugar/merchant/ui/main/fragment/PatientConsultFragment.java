/*
 * Shows a doctor's message cards in a pull-to-refresh list, with a two-page image gallery above
 * it. load() submits a card query for the configured user, and the shared handler either replaces
 * or extends the list depending on which page was requested, then shows or hides the footer.
 * Clicking a card dispatches on its type string. Some types mark the card as read through
 * CareUpdateTask, and some open another screen. The list reloads from page 1 on creation, on every
 * resume, on pull-down, and after a type "1" card has been marked read.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorTopData;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCard;
import com.jalvovo.bloodsugar.merchant.ui.BaseFragment;
import com.jalvovo.bloodsugar.merchant.ui.consult.ConsultListActivity;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.CareUpdateTask;
import com.jalvovo.bloodsugar.merchant.ui.consultation.ConsultationHistoryActivity;
import com.jalvovo.bloodsugar.merchant.ui.engage.EngageActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.adaptey.MainDoctorTopAdapter;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.adaptey.PatientConsultFragmentAdaptey;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.asynctask.DoctorTopTask;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.asynctask.GetQueryDoctCardask;
import com.jalvovo.bloodsugar.merchant.ui.mine.bank.AddBankActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.activity.UrineMainActivity;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class PatientConsultFragment extends BaseFragment implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	private View view;
	private PullDownView pullDownView;
	private ListView listView;
	private PatientConsultFragmentAdaptey adapter;
	/**
	 * page is the next page to fetch, and it only advances when a full page of pageSize items
	 * arrives. requestPage holds the value page had when load() ran, so the handler knows whether
	 * a response belongs to the first page.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int requestPage = 1;

	/**
	 * Stays null until the first successful response for page 1 creates it, and onItemClick reads
	 * it directly.
	 */
	private List<queryDoctCard> queryDoctCards;
	private ImageView iv1;
	private ImageView iv2;
	public GuideGallery images_ga;// 图片轮播控件

	int gallerypisition = 0;

	private MainDoctorTopAdapter imageAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_patient_consult_fragment,container, false);

		initview(view);
		init();
		return view;
	}

	private void initview(View view) {
		pullDownView = (PullDownView) view.findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setDividerHeight(10);
		adapter = new PatientConsultFragmentAdaptey(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		pullDownView.setHideFooter();
		page = 1;
		load();
	}

	public void load() {
		// Saves the page value now, because page can change before the asynchronous result reaches
		// the handler. Only the user id is passed to the query task.
		requestPage = page;
		GuiceContainer.get(TaskManager.class).submit(new GetQueryDoctCardask(handler),
				GuiceContainer.get(Configure.class).getUserId());
	}
	
	/**
	 * 点击
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		System.out.println("点击的是" + i + "I-1--" + (i - 1));
		// List positions are one ahead of queryDoctCards: position 3 maps to card index 2. Types
		// not listed here are ignored.
		if(queryDoctCards.get(i-1).getCardType().equals("1")){
			//修改消息状态后刷新
			GuiceContainer.get(TaskManager.class).submit(
					new CareUpdateTask(new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (msg.what == 1) {
								Logger.i("消息状态修改成功:%s", "");
								// Reloads from page 1 once the status change succeeds, so the
								// updated card state is shown.
								page = 1;
								load();
							} else {
								Logger.e("消息状态修改失败:%s", "");
							}
							return false;
						}
					})), queryDoctCards.get(i-1).getCardId(),"1");
		}else if(queryDoctCards.get(i-1).getCardType().equals("2")){
			//点击的是重要咨询
			Intent intent = new Intent(getActivity(), ConsultListActivity.class);
			getActivity().startActivity(intent);
			
		}else if(queryDoctCards.get(i-1).getCardType().equals("3")){
			//点击的是代言
			Intent intent = new Intent(getActivity(), EngageActivity.class);
			// Passes the card type itself, here "3", as the "type" extra.
			intent.putExtra("type", queryDoctCards.get(i-1).getCardType());
			getActivity().startActivity(intent);
			
		}else if(queryDoctCards.get(i-1).getCardType().equals("4")){
			//点击的是尿血检
			GuiceContainer.get(TaskManager.class).submit(
					new CareUpdateTask(new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (msg.what == 1) {
								Logger.i("消息状态修改成功:%s", "");
							} else {
								Logger.e("消息状态修改失败:%s", "");
							}
							return false;
						}
					})), queryDoctCards.get(i-1).getCardId(),"1");
			// The screen opens straight away, without waiting for the status update to finish.
			Intent intent = new Intent(getActivity(), UrineMainActivity.class);
			intent.putExtra("type", queryDoctCards.get(i-1).getCardType());
			getActivity().startActivity(intent);
			
		}else if(queryDoctCards.get(i-1).getCardType().equals("5")){
			//点击绑定银行卡
			//修改消息状态
			GuiceContainer.get(TaskManager.class).submit(
					new CareUpdateTask(new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (msg.what == 1) {
								Logger.i("消息状态修改成功:%s", "");
							} else {
								Logger.e("消息状态修改失败:%s", "");
							}
							return false;
						}
					})), queryDoctCards.get(i-1).getCardId(),"1");
			
			Intent intent = new Intent(getActivity(), AddBankActivity.class);
			getActivity().startActivity(intent);
		}else if(queryDoctCards.get(i-1).getCardType().equals("6")){
			//点击会诊
			Intent intent = new Intent(getActivity(), ConsultationHistoryActivity.class);
			intent.putExtra("type",queryDoctCards.get(i-1).getCardType());
			getActivity().startActivity(intent);
			
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		load();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Ends both the refresh and load-more states before checking the result, so the
			// indicators stop even when the request fails.
			pullDownView.RefreshComplete();
			pullDownView.notifyDidMore();
			pullDownView.setShowHeader();
			if (msg.what == 1) {
				// A page-1 response starts a fresh list, and any other page is appended to the
				// existing cards.
				if (requestPage == 1) {
					page = 1;
					queryDoctCards = new ArrayList<queryDoctCard>();
					
				}
				List<queryDoctCard> doctors = (List<queryDoctCard>) msg.obj;
				if (doctors != null && doctors.size() > 0) {
					queryDoctCards.addAll(doctors);
					// A full page means more data may exist. With pageSize 10, a result of 10
					// cards moves page from 1 to 2 and shows the footer, while a result of 7 hides
					// it.
					if (doctors.size() >= pageSize) {
						page++;
						pullDownView.setShowFooter();
					} else {
						pullDownView.setHideFooter();
					}
				} else {
					pullDownView.setHideFooter();
				}
				
				// The adapter receives the same list instance that later appends keep adding to.
				adapter.changeData(queryDoctCards);
				adapter.notifyDataSetChanged();
			} else {
				// On failure the cards already shown stay as they are, and only the footer is
				// hidden.
				pullDownView.setHideFooter();
			}
			return false;
		}
	});

	@Override
	public void onMore() {
		// 此查询不分页，每次取回全部，没有更多可加载
		pullDownView.notifyDidMore();
		// Hiding the footer stops further load-more triggers from this view.
		pullDownView.setHideFooter();
	}

	private void init() {
		iv1 = (ImageView) view.findViewById(R.id.iv_1);
		iv2 = (ImageView) view.findViewById(R.id.iv_2);
		images_ga = (GuideGallery) view.findViewById(R.id.image_wall_gallery);
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Maps any gallery position onto the two indicator dots: position 5 gives 1 and
				// highlights iv2, while position 4 gives 0 and highlights iv1.
				changePointView(arg2 % 2);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		images_ga.setImageActivity(this);
		// Highlights the first indicator before the gallery has reported any selection.
		changePointView(0);
		imageAdapter = new MainDoctorTopAdapter(getActivity());
		images_ga.setAdapter(imageAdapter);
		loadTop();
	}

	public void changePointView(int cur) {
		// Skips the update while the fragment is not attached to an activity. Values other than 0
		// and 1 change nothing.
		if (getActivity() != null) {
			switch (cur) {
				case 0:
					iv2.setImageResource(R.drawable.main_doctor_top_nor);
					iv1.setImageResource(R.drawable.main_doctor_top_pre);
					break;
				case 1:
					iv1.setImageResource(R.drawable.main_doctor_top_nor);
					iv2.setImageResource(R.drawable.main_doctor_top_pre);
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets to page 1 and reloads, so the list is current when the user comes back from any
		// of the screens opened by a click.
		page = 1;
		load();
	}
	
	public void loadTop() {
		GuiceContainer.get(TaskManager.class).submit(new DoctorTopTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only a successful result replaces the gallery data, so a failed request leaves
				// the current images in place.
				if (msg.what == 1) {
					imageAdapter.changeDoctor((DoctorTopData)msg.obj);
				}
				return false;
			}
		})));
	}
}
