/*
 * Password-recovery screen on the shared SMS-code flow with message type 2. After the code is
 * confirmed, it sends the mobile number, the user type and the md5 of the new password. On success
 * it alerts and closes; otherwise it shows the server's message.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.SetNewPwdTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

/**
 * 找回密码：手机号 + 短信验证码（类型 2）+ 新密码
 */
public class RetrievePwdActivity extends SmsCodeActivity {

	public RetrievePwdActivity() {
		super("2", "请输入新密码");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(R.layout.retrievepwd_layout, "找回密码");
	}

	// 验证码正确 → 设置新密码
	@Override
	protected void onCodeChecked() {
		getTaskManager().submit(new SetNewPwdTask(pwdHandler), mobile(), USER_TYPE,
				UrlUtils.md5(mPwd.getText().toString()));
	}

	private Handler pwdHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Progress and the submit button are reset for both outcomes, because this handler
			// does not go through failed.
			ProgressBar.stop();
			btnSubmit.setEnabled(true);
			if (msg.what == 1) {
				Alert.show(RetrievePwdActivity.this, "密码设置成功，请重新登录");
				finish();
			} else {
				Alert.show(RetrievePwdActivity.this, msg.obj.toString());
			}
			return false;
		}
	});
}
