/*
 * Bottom-anchored popup for choosing a professional title in two steps: a category wheel over zc
 * and a title wheel over the matching row of zw. Moving the category wheel swaps the title wheel's
 * adapter to that row. Confirming passes FLAG, the chosen title text and the category index to the
 * Change callback, then closes; cancelling only closes.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;
import com.jalvovo.bloodsugar.merchant.view.AbWheelView;
import com.jalvovo.bloodsugar.merchant.view.adapter.AbObjectWheelAdapter;
import com.jalvovo.bloodsugar.merchant.view.listener.AbOnWheelChangedListener;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;

/**
 * 选择职称 popup
 * 
 * 
 */

public class ZcPopup  extends BasePopup implements View.OnClickListener{
	protected View contentView;
	/**
	 * May be null; confirming then only dismisses the popup.
	 */
	private MyInfoBasePopup.Change handler;
	
	/** 第一项 */
	private AbWheelView mWheelViewY;
	
	/** 第二项 */
	private AbWheelView mWheelViewM;
	
	/** 第三项 */
	private AbWheelView mWheelViewD;
	
	/** 回传最终结果 */
	protected String obj;

	/** 所选类别下标 */
	protected int arg1;
	
	/** 标题 */
	private TextView tvTitle;
	
	/**
	 * Category names; index i here selects row i of zw, so both arrays must keep the same length
	 * and order.
	 */
	private String zc[] = {"公共营养师","临床营养师","医师"};
	
	/**
	 * Titles per category, four in each row, which bounds the title wheel's index to 0..3.
	 */
	private String zw[][] = {
			{"一级营养师","二级营养师","三级营养师","四级营养师"},
			{"初级营养师","中级营养师","高级营养师技师","高级技师"},
			{"医师(住院医师)","主治医师","副主任医师","主任医师"}};
	/**
	 * Copied into flag by initView and sent as the first argument of Change.change.
	 */
	public static final int FLAG = 5;
	protected int flag;

	private String strings[];
	
	/**
	 * Runs from the constructor after super(context), since inflation relies on the inherited
	 * context; initView then finds the wheels in the inflated layout.
	 */
	private void init(){
		contentView = LayoutInflater.from(context).inflate(R.layout.zc_wheelorday,null);
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setContentView(contentView);
		
		contentView.findViewById(R.id.button_ok).setOnClickListener(this);
		contentView.findViewById(R.id.button_no).setOnClickListener(this);
		
		tvTitle = (TextView) contentView.findViewById(R.id.tv_cityName);
		
		initView();
	}
	
	public ZcPopup(Context context,MyInfoBasePopup.Change handler) {
		super(context);
		this.handler = handler;
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_no:
			dismiss();
			break;
		case R.id.button_ok:
			ok();
			if(handler != null){
				// Without a callback, the computed selection is simply dropped and the popup
				// closes.
				handler.change(this.flag,obj,arg1);
			}
			dismiss();
			break;
		}
	}
	
	public void show(View parent){
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Example: category 1 and title 2 give arg1 = 1 and obj = zw[1][2], "高级营养师技师"; only the title
	 * text is returned, not the category name.
	 */
	protected void ok() {
		//最终返回 职称 选项
		int indexM = mWheelViewM.getCurrentItem();
		int indexD = mWheelViewD.getCurrentItem();
		
		arg1 = indexM;
		String s = zc[indexM];
		String s2 = zw[indexM][indexD];
		obj = s2;
	}
	
	
	protected void initView() {
		this.flag = FLAG;
		mWheelViewY = (AbWheelView)contentView.findViewById(R.id.wheelView1);
		mWheelViewM = (AbWheelView)contentView.findViewById(R.id.wheelView2);
		mWheelViewD = (AbWheelView)contentView.findViewById(R.id.wheelView3);
		
		mWheelViewD.setValueTextSize(22);
		mWheelViewD.setLabelTextSize(20);
		mWheelViewD.setLabelTextColor(0x80000000);
		
		// The first wheel is given no visible items and hidden, leaving two columns.
		mWheelViewY.setVisibleItems(0);
		mWheelViewY.setVisibility(View.GONE);
		
		mWheelViewM.setCurrentItem(1);
		
		mWheelViewM.setValueTextSize(22);
		mWheelViewM.setLabelTextSize(20);
		mWheelViewM.setLabelTextColor(0x80000000);
		
		mWheelViewM.setAdapter(new AbObjectWheelAdapter<String>(zc, zc.length));
		// The title wheel opens on the first category's titles until the category wheel reports a
		// change.
		mWheelViewD.setAdapter(new AbObjectWheelAdapter<String>(zw[0],zw[0].length));
		
		mWheelViewM.addChangingListener(new AbOnWheelChangedListener() {
			
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// newValue indexes zw directly, which stays in range while the category wheel's
				// adapter is built from zc.
				strings = zw[newValue];
				updateCities(mWheelViewD,strings);
			}
		});
		
	}
	
	/**
	 * Replaces the title wheel's adapter with one covering the whole given array.
	 */
	private void updateCities(AbWheelView mWheelView, String S[]){
		mWheelView.setAdapter(new AbObjectWheelAdapter<String>(S,S.length));
	}
}
