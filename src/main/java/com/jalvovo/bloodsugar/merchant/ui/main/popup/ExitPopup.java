/*
 * Shows a full-screen sign-out confirmation. The constructor inflates exit_layout, wires both
 * buttons and sets the title and button texts; show centres the popup. Cancel only dismisses it.
 * Confirm dismisses it, stops JPush, finishes the activities tracked by ActivitiesManager, clears
 * the user id, phone/password and user name saved in Configure, and then opens LoginActivity.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.popup;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;

public class ExitPopup extends BasePopup implements View.OnClickListener
{
	private View view;
	public ExitPopup(Context context)
	{
		super(context);
		// The view must be inflated before initView, which looks up its children.
		view = LayoutInflater.from(context).inflate(R.layout.exit_layout, null);
		initView();

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);

		setContent(view);
	}

	private void initView()
	{
		// Both buttons share this popup as listener; onClick tells them apart by view id.
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_title)).setText("退出");
		((TextView) view.findViewById(R.id.btn_cancel)).setText("取消");
		((TextView) view.findViewById(R.id.btn_submit)).setText("确定");
		TextView name = (TextView) view.findViewById(R.id.tv_content);

		// The message body comes from the main_setting_exit string resource, read through the
		// context field.
		name.setText(context.getString(R.string.main_setting_exit));
	}

	public void show()
	{
		showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_submit:
				dismiss();
				// Push is stopped and the tracked activities are finished before the stored
				// credentials are cleared and the login screen is started.
				JPushInterface.stopPush(context.getApplicationContext());
				 ActivitiesManager.getInstance().finishAll();
				 GuiceContainer.get(Configure.class).saveUserId(null,null);
				 GuiceContainer.get(Configure.class).savePhoneOrPwd(null, null);
				 GuiceContainer.get(Configure.class).saveUserName(null);
				 // The intent is built with the application context but started through the
				 // popup's context.
				 Intent intent=new Intent(context.getApplicationContext(), LoginActivity.class);
				context.startActivity(intent);
				break;
		}
	}
}
