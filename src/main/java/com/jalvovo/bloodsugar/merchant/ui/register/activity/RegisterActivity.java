/*
 * Registration screen built on the shared SMS-code flow with message type 1. Once the base class
 * confirms the code, a filled-in invitation code is checked first, and then a register request is
 * sent with the md5 of the password, the push registration id and the source. On success the user
 * id and credentials are saved and the info-setup screen opens. A static _this points at the live
 * instance and is cleared on destroy.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.RegisterCodeTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.RegisterUserTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;

/**
 * 注册：手机号 + 短信验证码（类型 1）+ 密码 + 邀请码（选填）
 */
public class RegisterActivity extends SmsCodeActivity {
	public static RegisterActivity _this;
	private EditText etDoctCode;

	public RegisterActivity() {
		super("1", "请输入您的密码");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before anything reads the input fields it looks up.
		initViews(R.layout.register_layout, "注册");
		_this = this;
		findViewById(R.id.tv_protocol).setOnClickListener(this);
		etDoctCode = (EditText) findViewById(R.id.et_doctcode);
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps an older instance that is being destroyed from clearing a newer
		// instance that set _this in the meantime.
		if (_this == this) {
			_this = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_protocol) {
			startActivity(new Intent(this, RegisterUtProtocolActivity.class).putExtra("type", 2));
		} else {
			super.onClick(v);
		}
	}

	// 验证码正确 → 校验邀请码（填了才校验）→ 注册
	@Override
	protected void onCodeChecked() {
		String doctCode = etDoctCode.getText().toString().trim();
		// An empty invitation code skips the check and goes straight to register.
		if ("".equals(doctCode)) {
			register();
		} else {
			getTaskManager().submit(new RegisterCodeTask(doctCodeHandler), doctCode);
		}
	}

	private Handler doctCodeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// failed already resets the UI and shows an alert on error, so only success continues
			// to register.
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
		// Concatenating with an empty string turns a null id into the text "null" instead of
		// throwing.
		dto.setUtUdid("" + JPushInterface.getRegistrationID(getApplicationContext()));
		// An empty code is sent as is when the user left the field blank.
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
				// On success, msg.obj holds the new user id.
				getConfigure().saveUserId(msg.obj.toString(), USER_TYPE);
				// The stored password is the same md5 digest that was sent at registration.
				getConfigure().savePhoneOrPwd(mobile(), UrlUtils.md5(mPwd.getText().toString()));
				startActivity(new Intent(RegisterActivity.this, SetInfoActivity.class));
			}
			return false;
		}
	});
}
