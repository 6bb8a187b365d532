/*
 * Base for the register and recovery screens: subclasses pass a message type and an empty-password
 * hint, call initViews from onCreate, and implement onCodeChecked. Sending a code checks the
 * mobile number and disables the send button; on success a 60-second countdown runs before the
 * button is enabled again. Submitting checks the mobile number, the code and the password length,
 * then disables submit, shows progress and checks the code. Handlers treat what == 1 as success
 * and otherwise show msg.obj as the error.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.CkNumberManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.CheckMsgCodeDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.CheckCodeTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.SendCodeTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

/**
 * 注册、找回密码共用：手机号 + 短信验证码（60秒后可重发）+ 密码，验证码正确后交给 onCodeChecked
 */
abstract class SmsCodeActivity extends BaseActivity implements View.OnClickListener {
	/** 医生端用户类型 */
	static final String USER_TYPE = "5";
	/**
	 * msgType goes into both the send-code and the check-code requests; emptyPwdHint is shown when
	 * the password field is empty.
	 */
	private final String msgType, emptyPwdHint;
	protected EditText mMobile, etCode, mPwd;
	protected Button btnSubmit;
	private Button btnSendCode;
	/**
	 * The timer is kept so onDestroy can cancel a running countdown that would otherwise keep
	 * updating the button.
	 */
	private CountDownTimer timer;

	SmsCodeActivity(String msgType, String emptyPwdHint) {
		this.msgType = msgType;
		this.emptyPwdHint = emptyPwdHint;
	}

	protected void initViews(int layout, String title) {
		setContentView(layout);
		((TextView) findViewById(R.id.mTitle)).setText(title);
		findViewById(R.id.btnBack).setOnClickListener(this);
		mMobile = (EditText) findViewById(R.id.mMobile);
		etCode = (EditText) findViewById(R.id.et_code);
		mPwd = (EditText) findViewById(R.id.mPwd);
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	/** 验证码正确后的下一步 */
	protected abstract void onCodeChecked();

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSendCode:
			if (checkMobile()) {
				// The button stays disabled until the send reply arrives, so repeated taps do not
				// send again.
				btnSendCode.setEnabled(false);
				getTaskManager().submit(new SendCodeTask(sendHandler), mobile(), msgType, USER_TYPE);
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
			// The empty case gets its own hint before the range test. For example, 5 characters
			// are rejected, while 6 to 16 pass.
			int len = mPwd.getText().toString().length();
			if (len == 0) {
				Alert.show(this, emptyPwdHint);
				break;
			}
			if (len < 6 || len > 16) {
				Alert.show(this, "密码长度为6-16位数字或字母");
				break;
			}
			// Submit stays disabled until failed or a subclass handler enables it again.
			btnSubmit.setEnabled(false);
			ProgressBar.start(this, "");
			CheckMsgCodeDto dto = new CheckMsgCodeDto();
			dto.setMobile(mobile());
			dto.setMsgType(msgType);
			dto.setCode(etCode.getText().toString());
			dto.setAppAuthId("YOUR_APP_AUTH_ID");
			getTaskManager().submit(new CheckCodeTask(checkHandler), dto);
			break;
		}
	}

	protected String mobile() {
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
	protected boolean failed(Message msg) {
		// what == 1 means success; any other value is an error whose text is in msg.obj.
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
				Alert.show(SmsCodeActivity.this, "验证码已发送");
				// The countdown ticks every second for 60 seconds. The label shows whole seconds
				// left, so 59500 ms shows 59.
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
				// On failure the button is enabled right away so the user can retry.
				btnSendCode.setEnabled(true);
				Alert.show(SmsCodeActivity.this, msg.obj.toString());
			}
			return false;
		}
	});

	private Handler checkHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// On success control passes to the subclass; submit stays disabled and progress keeps
			// showing until the subclass's own handler finishes.
			if (!failed(msg)) {
				onCodeChecked();
			}
			return false;
		}
	});
}
