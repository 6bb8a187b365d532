/*
 * Shows a full-screen update prompt with one OK button, built from qz_version_popup with a default
 * message. show(content, wat) may replace that text, records wat and centres the popup. Pressing
 * OK sends wat to the handler as an empty message and then dismisses.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.popup;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

/**
 * 强制更新版本
 * 
 */
public class QzVersionPop extends BasePopup implements View.OnClickListener {
	View view;
	private Handler handler;
	private TextView tvContent;
	/**
	 * Message code sent on OK; it stays -1 until show supplies one.
	 */
	private int wat = -1;

	public QzVersionPop(Context context, Handler handler) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.qz_version_popup,
				null);
		initView();
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContent(view);
		setFocusable(false);
		this.handler = handler;
	}

	public void initView() {
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		tvContent = (TextView) view.findViewById(R.id.content);
		// Default text, kept whenever show gets content that StringUtils.isNotEmpty rejects.
		tvContent.setText("检测到新版本，请您更新!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:

				dismiss();
				break;
			case R.id.btn_ok:
				// The message is sent before dismiss; for example, after show("...", 7) the
				// handler receives what 7.
				handler.sendEmptyMessage(wat);
				dismiss();
				break;
		}
	}

	public void show(String content, int wat) {
		// Any exception while showing is swallowed, so wat may already be updated even though the
		// popup never appears.
		try {
			if (StringUtils.isNotEmpty(content))
				tvContent.setText(content);
			this.wat = wat;
			showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
		} catch (Exception e) {
		}
	}

}
