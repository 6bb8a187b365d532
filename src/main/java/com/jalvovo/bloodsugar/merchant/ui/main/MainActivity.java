/*
 * Hosts the main screen: four bottom buttons switch four fragments inside one container, a badge
 * shows a count of patient trends, and two broadcast receivers react to app broadcasts. Each
 * button tap first calls load to refresh the badge and then sel, which hides every fragment, adds
 * or shows the chosen one, marks its button and asks it to reload. Both receivers are registered
 * in onCreate and unregistered in onDestroy, so those two methods must stay paired. onResume runs
 * an update check, and onPause informs JPush.
 */
package com.jalvovo.bloodsugar.merchant.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.manager.version.UpdateManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.MineFragment;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.PatientConsultFragment;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.PatientManagerFragment;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.PatientTrendsFragment;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.asynctask.SetPathTask;
import com.jalvovo.bloodsugar.merchant.ui.path.ExampleUtil;
import com.jalvovo.bloodsugar.merchant.ui.trends.asynctask.TrendsCountTask;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	// 底部按钮
	public Button btnPatientConsult;// 患者会诊咨询
	public Button btnPatientTrends;// 患者动态
	public Button btnPatientManager;// 患者管理
	public Button btnMine;// 我的

	/**
	 * Each fragment is created on its first selection and kept afterwards; null means that tab has
	 * not been opened yet or was not found on restore.
	 */
	private PatientConsultFragment patientConsultFragment;
	private PatientTrendsFragment patientTrendsFragment;
	private PatientManagerFragment patientManagerFragment;
	private MineFragment mineFragment;
	private FragmentManager fm;
	/**
	 * Reassigned by every sel call; each transaction lives only for that one call.
	 */
	private FragmentTransaction ft;

	public TextView patientCounsultCount;// 患者会诊咨询的总数
	private TextView tv_patient_trends_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// Must follow initView, because sel marks buttons that initView looks up.
		defaultSelect(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Path");
		// The "Path" broadcast carries a RegistrationID extra, which receiver forwards through
		// SetPathTask.
		registerReceiver(receiver, intentFilter);

		init();
		registerMessageReceiver();

	}

	/*
	 * 最后退出
	 */
	private long cancelTime;

	/**
	 * cancelTime holds the time of the last press that showed the exit toast and is 0 until then,
	 * so the first press always shows it. Example: a press at 10000 ms stores 10000; a second
	 * press at 11500 is 1500 ms later, under 2000, so the app shuts down, while one at 12500 only
	 * shows the toast again and restarts the window.
	 */
	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - cancelTime < 2000) {
			GuiceContainer.shutdown();
		} else {
			Toast.makeText(this, getString(R.string.main_exit), Toast.LENGTH_SHORT).show();
			cancelTime = System.currentTimeMillis();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			// The task gets its arguments in this order: the stored user id, this ID, an empty
			// string and "100000".
			String rID = "" + intent.getSerializableExtra("RegistrationID").toString();

			System.out.println("广播发送过来的是" + intent.getSerializableExtra("RegistrationID").toString());

			// SetPathTask reports to this activity's handler field.
			GuiceContainer.get(TaskManager.class).submit(
					new SetPathTask(handler),

					GuiceContainer.get(Configure.class).getUserId(), rID, "", "100000");

		}
	};

	private Handler handler = new Handler() {};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores each fragment that exists in the saved state, so the FragmentManager can bring it
		// back.
		fm = getSupportFragmentManager();
		if (patientConsultFragment != null) {
			fm.putFragment(outState, "patientConsultFragment",
					patientConsultFragment);
		}
		if (patientTrendsFragment != null) {
			fm.putFragment(outState, "patientTrendsFragment",
					patientTrendsFragment);
		}
		if (patientManagerFragment != null) {
			fm.putFragment(outState, "doctorFragment", patientManagerFragment);
		}
		if (mineFragment != null) {
			fm.putFragment(outState, "mineFragment", mineFragment);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * 默认选中项
	 * 
	 * @param savedInstanceState
	 */
	private void defaultSelect(Bundle savedInstanceState) {
		// After a restore the fragment manager has already recreated the fragments, so they are
		// found by the tags sel used when adding them instead of being created and added a second
		// time.
		fm = getSupportFragmentManager();
		if (savedInstanceState != null) {
			patientConsultFragment = (PatientConsultFragment) fm
					.findFragmentByTag("patientConsultFragment");
			patientTrendsFragment = (PatientTrendsFragment) fm
					.findFragmentByTag("patientTrendsFragment");
			patientManagerFragment = (PatientManagerFragment) fm
					.findFragmentByTag("patientManagerFragment");
			mineFragment = (MineFragment) fm.findFragmentByTag("mineFragment");
		}
		// The first tab is always selected on creation, whether or not state was restored.
		sel(0);
	}

	private void initView() {

		btnPatientConsult = (Button) findViewById(R.id.btn_patient_consult);
		btnPatientTrends = (Button) findViewById(R.id.btn_patient_trends);
		btnPatientManager = (Button) findViewById(R.id.btn_patient_manager);
		btnMine = (Button) findViewById(R.id.btn_mine);
		tv_patient_trends_count = (TextView) findViewById(R.id.tv_patient_trends_count);

		btnPatientConsult.setOnClickListener(this);
		btnPatientTrends.setOnClickListener(this);
		btnPatientManager.setOnClickListener(this);
		btnMine.setOnClickListener(this);

		patientCounsultCount = (TextView) findViewById(R.id.tv_patient_consult_count);
	}

	/**
	 * 取消按钮样式
	 */
	private void removeBtn() {
		btnPatientConsult.setSelected(false);
		btnPatientTrends.setSelected(false);
		btnPatientManager.setSelected(false);
		btnMine.setSelected(false);
	}

	/**
	 * Positions 0 to 3 pick consultation, trends, management or mine; any other value hides all
	 * fragments and clears all buttons without showing anything.
	 */
	public void sel(int position) {

		ft = fm.beginTransaction();
		removeBtn();
		// Hiding every existing fragment first keeps at most one of them visible in main_show.
		hideFragments(ft);
		switch (position) {
		case 0:// 患者会诊咨询
			if (patientConsultFragment == null) {
				patientConsultFragment = new PatientConsultFragment();
				// The tag given here is the one defaultSelect looks up after a restore, so the two
				// must match.
				ft.add(R.id.main_show, patientConsultFragment, "patientConsultFragment");
			} else {
				ft.show(patientConsultFragment);
			}
			btnPatientConsult.setSelected(true);
			// Any exception from the reload calls is caught and ignored, so the transaction below
			// is still committed.
			try {
				patientConsultFragment.load();
				patientConsultFragment.loadTop();
			} catch (Exception e) {
			}
			break;
		case 1:// 患者动态
			if (patientTrendsFragment == null) {
				patientTrendsFragment = new PatientTrendsFragment();
				ft.add(R.id.main_show, patientTrendsFragment, "patientTrendsFragment");
			} else {
				ft.show(patientTrendsFragment);
			}
			try {
				btnPatientTrends.setSelected(true);
				// Resets paging to the first page before reloading the trends list.
				patientTrendsFragment.page = 1;
				patientTrendsFragment.load();
			} catch (Exception e) {

			}
			break;
		case 2:// 患者管理
			if (patientManagerFragment == null) {
				patientManagerFragment = new PatientManagerFragment();
				ft.add(R.id.main_show, patientManagerFragment, "patientManagerFragment");
			} else {
				ft.show(patientManagerFragment);
			}
			try {
				btnPatientManager.setSelected(true);
				patientManagerFragment.load();
			} catch (Exception e) {
			}
			break;
		case 3:// 我的
			if (mineFragment == null) {
				mineFragment = new MineFragment();
				ft.add(R.id.main_show, mineFragment, "mineFragment");
			} else {
				ft.show(mineFragment);
			}
			btnMine.setSelected(true);
			break;
		}
		// commitAllowingStateLoss commits even after the state has been saved, where commit would
		// throw.
		ft.commitAllowingStateLoss();
	}

	// 点击事件处理
	@Override
	public void onClick(View view) {
		// Runs before the switch, so the trends badge refreshes on every button tap, including a
		// tap on the tab already selected.
		load();
		switch (view.getId()) {
		case R.id.btn_patient_consult:// 咨询
			sel(0);
			break;
		case R.id.btn_patient_trends:// 动态
			sel(1);
			break;
		case R.id.btn_patient_manager:// 管理
			sel(2);
			break;
		case R.id.btn_mine: // 我的
			sel(3);
			break;
		}
	}

	/**
	 * 隐藏fragment
	 * 
	 * @param ft
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (mineFragment != null) {
			ft.hide(mineFragment);
		}
		if (patientConsultFragment != null) {
			ft.hide(patientConsultFragment);
		}
		if (patientManagerFragment != null) {
			ft.hide(patientManagerFragment);
		}
		if (patientTrendsFragment != null) {
			ft.hide(patientTrendsFragment);
		}
	}

	public void load() {
		// The id comes from ActivitiesManager's time field; an empty value or the literal text
		// "null" skips the request.
		String userId = ActivitiesManager.getInstance().time;
		if (StringUtils.isNotEmpty(userId) && !userId.equals("null")) {

			getTaskManager().submit(new TrendsCountTask(new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					if (msg.what == 1) {
						String result = msg.obj.toString();
						try {
							// Example: a result of 42 shows "42", 150 shows "···", and 0 or less
							// clears and hides the badge; text that does not parse leaves the
							// badge as it was.
							int num = Integer.parseInt(result);
							if (num > 0) {
								tv_patient_trends_count.setVisibility(View.VISIBLE);
								if (num > 99) {
									tv_patient_trends_count.setText("···");
								} else {
									tv_patient_trends_count.setText("" + num);
								}
							} else {
								tv_patient_trends_count.setText("");
								tv_patient_trends_count.setVisibility(View.GONE);
							}
						} catch (Exception e) {
						}
					}
					return false;
				}
			})), userId);
		}
	}

	private void init() {
		JPushInterface.init(this);

		System.out.println("MAINACTIVITYIDDDD"
				+ JPushInterface.getRegistrationID(getApplicationContext()));

	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.jalvovo.bloodsugar.merchant.MESSAGE_RECEIVED_ACTION";
	// 推动标签
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Static so other classes can read it; it is true between onResume and onPause.
	 */
	public static boolean isForeground = false;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver ahead of lower-priority receivers when the same action
		// is sent as an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}

	// 版本更新
	@Override
	protected void onResume() {
		isForeground = true;
		UpdateManager manager = new UpdateManager(this);
		// Set before checkUpdate so that the check runs with this flag off.
		manager.showUpdateMsg = false;
		manager.checkUpdate();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters both receivers from onCreate; skipping this would leak them along with the
		// activity.
		unregisterReceiver(mMessageReceiver);// 广播
		unregisterReceiver(receiver);// 广播
		super.onDestroy();
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	private MessageReceiver mMessageReceiver;

}
