/*
 * Shows a full-screen update prompt with OK and cancel buttons, built from version_popup.
 * show(wat) records a message code and centres the popup. OK sends that code to the handler as an
 * empty message; cancel only dismisses.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.popup;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jalvovo.bloodsugar.merchant.R;

/**
 * 非强制更新版本
 * 
 */
public class VersionPop extends BasePopup implements View.OnClickListener
{
	View view;
	private Handler handler;
	/**
	 * Message code sent on OK; it stays -1 if OK is pressed before any show call.
	 */
	private int wat = -1;

	public VersionPop(Context context, Handler handler)
	{
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.version_popup, null);
		initView();
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContent(view);
		setFocusable(false);
		this.handler = handler;
	}

	public void initView()
	{
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_ok:
				// The handler is notified before dismiss, and only on OK; cancel sends nothing.
				handler.sendEmptyMessage(wat);
				dismiss();
				break;
		}

	}

	public void show(int wat)
	{
		// wat is stored before showing, and any exception from showAtLocation is swallowed.
		try{
			this.wat = wat;
			showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
		}catch (Exception e){

		}
	}
}
