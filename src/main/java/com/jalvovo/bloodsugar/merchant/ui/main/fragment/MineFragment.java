/*
 * Shows the logged-in doctor's profile header and bank-card status, and routes taps on the menu
 * rows to other screens or actions. Data comes from two background tasks sent to the TaskManager:
 * SelectByInfoTask replies to handler with the profile, and SelectBankTask replies to
 * selectHandler with the card status. Both handlers use what == 1 for success and otherwise show
 * msg.obj as an alert. The tasks are submitted from initView and again on every resume, so the
 * header refreshes after returning from the edit screens.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.manager.version.UpdateManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseFragment;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.ExitPopup;
import com.jalvovo.bloodsugar.merchant.ui.mine.AboutActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.PatientCountActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.UpdatePwdActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.bank.MyIncomeActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask.SelectBankTask;
import com.jalvovo.bloodsugar.merchant.ui.mine.blog.MyBlogActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.UpdateSetInfoActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.SelectByInfoTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; initView runs its lookups against it, so it must be set
	 * before initView is called.
	 */
	private View view;

	/**
	 * Created on the first exit tap and then reused for later taps.
	 */
	private ExitPopup exitPopup;
	
	private TextView mine_name;
	private TextView mine_zc;
	private TextView hospital_name;
	private AsyncAvatarView mine_headimg;
	/**
	 * Filled only by selectHandler once the bank-card task replies.
	 */
	private TextView mine_band_bank;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_mine_fragment,container, false);

		initView();
		initAnimationNotStart(view);
		return view;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		view.findViewById(R.id.btn_patient_count).setOnClickListener(this);
		view.findViewById(R.id.rl_income).setOnClickListener(this);
		view.findViewById(R.id.rl_blogs).setOnClickListener(this);
		view.findViewById(R.id.rl_updatepwd).setOnClickListener(this);
		view.findViewById(R.id.rl_upgrade).setOnClickListener(this);
		view.findViewById(R.id.rl_about).setOnClickListener(this);
		view.findViewById(R.id.exit_bt).setOnClickListener(this);
		mine_band_bank = (TextView) view.findViewById(R.id.mine_band_bank);
		
		// The avatar is made square: both sides and the load options take the pixel size of
		// R.dimen.head_doctor.
		mine_headimg = (AsyncAvatarView) view.findViewById(R.id.main_mine_headimg);
		ViewGroup.LayoutParams layoutParams = mine_headimg.getLayoutParams();
		mine_headimg.setLayoutParams(layoutParams);
		int width = (int) getResources().getDimension(R.dimen.head_doctor);
		layoutParams.width = width;
		layoutParams.height = width;
		mine_headimg.setScalaPixel(0);
		mine_headimg.setMaxHeight(width);
		mine_headimg.setMaxWidth(width);
		mine_headimg.setOptions(width, width);
		mine_name = (TextView) view.findViewById(R.id.main_mine_name);
		mine_zc = (TextView) view.findViewById(R.id.main_mine_zc);
		hospital_name = (TextView) view.findViewById(R.id.mine_hospital_name);
		view.findViewById(R.id.mine_title_layout).setOnClickListener(this);
		
		// Fires the first profile and bank requests as soon as the views exist.
		load();
	}
	
	private void load() {

		// The two tasks are independent and may reply in either order; each handler updates only
		// its own views.
		GuiceContainer.get(TaskManager.class).submit(new SelectByInfoTask(handler), GuiceContainer.get(Configure.class).getUserId());
		
		GuiceContainer.get(TaskManager.class).submit(new SelectBankTask(selectHandler));
		
	}
	
	private Handler selectHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			ProgressBar.stop();
			// Replies that arrive after the fragment has left its activity are dropped, so no view
			// or alert is touched while detached.
			if (getActivity() != null) {
				if (msg.what == 1) {
					// A successful reply whose payload is the string "-502" shows "no bank card
					// bound"; any other successful payload shows "bank card bound".
					if("-502".equals(msg.obj)){
						mine_band_bank.setText("未绑定银行卡");
					}else{
						mine_band_bank.setText("已绑定银行卡");
					}
				} else {
					Alert.show(getActivity(), msg.obj.toString());
				}
			}
			return false;
		}
	});

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (getActivity() != null) {
				if (msg.what == 1) {
					// On success the payload is a SetInfoDto; position goes into mine_zc and the
					// real name into the hospital label.
					SetInfoDto info = (SetInfoDto) msg.obj;

					mine_name.setText(info.getDoctName());
					mine_zc.setText(info.getPosition());
					hospital_name.setText(info.getRealName());
					// The avatar URL is skipped when it is empty or the literal text "null", and
					// the placeholder image stays.
					if (StringUtils.isNotEmpty(info.getHeadPortrait()) && !info.getHeadPortrait().equals("null")) {
						mine_headimg.setImageHttpURL(info.getHeadPortrait());
					}

				} else {
					Alert.show(getActivity(), msg.obj.toString());
				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.btn_patient_count:
				intent = new Intent(getActivity(), PatientCountActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_income:
				intent = new Intent(getActivity(), MyIncomeActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_blogs:
				intent = new Intent(getActivity(), MyBlogActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_updatepwd:
				intent = new Intent(getActivity(), UpdatePwdActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_upgrade:
				// The animation starts before the check and is stopped by the first message
				// UpdateManager sends to this handler, whatever that message holds.
				startAnimation();
				UpdateManager update = new UpdateManager(getActivity(), new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						stopAnimation();
						return false;
					}
				}));
				// Setting this flag asks the manager to report its result to the user, and not
				// only to act silently.
				update.showUpdateMsg = true;
				update.checkUpdate();
				break;
			case R.id.rl_about:
				intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.exit_bt:
				if (exitPopup == null) {
					exitPopup = new ExitPopup(getActivity());
				}
				exitPopup.show();
				break;
			case R.id.mine_title_layout:
				// Opens the profile editor for the current user, with type 1 passed as an extra.
				Intent tointent = new Intent(getActivity(),UpdateSetInfoActivity.class);
				tointent.putExtra("userId", GuiceContainer.get(Configure.class).getUserId());
				tointent.putExtra("type", 1);
				startActivity(tointent);
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the first time the fragment appears both tasks are submitted
		// twice: once from initView and once here.
		if (getActivity() != null) {
			load();
		}
	}
}
