/*
 * Bottom-anchored popup with linked wheels for picking a province and then one of its cities from
 * AddressData. Turning the province wheel replaces the city wheel's adapter with that province's
 * row of AddressData.CITIES, so the city wheel lists that province's cities. Confirming reads both
 * wheel indexes and builds the result string. It then reports FLAG, that string and the province
 * index to the Change callback before closing; cancelling only closes.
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
import com.jalvovo.bloodsugar.merchant.utils.AddressData;
import com.jalvovo.bloodsugar.merchant.view.AbWheelView;
import com.jalvovo.bloodsugar.merchant.view.adapter.AbObjectWheelAdapter;
import com.jalvovo.bloodsugar.merchant.view.listener.AbOnWheelChangedListener;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;

/**
 * 设置地点 popup
 * 
 */

public class AddressPopup  extends BasePopup implements View.OnClickListener{
	protected View contentView;
	/**
	 * Receives the confirmed selection; it may be null, in which case confirming just closes the
	 * popup.
	 */
	private MyInfoBasePopup.Change handler;
	
	/** 第一项（隐藏） */
	private AbWheelView mWheelViewY;
	
	/** 省 */
	private AbWheelView mWheelViewM;
	
	/** 市 */
	private AbWheelView mWheelViewD;
	
	/** 回传最终结果 */
	protected String obj;

	/** 所选省份下标 */
	protected int arg1;
	
	/** 标题 */
	private TextView tvTitle;
	
	/**
	 * Copied into flag by initView and sent as the first argument of Change.change.
	 */
	public static final int FLAG = 5;
	protected int flag;

	private String strings[];
	
	/**
	 * Called from the constructor after super(context), because inflation uses the inherited
	 * context; initView then looks up the wheels inside the inflated layout.
	 */
	private void init(){
		contentView = LayoutInflater.from(context).inflate(R.layout.wheelorday,null);
		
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
	
	public AddressPopup(Context context,MyInfoBasePopup.Change handler) {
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
			// A null callback is tolerated; the popup still closes after ok has filled obj and
			// arg1.
			if(handler != null){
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
	 * Example: province index 2 and city index 0 give arg1 = 2 and obj = PROVINCES[2] + "-" +
	 * CITIES[2][0].
	 */
	protected void ok() {
		//最终返回 地址 选项
		int indexM = mWheelViewM.getCurrentItem();
		int indexD = mWheelViewD.getCurrentItem();
		
		arg1 = indexM;
		String S = AddressData.PROVINCES[indexM];
		String s = AddressData.CITIES[indexM][indexD];
		obj = S +"-"+s;
	}
	
	
	protected void initView() {
		this.flag = FLAG;
		mWheelViewY = (AbWheelView)contentView.findViewById(R.id.wheelView1);
		// The first wheel is hidden, leaving only the province and city columns.
		mWheelViewY.setVisibility(View.GONE);
		mWheelViewM = (AbWheelView)contentView.findViewById(R.id.wheelView2);
		mWheelViewD = (AbWheelView)contentView.findViewById(R.id.wheelView3);
		
		mWheelViewD.setValueTextSize(22);
		mWheelViewD.setLabelTextSize(20);
		mWheelViewD.setLabelTextColor(0x80000000);
		
		mWheelViewM.setCurrentItem(1);
		
		mWheelViewM.setValueTextSize(22);
		mWheelViewM.setLabelTextSize(20);
		mWheelViewM.setLabelTextColor(0x80000000);
		
		mWheelViewM.setAdapter(new AbObjectWheelAdapter<String>(AddressData.PROVINCES,AddressData.PROVINCES.length));
		// The city wheel starts with the first province's cities; the listener below swaps the
		// list when the province wheel moves.
		mWheelViewD.setAdapter(new AbObjectWheelAdapter<String>(AddressData.CITIES[0],AddressData.CITIES[0].length));
		
		mWheelViewM.addChangingListener(new AbOnWheelChangedListener() {
			
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// strings keeps the last city list shown, and the city wheel's adapter is rebuilt
				// from it.
				strings = AddressData.CITIES[newValue];
				updateCities(mWheelViewD,strings);
			}
		});
		
	}
	
	/**
	 * Installs a new adapter sized to the whole array, replacing the previous list.
	 */
	private void updateCities(AbWheelView mWheelView, String S[]){
		mWheelView.setAdapter(new AbObjectWheelAdapter<String>(S,S.length));
	}
}
