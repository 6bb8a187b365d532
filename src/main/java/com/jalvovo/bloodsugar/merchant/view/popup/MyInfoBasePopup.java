/*
 * Base for bottom-anchored popups: a subclass builds its widgets in initView and records its
 * result in ok. A tap on the OK button runs ok, then passes flag, obj and arg1 to the Change
 * handler and dismisses. The other button only dismisses.
 */
package com.jalvovo.bloodsugar.merchant.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;

public abstract class MyInfoBasePopup extends BasePopup  implements View.OnClickListener {
	protected View contentView;
	
	protected Change handler;
	private TextView tvTitle;
	protected int flag;
	protected int arg1;
	protected String obj;

	public MyInfoBasePopup(Context context, int resource, Change handler) {
		super(context);
		// Inflated without a parent, so the layout only becomes visible through setContentView
		// below.
		contentView = LayoutInflater.from(context).inflate(resource, null);
		
		setWidth(LayoutParams.MATCH_PARENT);   
		setHeight(LayoutParams.WRAP_CONTENT);	
		setFocusable(true);// set focusable
		setTouchable(true);//set touchable
		setOutsideTouchable(true);
		setContentView(contentView);
		
		this.handler = handler;
		
		contentView.findViewById(R.id.button_ok).setOnClickListener(this);
		contentView.findViewById(R.id.button_no).setOnClickListener(this);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_cityName);
		// Runs last so subclasses can look up views in contentView, but the superclass constructor
		// is still running here, so subclass field initializers have not run yet.
		initView();
		
	}
	
	protected abstract void initView();
	protected abstract void ok();

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_ok:
			// ok runs first so any flag, obj and arg1 it sets reach the handler.
			ok();
			if(handler != null) {
				handler.change(flag,obj,arg1);
			}
			dismiss();
			break;
		case R.id.button_no:
			dismiss();
			break;
		}
	}
	
	public void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void setTitle(String title) {
		if(tvTitle != null) {
			tvTitle.setText(title);
		}
	}
	
	public interface Change {
		void change(int tag,String str,int arg1);
	}
}
