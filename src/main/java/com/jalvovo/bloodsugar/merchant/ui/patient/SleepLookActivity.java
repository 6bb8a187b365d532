/*
 * Shows one sleep reading passed in through the launching intent. initView fills the inherited
 * time, state and title views, then picks one of six sets of texts for three reference rows from
 * the numeric "value3" extra. It passes the "data" extra to setData with the unit "h". Last, it
 * reveals the marker image pair of the row whose title equals the "state" extra. initView runs
 * after setContentView and init so that findViewById searches the inflated layout.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

public class SleepLookActivity extends LookBaseActivity{
	/**
	 * Three reference rows whose texts are chosen from one of six sets by the value3 band.
	 */
	private TextView pressure_dbp_text_1;
	private TextView pressure_dbp_text_2;
	private TextView pressure_dbp_text_3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_look_layout);
		init(R.string.sleep_look_titile);
		
		initView();
	}
	
	private void initView(){
		pressure_dbp_text_3 = (TextView)findViewById(R.id.pressure_dbp_text_3);
		pressure_dbp_text_2 = (TextView)findViewById(R.id.pressure_dbp_text_2);
		pressure_dbp_text_1 = (TextView)findViewById(R.id.pressure_dbp_text_1);
		// The "state" extra must be present, because it is compared with equals further down.
		String state = getIntent().getStringExtra("state");
		
		tvTime.setText(getIntent().getStringExtra("startTime") + "——" + getIntent().getStringExtra("endTime"));
		
		tvDataState.setText(state);
		tvDataTitle.setText(getString(R.string.sleep_look_title));
		String value3 = getIntent().getStringExtra("value3");
		String data = getIntent().getStringExtra("data");
		// value3 must be numeric text; parseDouble throws on null or non-numeric input.
		double v3 = Double.parseDouble(value3);
		// Bands are tested from the top, and each lower bound is inclusive. For example, 60 and 30
		// both give set 2, 29.5 gives set 3, 4 gives set 4, and 0.5 or any negative value gives
		// set 6.
		if (v3 > 60) {
			pressure_dbp_text_1.setText(getString(R.string.sleep_look_hight_1));
			pressure_dbp_text_2.setText(getString(R.string.sleep_look_normal_1));
			pressure_dbp_text_3.setText(getString(R.string.sleep_look_low_1));
		}else if(v3 >= 30&& v3 <= 60){
			pressure_dbp_text_1.setText(getString(R.string.sleep_look_hight_2));
			pressure_dbp_text_2.setText(getString(R.string.sleep_look_normal_2));
			pressure_dbp_text_3.setText(getString(R.string.sleep_look_low_2));
		}else if(v3 >= 13 && v3 <30){
			pressure_dbp_text_1.setText(getString(R.string.sleep_look_hight_3));
			pressure_dbp_text_2.setText(getString(R.string.sleep_look_normal_3));
			pressure_dbp_text_3.setText(getString(R.string.sleep_look_low_3));
		}else if(v3 >= 4 && v3 <13){
			pressure_dbp_text_1.setText(getString(R.string.sleep_look_hight_4));
			pressure_dbp_text_2.setText(getString(R.string.sleep_look_normal_4));
			pressure_dbp_text_3.setText(getString(R.string.sleep_look_low_4));
		}else if(v3 >= 1 && v3 <4){
			pressure_dbp_text_1.setText(getString(R.string.sleep_look_hight_5));
			pressure_dbp_text_2.setText(getString(R.string.sleep_look_normal_5));
			pressure_dbp_text_3.setText(getString(R.string.sleep_look_low_5));
		}else if(v3 < 1){
			pressure_dbp_text_1.setText(getString(R.string.sleep_look_hight_6));
			pressure_dbp_text_2.setText(getString(R.string.sleep_look_normal_6));
			pressure_dbp_text_3.setText(getString(R.string.sleep_look_low_6));
		}
		
		setData(StringUtils.subZeroAndDot(data),"h");
		
		// At most one image pair is made visible here; a state that matches none of the three
		// titles makes none visible.
		if (state.equals(getString(R.string.sleep_look_3_title))) {
			pressure_sbp_img3.setVisibility(View.VISIBLE);
			pressure_dbp_img3.setVisibility(View.VISIBLE);
	    }else if (state.equals(getString(R.string.sleep_look_2_title))) {
	    	pressure_sbp_img2.setVisibility(View.VISIBLE);
			pressure_dbp_img2.setVisibility(View.VISIBLE);
	    }else if (state.equals(getString(R.string.sleep_look_1_title))) {
	    	pressure_sbp_img1.setVisibility(View.VISIBLE);
			pressure_dbp_img1.setVisibility(View.VISIBLE);
	    }
		
	}
}
