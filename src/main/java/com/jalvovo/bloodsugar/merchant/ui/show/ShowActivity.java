/*
 * Splash screen that waits two seconds on a worker thread. If no phone number is stored in
 * Configure, it sends the user to LoginActivity; otherwise it logs in automatically with the
 * stored credentials. The LoginTask result comes back to the handler field, which picks the next
 * screen from the doctor's audit status. Every path ends by starting one activity and finishing
 * this one, so the splash never stays on the back stack.
 */
package com.jalvovo.bloodsugar.merchant.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.CkNumberManager;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.Doctor;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;
import com.jalvovo.bloodsugar.merchant.ui.login.asynctask.LoginTask;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.CertificateCenterActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.CertificateFailureActivity;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

/**
 * 
 * 起始页Activity
 * 
 */
public class ShowActivity extends BaseActivity{
	public static boolean isExam=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The wait runs off the main thread so the layout can draw and the screen stays responsive
		// meanwhile.
		new Thread(new MainThread()).start();
	}
	
	
	private void login(RegisterDto dto) {
		// Nothing is returned here; the outcome arrives later as a Message on the handler field.
		GuiceContainer.get(TaskManager.class).submit(new LoginTask(handler), dto);
	}
	
	class MainThread implements Runnable {

		@Override
		public void run() {
			try {
				// An interruption only cuts the wait short; the run still goes on to the login
				// decision.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Auto-login is chosen only on a non-empty stored phone; the stored password is sent
			// as read, with no check of its own.
			if(StringUtils.isNotEmpty(GuiceContainer.get(Configure.class).getUserPhone())){
				CkNumberManager manager = GuiceContainer.get(CkNumberManager.class);
				RegisterDto dto = new RegisterDto();
				dto.setLoginId(GuiceContainer.get(Configure.class).getUserPhone());
				dto.setUserType("5");
				dto.setPassword(GuiceContainer.get(Configure.class).getUserPwd());
				dto.setUtUdid(manager.getSoleKnow());
				login(dto);
			}else{
				Intent intent = new Intent(ShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}


	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the main looper and may start activities. A what of 1 carries a Doctor
	 * in obj; any other code sends the user back to LoginActivity.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			
			ProgressBar.stop();
			
			if (msg.what == 1) {
				Doctor dto = (Doctor) msg.obj;
				// Every status branch first saves the user id and type; only status 2 also saves
				// the doctor's name before opening MainActivity. Status 1 and any status other
				// than 0, 1 or 2 both pass type 2 as an extra; for example, status 3 opens
				// CertificateFailureActivity.
				if(dto.getAuditStatus()==0){
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(), dto.getUserType());
					Intent intent = new Intent(ShowActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}else if(dto.getAuditStatus()==1){
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(), dto.getUserType());
					Intent intent = new Intent(ShowActivity.this,
							CertificateCenterActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				}else if(dto.getAuditStatus()==2){
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(), dto.getUserType());
					GuiceContainer.get(Configure.class).saveUserName(dto.getDoctName());
					Intent intent = new Intent(ShowActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					GuiceContainer.get(Configure.class).saveUserId(dto.getUserId(), dto.getUserType());
					Intent intent = new Intent(ShowActivity.this,
							CertificateFailureActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				}
			} else{
				Intent intent = new Intent(ShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}

			// Returning false lets Handler also call its own handleMessage, which does nothing by
			// default.
			return false;
		}
	});
}
