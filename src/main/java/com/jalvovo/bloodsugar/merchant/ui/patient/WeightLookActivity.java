/*
 * Shows one BMI reading against six reference bands. initView parses the "data" extra as the BMI
 * and shows it to one decimal. It then either takes the "state" extra or derives a band title from
 * the BMI. initState shows that title and reveals the image pair of its band. Bands 4 to 6 have
 * their own image views here, while pairs 1 to 3 come from LookBaseActivity.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.text.DecimalFormat;

public class WeightLookActivity extends LookBaseActivity{
	private DecimalFormat decimalFormat;
	private double bmi;
	private ImageView pressure_sbp_img4;
	private ImageView pressure_sbp_img5;
	private ImageView pressure_sbp_img6;
	
	private ImageView pressure_dbp_img4;
	private ImageView pressure_dbp_img5;
	private ImageView pressure_dbp_img6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_look_layout);
		init(R.string.weight_look_titile);
		
		initView();
	}
	
	private void initView(){
		pressure_sbp_img4 = (ImageView)findViewById(R.id.pressure_sbp_img4);
		pressure_sbp_img5 = (ImageView)findViewById(R.id.pressure_sbp_img5);
		pressure_sbp_img6 = (ImageView)findViewById(R.id.pressure_sbp_img6);
		pressure_dbp_img4 = (ImageView)findViewById(R.id.pressure_dbp_img4);
		pressure_dbp_img5 = (ImageView)findViewById(R.id.pressure_dbp_img5);
		pressure_dbp_img6 = (ImageView)findViewById(R.id.pressure_dbp_img6);
		String state = getIntent().getStringExtra("state");
		tvTime.setText(getIntent().getStringExtra("time"));
		// The pattern "#0.0" rounds to one decimal and keeps a leading zero: 22.46 becomes "22.5"
		// and 0.04 becomes "0.0".
		decimalFormat = new DecimalFormat("#0.0");
		// The "data" extra must be numeric text, or parseDouble throws.
		bmi = Double.parseDouble(getIntent().getStringExtra("data"));
		
		tvDataTitle.setText(getString(R.string.weight_look_title));
		// Zero or a negative value counts as no reading, so "--" is shown with no unit.
		if (bmi > 0) {
			setData(StringUtils.subZeroAndDot(decimalFormat.format(bmi)), "kg/m²");
		} else {
			setData("--", "");	
		}
		
		if (StringUtils.isNotEmpty(state)) {
			initState(state);
		}else{
			// a BMI falling between the listed ranges leaves the state empty
			String text = "";
			// Example: 25.3 gives 4_title and 17.0 gives 6_title; 0 matches no branch and gives
			// "".
			if (bmi >= 40) {
				text = getString(R.string.weight_look_1_title);
			}else if(bmi >= 30 && bmi <= 39.9){
				text = getString(R.string.weight_look_2_title);
			}else if(bmi >= 28 && bmi <= 29.9){
				text = getString(R.string.weight_look_3_title);
			}else if(bmi >= 24 && bmi <= 27.9){
				text = getString(R.string.weight_look_4_title);
			}else if(bmi >= 18.5 && bmi <= 23.9){
				text = getString(R.string.weight_look_5_title);
			}else if(bmi > 0 && bmi < 18.5){
				text = getString(R.string.weight_look_6_title);
			}
			initState(text);
		}
		
	}
	
	/**
	 * Both 6_title_1 and 6_title select band 6, and the shown text is replaced with 6_title so
	 * either spelling displays the same. An empty or unknown state reveals no pair.
	 */
	private void initState(String state){
		tvDataState.setText(state);
		if (state.equals(getString(R.string.weight_look_6_title_1)) || state.equals(getString(R.string.weight_look_6_title))) {
	    	pressure_sbp_img6.setVisibility(View.VISIBLE);
			pressure_dbp_img6.setVisibility(View.VISIBLE);
			tvDataState.setText(getString(R.string.weight_look_6_title));
	    }else if(state.equals(getString(R.string.weight_look_5_title))){
	    	pressure_sbp_img5.setVisibility(View.VISIBLE);
			pressure_dbp_img5.setVisibility(View.VISIBLE);
	    }else if(state.equals(getString(R.string.weight_look_4_title))){
	    	pressure_sbp_img4.setVisibility(View.VISIBLE);
			pressure_dbp_img4.setVisibility(View.VISIBLE);
	    }else if(state.equals(getString(R.string.weight_look_3_title))){
	    	pressure_sbp_img3.setVisibility(View.VISIBLE);
			pressure_dbp_img3.setVisibility(View.VISIBLE);
	    }else if(state.equals(getString(R.string.weight_look_2_title))){
	    	pressure_sbp_img2.setVisibility(View.VISIBLE);
			pressure_dbp_img2.setVisibility(View.VISIBLE);
	    }else if(state.equals(getString(R.string.weight_look_1_title))){
	    	pressure_sbp_img1.setVisibility(View.VISIBLE);
			pressure_dbp_img1.setVisibility(View.VISIBLE);
	    }
	}
}
