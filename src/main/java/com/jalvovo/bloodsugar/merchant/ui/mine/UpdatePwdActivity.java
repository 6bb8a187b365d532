/*
 * Change-password screen that shows the logged-in phone account and three password fields. Tapping
 * the update button checks the fields in order: old, new and confirmation must be non-empty, each
 * must be at least six characters, and new must equal confirmation. The first failing rule stops
 * the check with an alert. Input that passes is run through UrlUtils.md5, a progress indicator
 * starts, and UpdatePwdTask is submitted. The Handler then stops the indicator; on what 1 it
 * confirms success and closes the screen, otherwise it shows the error text from obj.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.asynctask.UpdatePwdTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

/**
 * 修改登录密码
 *
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{

	private EditText  mPwd;
	private EditText  newPwd,enterNewPwd;
	private Button update_pwd_bt;
	private TextView update_phone;
	
	/**
	 * 修改密码
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The button is re-enabled and the progress indicator stopped on every result, before
			// either branch runs.
			update_pwd_bt.setEnabled(true);
			ProgressBar.stop();
			if (msg.what == 1) {
				Alert.show(UpdatePwdActivity.this, "密码修改成功");
				// The screen closes right after the success alert, so the user returns to the
				// previous screen.
				finish();
			} else {
				Alert.show(UpdatePwdActivity.this, msg.obj.toString());
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd_layout);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		((TextView) findViewById(R.id.mTitle)).setText("修改密码");
		findViewById(R.id.btnBack).setOnClickListener(this);
		//手机账号
		String userPhone=GuiceContainer.get(Configure.class).getUserPhone();
		update_phone=(TextView) findViewById(R.id.update_phone);
		update_phone.setText("账号："+userPhone);
		mPwd=(EditText) findViewById(R.id.mPwd);
		newPwd=(EditText) findViewById(R.id.newPwd);
		enterNewPwd=(EditText) findViewById(R.id.enterNewPwd);
		
		update_pwd_bt=(Button) findViewById(R.id.update_pwd_bt);
		update_pwd_bt.setOnClickListener(this);
	}
	

	/**
	 * 修改密码
	 * @param oldPwd 老密码
	 * @param newPwd 新密码
	 */
	private void onSubmit(String oldPwd,String newPwd){
		ProgressBar.start(UpdatePwdActivity.this, "");
		GuiceContainer.get(TaskManager.class)
		.submit(new UpdatePwdTask(handler), new String[]{GuiceContainer.get(Configure.class)
						.getUserId(), newPwd, oldPwd});
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		    case R.id.btnBack:
		    	finish();
		    	break;
		    case R.id.update_pwd_bt:
		    	//密码修改判断
		    	if(mPwd.getText().toString() == null || "".equals(mPwd.getText().toString())){
		    		Alert.show(UpdatePwdActivity.this, "原密码不能为空");
		    		return;
		    	}
		    	if(newPwd.getText().toString() == null || "".equals(newPwd.getText().toString())){
		    		Alert.show(UpdatePwdActivity.this, "新密码不能为空");
		    		return;
		    	}

		    	// The confirmation field reuses the new-password message, so both empty cases read
		    	// the same to the user.
		    	if(enterNewPwd.getText().toString() == null || "".equals(enterNewPwd.getText().toString())){
		    		Alert.show(UpdatePwdActivity.this, "新密码不能为空");
		    		return;
		    	}
		    	
		    	// Every field is checked against the six-character minimum; the old-password
		    	// length is checked here too, not only the new one.
		    	if(mPwd.getText().toString().length() < 6 || newPwd.getText().length() < 6 || enterNewPwd.getText().length() < 6 ){
		    		Alert.show(UpdatePwdActivity.this, "密码长度为6-16位数字或字母");
		    		return;
		    	}
		    	
		    	if(!newPwd.getText().toString().equals(enterNewPwd.getText().toString())){
		    		Alert.show(UpdatePwdActivity.this, "两次密码输入不正确");
		    		return;
		    	}
		    	
		    	// Only the md5 results of the old and new passwords are passed on; the raw text
		    	// stays in the fields.
		    	onSubmit(UrlUtils.md5(mPwd.getText().toString()), UrlUtils.md5(newPwd.getText().toString()));
		    	break;
		}
	}

}
