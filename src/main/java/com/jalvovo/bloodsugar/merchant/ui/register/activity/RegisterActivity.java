package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.CkNumberManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.CheckMsgCodeDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.CheckCodeTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.RegisterCodeTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.RegisterUserTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.SendCodeTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

/**
 * 注册：手机号 + 短信验证码 + 密码 + 邀请码（选填）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	public static RegisterActivity _this;
	/** 短信类型：1 注册 */
	static final String MSG_TYPE = "1";
	/** 医生端用户类型 */
	static final String USER_TYPE = "5";
	private EditText mMobile, etCode, mPwd, etDoctCode;
	private Button btnSendCode, btnSubmit;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		_this = this;
		((TextView) findViewById(R.id.mTitle)).setText("注册");
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.tv_protocol).setOnClickListener(this);
		mMobile = (EditText) findViewById(R.id.mMobile);
		etCode = (EditText) findViewById(R.id.et_code);
		mPwd = (EditText) findViewById(R.id.mPwd);
		etDoctCode = (EditText) findViewById(R.id.et_doctcode);
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (_this == this) {
			_this = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tv_protocol:
			startActivity(new Intent(this, RegisterUtProtocolActivity.class).putExtra("type", 2));
			break;
		case R.id.btnSendCode:
			if (checkMobile()) {
				btnSendCode.setEnabled(false);
				getTaskManager().submit(new SendCodeTask(sendHandler), mobile(), MSG_TYPE, USER_TYPE);
			}
			break;
		case R.id.btnSubmit:
			if (!checkMobile()) {
				break;
			}
			if ("".equals(etCode.getText().toString())) {
				Alert.show(this, "请输入验证码");
				break;
			}
			int len = mPwd.getText().toString().length();
			if (len == 0) {
				Alert.show(this, "请输入您的密码");
				break;
			}
			if (len < 6 || len > 16) {
				Alert.show(this, "密码长度为6-16位数字或字母");
				break;
			}
			btnSubmit.setEnabled(false);
			ProgressBar.start(this, "");
			CheckMsgCodeDto dto = new CheckMsgCodeDto();
			dto.setMobile(mobile());
			dto.setMsgType(MSG_TYPE);
			dto.setCode(etCode.getText().toString());
			dto.setAppAuthId("YOUR_APP_AUTH_ID");
			getTaskManager().submit(new CheckCodeTask(checkHandler), dto);
			break;
		}
	}

	private String mobile() {
		return mMobile.getText().toString();
	}

	private boolean checkMobile() {
		if ("".equals(mobile())) {
			Alert.show(this, "请输入手机号码");
			return false;
		}
		if (!GuiceContainer.get(CkNumberManager.class).isPhoneNumber(mobile())) {
			Alert.show(this, "手机号码不正确");
			return false;
		}
		return true;
	}

	/** 失败时收起进度条、恢复按钮并提示 */
	private boolean failed(Message msg) {
		if (msg.what == 1) {
			return false;
		}
		ProgressBar.stop();
		btnSubmit.setEnabled(true);
		Alert.show(this, msg.obj.toString());
		return true;
	}

	private Handler sendHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				Alert.show(RegisterActivity.this, "验证码已发送");
				timer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long left) {
						btnSendCode.setText(left / 1000 + "秒后重发");
					}

					@Override
					public void onFinish() {
						btnSendCode.setText("获取验证码");
						btnSendCode.setEnabled(true);
					}
				}.start();
			} else {
				btnSendCode.setEnabled(true);
				Alert.show(RegisterActivity.this, msg.obj.toString());
			}
			return false;
		}
	});

	// 验证码正确 → 校验邀请码（填了才校验）→ 注册
	private Handler checkHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!failed(msg)) {
				String doctCode = etDoctCode.getText().toString().trim();
				if ("".equals(doctCode)) {
					register();
				} else {
					getTaskManager().submit(new RegisterCodeTask(doctCodeHandler), doctCode);
				}
			}
			return false;
		}
	});

	private Handler doctCodeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!failed(msg)) {
				register();
			}
			return false;
		}
	});

	private void register() {
		RegisterDto dto = new RegisterDto();
		dto.setLoginId(mobile());
		dto.setUserType(USER_TYPE);
		dto.setPassword(UrlUtils.md5(mPwd.getText().toString()));
		dto.setUtUdid("" + JPushInterface.getRegistrationID(getApplicationContext()));
		dto.setCode(etDoctCode.getText().toString().trim());
		dto.setSource("2"); // 注册来源：2 安卓
		getTaskManager().submit(new RegisterUserTask(registerHandler), dto);
	}

	private Handler registerHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (!failed(msg)) {
				ProgressBar.stop();
				btnSubmit.setEnabled(true);
				getConfigure().saveUserId(msg.obj.toString(), USER_TYPE);
				getConfigure().savePhoneOrPwd(mobile(), UrlUtils.md5(mPwd.getText().toString()));
				startActivity(new Intent(RegisterActivity.this, SetInfoActivity.class));
			}
			return false;
		}
	});
}
