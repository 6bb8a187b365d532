/*
 * Shows one patient's profile header and a list of their recent health records. From here the
 * doctor can open a record, message the patient, change the patient's disease degree and schedule
 * a follow-up. onCreate reads the patient id from the launching intent and starts two background
 * tasks through the task manager: one fills the header with name, day count, avatar and disease
 * degree, and the other fills the record list. Each task reports back through a Handler callback
 * on the UI thread, where what equal to 1 means success and otherwise obj carries error text shown
 * in an alert. The degree code is held both as shown and as last confirmed, so a failed update can
 * restore it.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.db.dao.FzDao;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientDetailTop;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerParent;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.consult.ConsultActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.adapter.PatientDetailAdapter;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.FzTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.PatientTrendsTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.SelectDoctUserprofileTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.UpdateDiseaseDegreeTask;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.FzOkPopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.FzPopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.PatientDetailPopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.PatientDiseasePopup;
import com.jalvovo.bloodsugar.merchant.ui.urine.activity.HealthUrineFinallyActivity;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import java.util.List;

public class PatientDetailActivity extends BaseActivity implements
		PatientManagerParent.Type, View.OnClickListener,
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	private PullDownView pullDownView;
	private PatientDetailAdapter adapter;
	private TextView tv_list_hint;

	private TextView tvName;
	private TextView tvService;
	private TextView tvDay;
	private TextView tvDayDw;
	private TextView tvNumber;
	private TextView tvNumberDw;
	private TextView tvDiseaseGegree;
	private Button btnSendMessage;

	private PatientDetailPopup popup;
	private FzPopup fzPopup;
	private FzOkPopup fzOkPopup;

	private PatientDiseasePopup patientDiseasePopup;

	/**
	 * Degree code currently shown on screen; oldType holds the last value the server confirmed.
	 */
	private int type = 0;
	private int oldType = 0;
	/**
	 * Becomes true only after the header loads successfully, and until then taps on the degree
	 * label are ignored.
	 */
	private boolean flag = false;

	/**
	 * Patient id from the launching intent's userId extra, sent with every task and forwarded to
	 * each screen opened from here.
	 */
	private String userId;

	private FzDao fzDao;

	private View parent;

	private AsyncAvatarView mPortrait;

	/**
	 * Top offset of the window content area, measured when a popup is first created and used to
	 * place popups below the title bar.
	 */
	private int contentTop;

	private String name;

	private View llTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_detail_layout);
		userId = getIntent().getStringExtra("userId");
		initView();
		// The animation is set up before either load because both load callbacks call
		// stopAnimation.
		initAnimation();
		load();
		loadTop();

	}

	/**
	 * Builds the follow-up time picker. When a time is picked it shows the progress animation and
	 * submits a follow-up task with the patient id and that time. On success the id is recorded in
	 * the local follow-up store and the confirmation popup is shown, so later menu taps go
	 * straight to the confirmation; on failure the error text is shown.
	 */
	private void fz() {

		fzPopup = new FzPopup(this, new FzPopup.PopChangeInterface() {
			@Override
			public void change(String time) {
				PatientDetailActivity.this.startAnimation();
				GuiceContainer.get(TaskManager.class).submit(
						new FzTask(new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								PatientDetailActivity.this.stopAnimation();
								if (msg.what == 1) {
									fzDao.add(userId);
									fzOkPopup.show(parent);
								} else {
									Alert.show(PatientDetailActivity.this,
											msg.obj.toString());
								}
								return false;
							}
						})),
						new String[] {
								userId,
								time });
			}
		});
	}

	/**
	 * The confirmation popup and follow-up store are created before fz because the picker's
	 * callback uses both.
	 */
	private void initView() {
		fzOkPopup = new FzOkPopup(this);
		fzDao = new FzDao();

		fz();

		parent = findViewById(R.id.parent);

		findViewById(R.id.btnBack).setOnClickListener(this);
		((TextView) findViewById(R.id.mTitle))
				.setText(getString(R.string.patient_detail_title));

		llTitle = findViewById(R.id.rl_title);

		ImageView ivRests = (ImageView) findViewById(R.id.ivRests);
		ivRests.setOnClickListener(this);
		// 0 is View.VISIBLE, so the menu icon is shown on the right of the title bar.
		ivRests.setVisibility(0);
		ivRests.setImageResource(R.drawable.patient_detail_right_icon);

		adapter = new PatientDetailAdapter(this);
		tv_list_hint = (TextView) findViewById(R.id.tv_list_hint);
		pullDownView = (PullDownView) findViewById(R.id.list);
		pullDownView.setOnPullDownListener(this);
		ListView listView = pullDownView.getListView();
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		pullDownView.enableAutoFetchMore(true, 2);
		pullDownView.setShowHeader();
		// The footer stays hidden because onMore loads nothing, so the record list is never paged.
		pullDownView.setHideFooter();
		listView.setOnItemClickListener(this);

		tvDiseaseGegree = (TextView) findViewById(R.id.tv_disease_gegree);
		tvDiseaseGegree.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDay = (TextView) findViewById(R.id.tv_service_day);
		tvNumber = (TextView) findViewById(R.id.tv_service_number);
		tvNumberDw = (TextView) findViewById(R.id.tv_service_number_dw);
		tvDayDw = (TextView) findViewById(R.id.tv_service_day_dw);
		tvService = (TextView) findViewById(R.id.tv_service);

		findViewById(R.id.iv_right).setOnClickListener(this);

		mPortrait = (AsyncAvatarView) findViewById(R.id.mPortrait);

		// Forces the avatar to a square whose side is the head_doctor dimension truncated to whole
		// pixels.
		ViewGroup.LayoutParams lp = mPortrait.getLayoutParams();
		int width = (int) getResources().getDimension(R.dimen.head_doctor);
		lp.width = width;
		lp.height = width;
		mPortrait.setLayoutParams(lp);
		mPortrait.setScalaPixel(0);
		mPortrait.setMaxHeight(width);
		mPortrait.setMaxWidth(width);
		mPortrait.setOptions(width, width);

		mPortrait.setOnClickListener(this);

		btnSendMessage = (Button) findViewById(R.id.btn_send_message);
		btnSendMessage.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.iv_right:
		// Both the arrow and the avatar open the info screen with the id and the name set by
		// loadTop; name is still null if the header has not loaded yet.
		case R.id.mPortrait: {
			Intent intent = new Intent(PatientDetailActivity.this,
					PatientInfoActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("name", name);
			startActivity(intent);
		}
			break;
		case R.id.ivRests:
			// The menu popup is created once. Its callback shows the confirmation popup when this
			// patient already has a recorded follow-up, and otherwise shows the time picker
			// anchored at the tapped icon.
			if (popup == null) {
				popup = new PatientDetailPopup(this, userId, new Handler(
						new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								if (fzDao.isFz(userId)) {
									fzOkPopup.show(parent);
								} else {
									fzPopup.show(view);
								}
								return false;
							}
						}));
				contentTop = getWindow().findViewById(android.R.id.content)
						.getTop();
			}
			// Places the menu just below the title bar, at the title height plus the content top.
			popup.show(view, llTitle.getHeight() + contentTop);
			break;
		case R.id.btn_send_message:
			Intent intent = new Intent(this, ConsultActivity.class);
			// The chat screen receives the id under the lowercase key userid, not the userId key
			// used for the other screens.
			intent.putExtra("userid", userId);
			startActivity(intent);
			break;
		case R.id.tv_disease_gegree:
			// Nothing happens until loadTop succeeds, since type and the header text are not set
			// before then.
			if (flag) {
				if (patientDiseasePopup == null) {
					patientDiseasePopup = new PatientDiseasePopup(this,
							new Handler(new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									// The picker's message code becomes the new degree and the
									// label updates at once. A server update is sent only when the
									// code differs from the last confirmed value.
									type = msg.what;
									initText();
									if (oldType != type) {
										submitType();
									}
									return false;
								}
							}));
					contentTop = getWindow().findViewById(android.R.id.content)
							.getTop();
				}
				String name = tvName.getText().toString();
				String gegree = tvDiseaseGegree.getText().toString();
				patientDiseasePopup.show(view, contentTop, name, gegree);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		load();
	}

	@Override
	public void onMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// The click position is one ahead of the adapter index, so position 1 selects adapter item
		// 0.
		final MainDto item = adapter.getItem(position - 1);
		// The card type picks the detail screen. Sugar, pressure, weight and haemoglobin cards
		// hand the clicked record over through ActivitiesManager before starting. Food and sport
		// pass its entry time, the urine card passes only its data id, and the medication and
		// measurement types open the general patient screen. Unknown types do nothing.
		switch (item.getCardType()) {
		// 血糖
		case 0x01:
			Intent card1 = new Intent(this, CardSugerActivity.class);
			card1.putExtra("userId", userId);
			ActivitiesManager.getInstance().setMainDto(item);
			startActivity(card1);
			break;
		// 血压
		case 0x02:
			Intent card2 = new Intent(this, CardPressuerActivity.class);
			card2.putExtra("userId", userId);
			ActivitiesManager.getInstance().setMainDto(item);
			startActivity(card2);
			break;
		// 饮食
		case 0x03:
			Intent foodIntent = new Intent(this, FoodInputActivity.class);
			foodIntent.putExtra("userId", userId);
			foodIntent.putExtra("time", item.getEntryTime());
			startActivity(foodIntent);
			break;
		// 运动
		case 0x04: {
			Intent sportIntent = new Intent(this, CardSportActivity.class);
			sportIntent.putExtra("userId", userId);
			sportIntent.putExtra("time", item.getEntryTime());
			startActivity(sportIntent);
		}
			break;
		// 服药
		case 0x05: {
			Intent drugIntent = new Intent(this, PatientNormalActivity.class);
			drugIntent.putExtra("userId", userId);
			startActivity(drugIntent);
		}
			break;
		// 体重
		case 0x06: {
			Intent weight = new Intent(this, CarWeightActivity.class);
			weight.putExtra("userId", userId);
			ActivitiesManager.getInstance().setMainDto(item);
			startActivity(weight);
		}
			break;
		// 高血压测量
		case 0x07: {
			Intent bpIntent = new Intent(this, PatientNormalActivity.class);
			bpIntent.putExtra("userId", userId);
			startActivity(bpIntent);
		}
			break;
		// 血糖测量
		case 0x08: {
			Intent bgIntent = new Intent(this, PatientNormalActivity.class);
			bgIntent.putExtra("userId", userId);
			startActivity(bgIntent);
		}
			break;
		// 胰岛素注射
		case 0x09: {
			Intent itsIntent = new Intent(this, PatientNormalActivity.class);
			itsIntent.putExtra("userId", userId);
			startActivity(itsIntent);
		}
			break;
		// 尿常规
		case 0x0A: {
			Intent urineIntent = new Intent(this,
					HealthUrineFinallyActivity.class);
			urineIntent.putExtra("id", item.getDataId());
			startActivity(urineIntent);
		}
			break;

		case 0x24:
			Intent glycosylateIntent = new Intent(this,
					CardHemoglobinActivity.class);
			glycosylateIntent.putExtra("userId", userId);
			ActivitiesManager.getInstance().setMainDto(item);
			startActivity(glycosylateIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the degree code to its label: 0 normal, 1 serious, 2 moderate, 3 mild. Any other code
	 * leaves the label unchanged.
	 */
	private void initText() {
		if (type == 0) {
			tvDiseaseGegree.setText(getString(R.string.patient_nor));
		} else if (type == 1) {
			tvDiseaseGegree.setText(getString(R.string.patient_serious));
		} else if (type == 3) {
			tvDiseaseGegree.setText(getString(R.string.patient_mild));
		} else if (type == 2) {
			tvDiseaseGegree.setText(getString(R.string.patient_moderate));
		}
	}

	/**
	 * Sends the degree in type, which the label already shows. On success an update broadcast is
	 * sent and oldType takes the new value; on failure type and the label roll back to oldType.
	 * Example: with oldType 0, a pick of 1 shows serious; if the task fails, type returns to 0 and
	 * the label to normal.
	 */
	private void submitType() {
		this.startAnimation();
		getTaskManager().submit(
				new UpdateDiseaseDegreeTask(new Handler(
						new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								if (msg.what == 1) {
									PatientDetailActivity.this.stopAnimation();
									Intent intent = new Intent();
									intent.setAction("update");
									PatientDetailActivity.this
											.sendBroadcast(intent);
									oldType = type;
								} else {
									PatientDetailActivity.this.stopAnimation();
									type = oldType;
									initText();
									Alert.show(PatientDetailActivity.this,
											msg.obj.toString());
								}
								return false;
							}
						})), new String[] { userId, String.valueOf(type) });
	}

	/**
	 * Fills the header from the patient profile and sets flag so the degree picker can open.
	 */
	private void loadTop() {
		getTaskManager().submit(
				new SelectDoctUserprofileTask(new Handler(
						new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								PatientDetailActivity.this.stopAnimation();
								if (msg.what == 1) {
									flag = true;
									PatientDetailTop dto = (PatientDetailTop) msg.obj;
									// Shows the name when present and falls back to the user name
									// otherwise.
									if (StringUtils.isNotEmpty(dto.getName())) {
										tvName.setText(dto.getName());
										name = dto.getName();
									} else {
										tvName.setText(dto.getUserName());
										name = dto.getName();
									}
									// An empty degree counts as 0; a non-empty value must be a
									// number for parseInt.
									if (StringUtils
											.isEmpty(dto.getDiseaseDegree())) {
										type = 0;
									} else {
										type = Integer.parseInt(dto
												.getDiseaseDegree());
									}
									// The server's value becomes the confirmed baseline that later
									// failed updates roll back to.
									oldType = type;
									initText();
									// Shows the free days when there are any and the plain day
									// count otherwise, both with the 天 unit; the number fields are
									// cleared in either case.
									if (dto.getFreeDay() > 0) {
										tvDay.setText(dto.getFreeDay() + "");
										tvDayDw.setText("天");
										tvNumber.setText("");
										tvNumberDw.setText("");
									} else {
										tvNumber.setText("");
										tvNumberDw.setText("");
										tvDay.setText(dto.getDay() + "");
										tvDayDw.setText("天");
									}

									if (StringUtils.isNotEmpty(dto
											.getHeadPortrait())) {
										mPortrait.setImageHttpURL(dto
												.getHeadPortrait());
									}
								} else {
									Alert.show(PatientDetailActivity.this, msg.obj
											.toString());
								}
								return false;
							}
						})), new String[] { userId });
	}

	/**
	 * Loads the record list, sending the patient id followed by five empty strings. The callback
	 * also ends the pull-to-refresh state. Rows are replaced only on success with a non-null list,
	 * so a failure keeps the old rows, and the empty hint follows the adapter's count either way.
	 */
	private void load() {
		getTaskManager().submit(
				new PatientTrendsTask(new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						PatientDetailActivity.this.stopAnimation();
						pullDownView.RefreshComplete();
						pullDownView.notifyDidMore();
						if (msg.what == 1) {
							List<MainDto> list = (List<MainDto>) msg.obj;
							if (list != null) {
								adapter.changeData(list);
							}
						} else {
							Alert.show(PatientDetailActivity.this, msg.obj
									.toString());
						}
						if (adapter.getCount() == 0) {
							tv_list_hint.setVisibility(View.VISIBLE);
						} else {
							tv_list_hint.setVisibility(View.GONE);
						}
						pullDownView.setShowHeader();
						return false;
					}
				}), this), new String[] { userId, "", "", "", "", "" });
	}
}
