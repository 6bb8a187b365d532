/*
 * Base for the app's screens. On create it removes the title bar and registers the screen with
 * ActivitiesManager, and pause and resume are passed on to MobclickAgent. It also gives subclasses
 * Configure and TaskManager from GuiceContainer, helpers to hide or show the soft keyboard, and a
 * loading overlay. The overlay works only when the layout contains R.id.loadingImageView and
 * R.id.rl_animation, and initAnimation or initAnimationNotStart must run before startAnimation or
 * stopAnimation.
 */
package com.jalvovo.bloodsugar.merchant.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

	/**
	 * These three stay null until an init method runs; startAnimation and stopAnimation use them
	 * without a null check.
	 */
	AnimationDrawable animationDrawable;
	RelativeLayout rlAnimation;
	ImageView imageView;
	public InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before content is added. Subclasses call setContentView after super.onCreate,
		// so this placement keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The key is the fully qualified class name of the concrete subclass, not BaseActivity.
		ActivitiesManager.getInstance().registerActivity(this.getClass().getName(), this);
	}

	public Configure getConfigure() {
		return GuiceContainer.get(Configure.class);
	}

	protected TaskManager getTaskManager() {
		return GuiceContainer.get(TaskManager.class);
	}

	/*
	 * 隐藏输入法
	 */
	public void hideInput(){
		// Any exception is swallowed, so a failure simply leaves the keyboard as it is.
		try{
			imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm!=null && imm.isActive()){
				// The focused view supplies the window token; with no focus or no token, nothing
				// is hidden.
				View view=getCurrentFocus();
				if(view!=null){
					IBinder ibinder=view.getWindowToken();
					if (ibinder!=null){
						imm.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		}catch(Exception ex){
		}
	}

	/**
	 * 打开键盘
	 * @param mEditText
	 */
	protected void open(EditText mEditText) {
		try {
			// This local variable shadows the public imm field, so opening the keyboard does not
			// update that field.
			InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEditText, 0);
			// Moves the cursor to the end of the existing text; for "abc" the selection is set to
			// 3.
			mEditText.setSelection(mEditText.getText().toString().length());
		} catch (Exception e) {
		}
	}

	/*
	 * 开始动画
	 */
	public void startAnimation(){
		rlAnimation.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}

	public void initAnimationNotStart(){
		imageView=(ImageView) findViewById(R.id.loadingImageView);
		rlAnimation=(RelativeLayout) findViewById(R.id.rl_animation);
		// The empty listener consumes taps on the overlay, so views beneath it get no clicks while
		// it is shown.
		rlAnimation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The ImageView's background must be an AnimationDrawable, or this cast throws.
		animationDrawable=(AnimationDrawable)imageView.getBackground();
	}
	/*
	 * 初始化动画
	 */
	public void initAnimation(){
		imageView=(ImageView) findViewById(R.id.loadingImageView);
		rlAnimation=(RelativeLayout) findViewById(R.id.rl_animation);
		rlAnimation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		animationDrawable=(AnimationDrawable)imageView.getBackground();
		// Equal to initAnimationNotStart followed by startAnimation.
		startAnimation();
	}

	/*
	 * 停止动画
	 */
	public void stopAnimation(){
		rlAnimation.setVisibility(View.GONE);
		animationDrawable.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each onPause here pairs with the MobclickAgent.onResume call below, for the analytics
		// session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
