/*
 * Full-screen, centered confirmation popup with a title, content text and cancel and submit
 * buttons. Callers set texts and visibility before calling show. Submit sends the stored position
 * to the Handler as an empty message's what code, and dismisses first unless noDismiss was called.
 * Cancel or a tap on the full_main backdrop only dismisses.
 */
package com.jalvovo.bloodsugar.merchant.view.popup;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;

public class TitleCancelSubmitPopup extends BasePopup{

	protected LinearLayout llTitle;
	protected Button btnSubmit;
	protected Button btnCancel;
	protected TextView tvTitle;
	protected Context context;
	protected View view;
	private TextView tvContent;
	private Handler handler;
	/**
	 * Message code sent on submit; show(int) sets it, show() keeps it, and it starts at 0.
	 */
	private int position = 0;
	/**
	 * When false, submit leaves the popup open.
	 */
	private boolean isDismiss = true;
	
	public View fullMain;

	public TitleCancelSubmitPopup(Context context,Handler handler) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.title_cancel_submit_popup, null);
		llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnSubmit.setOnClickListener(click);
		btnCancel.setOnClickListener(click);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		
		// full_main dismisses, while ll_content matches no case, so taps on the content are
		// consumed and the popup stays open.
		view.findViewById(R.id.full_main).setOnClickListener(click);
		view.findViewById(R.id.ll_content).setOnClickListener(click);
		tvContent = (TextView) view.findViewById(R.id.tv_content);
		
		this.handler = handler;
		setWidth(LayoutParams.MATCH_PARENT);   
		setHeight(LayoutParams.MATCH_PARENT);	
		setContent(view);
		setFocusable(true);// set focusable
		fullMain = view.findViewById(R.id.full_main);
		fullMain.setOnClickListener(click);
		update();
	}
	
	public void noDismiss() {
		isDismiss = false;
	}
	
	public void llTitleGone() {
		llTitle.setVisibility(View.GONE);
	}
	
	public void cancelGone() {
		btnCancel.setVisibility(View.GONE);
	}
	
	public void setSubmitText(String submitText) {
		btnSubmit.setText(submitText);
	}
	
	public void setTitleText(String title) {
		tvTitle.setText(title);
	}
	
	public void setCancelText(String cancelText) {
		btnCancel.setText(cancelText);
	}
	
	public void setContent(String content) {
		tvContent.setText(content);
	}
	
	public void show(int position) {
		this.position = position;
		showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
	}
	
	public void show(){
		showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
	}
	
	protected void isSubmit() {
		// The popup is dismissed before the message is queued, and the Handler delivers it later
		// on its looper, so the receiver finds the popup already closed unless noDismiss was set.
		if(isDismiss)
		dismiss();
		if(handler != null) {
			handler.sendEmptyMessage(this.position);
		}
	}
	
	
	/**
	 * As a field initializer this listener exists before the constructor body attaches it to the
	 * views.
	 */
	private android.view.View.OnClickListener click = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			default:
				break;
			case R.id.full_main:			
				dismiss();
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_submit:
				isSubmit();
				break;
			}
		}
	};
}
