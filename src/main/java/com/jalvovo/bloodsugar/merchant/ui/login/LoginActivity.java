/*
 * Shows the phone-and-password login screen and, once the server answers, opens the screen that
 * matches the user's audit status. A tap on the login button validates the inputs, fills the
 * shared RegisterDto and submits a LoginTask through TaskManager. The task posts its Message back
 * to handler, which re-enables the button, stops the progress bar, stores the user id and
 * credentials through Configure and opens the next screen. A global layout listener scrolls the
 * form up while the soft keyboard covers part of it.
 */
package com.jalvovo.bloodsugar.merchant.ui.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.CkNumberManager;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.Doctor;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.login.asynctask.LoginTask;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.CertificateCenterActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.CertificateFailureActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.RegisterActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.RetrievePwdActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.SetInfoActivity;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
   private LinearLayout login_layout;
	private EditText mMobile;
	private EditText mPwd;
	private Button btnLogin;// 登录
	private TextView btnFindPwd;//找回密码
	/**
	 * Created once in init and reused for every login attempt, so each attempt overwrites the
	 * fields of the previous one.
	 */
	private RegisterDto dto;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		init();
	}

	private void init() {
		findViewById(R.id.btnRegister).setOnClickListener(this);//注册
		
		btnFindPwd = (TextView) findViewById(R.id.btnFindPwd);//找回密码
		// Wrapping the text in u tags and passing it through Html.fromHtml draws it underlined, so
		// it reads as a link.
		btnFindPwd.setText(Html.fromHtml("<u>" + getString(R.string.login_rp_pwd) + "</u>"));
		btnFindPwd.setOnClickListener(this);
		
		login_layout = (LinearLayout) findViewById(R.id.login_layout);
		// Taps on empty space in the form reach this listener and close the soft keyboard.
		login_layout.setOnClickListener(this);
		// This call comes before btnLogin is assigned, so the login button view is looked up
		// directly here.
		controlKeyboardLayout(login_layout, findViewById(R.id.btnLogin));
		
		btnLogin = (Button)findViewById(R.id.btnLogin);//登录
		btnLogin.setOnClickListener(this);
		mMobile = (EditText)this.findViewById(R.id.mMobile);
		mPwd = (EditText)this.findViewById(R.id.mPwd);
		
		dto = new RegisterDto();
	}

	// 点击事件处理
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.login_layout:
			hideInput();
			break;
		case R.id.btnFindPwd: // 忘记密码
		   startActivity(new Intent(this,RetrievePwdActivity.class));
			break;
		case R.id.btnLogin:
			// Disabled at once so repeated taps cannot start a second request; every validation
			// failure below and the reply handler turn it back on.
			btnLogin.setEnabled(false);
			CkNumberManager numbers =  GuiceContainer.get(CkNumberManager.class);
			if ("".equals(mMobile.getText().toString())) {
				Alert.show(this,"请输入手机号码");
				btnLogin.setEnabled(true);
				break;
			}else{
					// Format checking is left to CkNumberManager.isPhoneNumber, and any text it
					// rejects stops the login here.
					if (!numbers.isPhoneNumber(mMobile.getText().toString())) {
					  Alert.show(this,"手机号码不正确");
					  btnLogin.setEnabled(true);
					  break;
					}
				}
			if ("".equals(mPwd.getText().toString())) {
				Alert.show(this,"请输入您的密码");
				btnLogin.setEnabled(true);
				break;
			}
			// Only the lower bound is checked here: a 5-character password is refused, while
			// anything of 6 or more characters goes on to the server.
			if(mPwd.getText().toString().length() <6){
				Alert.show(this,"密码长度为6-16位数字或字母");
				btnLogin.setEnabled(true);
				break;
			}
			ProgressBar.start(this, "");
			dto.setLoginId(mMobile.getText().toString());
			dto.setUserType("5");
			// Only the MD5 digest from UrlUtils is sent, and the same digest is what gets stored
			// on success.
			dto.setPassword(UrlUtils.md5(mPwd.getText().toString()));
			// String concatenation turns a null registration ID into the text "null" instead of
			// passing null on.
			dto.setUtUdid(""+JPushInterface.getRegistrationID(getApplicationContext()));
			login(dto);
			break;
		case R.id.btnRegister:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		}
	}
	

	// 登录
	private Handler handler = new Handler(new Handler.Callback(){

		// Runs on the main thread with the Message from LoginTask; a what of 1 carries a Doctor in
		// obj, and any other what carries an error whose text is shown in an alert.
		@Override
		public boolean handleMessage(Message msg) {
			// Undoes the button lock and progress bar from onClick before branching, so success
			// and failure both leave the form usable again.
			btnLogin.setEnabled(true);
			ProgressBar.stop();
			if(msg.what==1){
				Doctor dto = (Doctor) msg.obj;
				// Status 0 opens SetInfoActivity, 1 CertificateCenterActivity, 2 MainActivity, and
				// any other value CertificateFailureActivity; every branch first saves the user id
				// and type and the phone and password digest.
				if(dto.getAuditStatus()==0){//注册成功，未资料审核
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(),dto.getUserType());
					// The phone and password are read from the fields again when the reply
					// arrives, not taken from the values that were sent.
					GuiceContainer.get(Configure.class).savePhoneOrPwd(mMobile.getText().toString(), UrlUtils.md5(mPwd.getText().toString()));
					Intent SetInfomain = new Intent(LoginActivity.this, SetInfoActivity.class);
					startActivity(SetInfomain);
				}else if(dto.getAuditStatus() == 1){//资料审核成功，未证书审核  -->进入证书中心
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(),dto.getUserType());
					GuiceContainer.get(Configure.class).savePhoneOrPwd(mMobile.getText().toString(), UrlUtils.md5(mPwd.getText().toString()));
					Intent CertificateCMain = new Intent(LoginActivity.this, CertificateCenterActivity.class);
					startActivity(CertificateCMain);
				}else if(dto.getAuditStatus() == 2){//资料审核成功，证书审核成功 -->进入主页
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(),dto.getUserType());
					GuiceContainer.get(Configure.class).savePhoneOrPwd(mMobile.getText().toString(), UrlUtils.md5(mPwd.getText().toString()));
					// Only the status 2 path also stores the doctor's name.
					GuiceContainer.get(Configure.class).saveUserName(dto.getDoctName());
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
				}else{//资料审核成功，证书审核失败 --》进入证书失败页
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(),dto.getUserType());
					GuiceContainer.get(Configure.class).savePhoneOrPwd(mMobile.getText().toString(), UrlUtils.md5(mPwd.getText().toString()));
					Intent CertificateFailureMain = new Intent(LoginActivity.this, CertificateFailureActivity.class);
					startActivity(CertificateFailureMain);
				}
			}else{
				//failue
				Alert.show(LoginActivity.this, msg.obj.toString());
			}
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// for this plain Handler.
			return false;
		}
	});

	//登录
	private void login(RegisterDto dto){
		// The task runs off the main thread and reports back only through handler; the activity
		// never reads its result directly.
		GuiceContainer.get(TaskManager.class).submit(new LoginTask(handler),dto);
	}
	
	/**
	 * Treats the keyboard as open when more than 100 pixels of the root view's height lie below
	 * the visible frame, then scrolls root so that the bottom edge of scrollToView meets the
	 * visible bottom.
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						Rect rect = new Rect();
						root.getWindowVisibleDisplayFrame(rect);
						// Example: with a 1920-pixel root and a visible bottom of 1100, 820 pixels
						// are hidden; a button at y 1000 that is 150 tall then gives 1000 + 150 -
						// 1100 = 50 pixels of scroll.
						int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							scrollToView.getLocationInWindow(location);
							int srollHeight = (location[1] +scrollToView.getHeight()) - rect.bottom;
							root.scrollTo(0, srollHeight);
						} else {
							// Once the keyboard closes, the scroll is reset to the top.
							root.scrollTo(0, 0);
						}
					}
				});

	}
	
	
}
