/*
 * Shows one blood-sugar reading together with the user's reference ranges. initView reads the
 * "state", "time", "type" and "data" extras and shows the reading. onCreate then asks
 * IdealSugerTask for the user's ideal ranges, and the handler writes the three range rows for the
 * reading's meal type. When no state came with the intent, the handler also classifies the stored
 * reading against those ranges and shows the result through initState. initView must run before
 * the task is submitted, because the handler reads the type and data that it sets.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerIdealDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.IdealSugerTask;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

public class SugerLookActivity extends LookBaseActivity{
	private TextView pressure_dbp_text_1;
	private TextView pressure_dbp_text_2;
	private TextView pressure_dbp_text_3;
	
	/**
	 * The reading as a number. It is assigned only when the state extra is empty, which is also
	 * the only case in which the handler reads it.
	 */
	private double data;
	/**
	 * Meal-type code "0" to "7" from the intent. It picks both the title label and the range pair
	 * the handler uses.
	 */
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suger_look_layout);
		init(R.string.suger_look_titile);
		
		initView();
		
		String userId = getIntent().getStringExtra("userId");
		// The animation started here is stopped by the handler when the task answers.
		initAnimation();
		getTaskManager().submit(new IdealSugerTask(handler), new String[]{userId});
	}
	
	private String state;
	private void initView(){
		pressure_dbp_text_1 = (TextView)findViewById(R.id.pressure_dbp_text_1);
		pressure_dbp_text_2 = (TextView)findViewById(R.id.pressure_dbp_text_2);
		pressure_dbp_text_3 = (TextView)findViewById(R.id.pressure_dbp_text_3);
		state = getIntent().getStringExtra("state");
		tvTime.setText(getIntent().getStringExtra("time"));
		type = getIntent().getStringExtra("type");
		tvDataTitle.setText(getSugerType(type) + getString(R.string.normal_suger));
		setData(StringUtils.subZeroAndDot(getIntent().getStringExtra("data")), "mmol/l");
		
		if (StringUtils.isNotEmpty(state)) {
			initState(state);
		}else{
			// The "data" extra must be numeric text here, or parseDouble throws.
			data = Double.parseDouble(getIntent().getStringExtra("data"));
		}
	}
	
	/**
	 * Shows state as text and reveals the image pair of the matching row: 1_title gives pair 1,
	 * 2_title pair 2 and 3_title pair 3. Any other text, including "", reveals no pair.
	 */
	private void initState(String state){
		tvDataState.setText(state);
		if (state.equals(getString(R.string.suger_look_3_title))) {
			pressure_sbp_img3.setVisibility(View.VISIBLE);
			pressure_dbp_img3.setVisibility(View.VISIBLE);
		}else if (state.equals(getString(R.string.suger_look_2_title))) {
			pressure_sbp_img2.setVisibility(View.VISIBLE);
			pressure_dbp_img2.setVisibility(View.VISIBLE);
		} else if (state.equals(getString(R.string.suger_look_1_title))) {
			pressure_sbp_img1.setVisibility(View.VISIBLE);
			pressure_dbp_img1.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Maps a type code to its label. Null, empty or unknown codes give "", so the title is then
	 * just the normal_suger text.
	 */
	private String getSugerType(String type){
		String result = "";
		if (StringUtils.isEmpty(type)) {
			return result;
		}
		if (type.equals("0")) {
			result = getString(R.string.normal_fragment_suger_0);
		}else
		if (type.equals("1")) {
			result = getString(R.string.normal_fragment_suger_1);
		}else
		if (type.equals("2")) {
			result = getString(R.string.normal_fragment_suger_2);
		}else
		if (type.equals("3")) {
			result = getString(R.string.normal_fragment_suger_3);
		}else
		if (type.equals("4")) {
			result = getString(R.string.normal_fragment_suger_4);
		}else
		if (type.equals("5")) {
			result = getString(R.string.normal_fragment_suger_5);
		}else
		if (type.equals("6")) {
			result = getString(R.string.normal_fragment_suger_6);
		}else
		if (type.equals("7")) {
			result = getString(R.string.normal_fragment_suger_7);
		}
		return result;
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			stopAnimation();
			// A what of 1 carries a SugerIdealDto whose range bounds are strings; any other value
			// carries an error shown in an alert.
			if (msg.what == 1) {
				SugerIdealDto suger = (SugerIdealDto)msg.obj;
				// Codes 1, 3 and 5 use the before bounds, codes 2, 4 and 6 the after bounds, and
				// code 0 the sleep bounds. Code 7 matches none, so the rows keep their layout text
				// and a derived state comes out as "".
				if (type.equals("1") || type.equals("3") || type.equals("5")) {//早餐前，中餐前，晚餐前
					pressure_dbp_text_1.setText(">"+suger.getBeforehight()+"mmol/l");
					pressure_dbp_text_2.setText(suger.getBeforelow()+"-"+suger.getBeforehight()+"mmol/l");
					pressure_dbp_text_3.setText("<"+suger.getBeforelow()+"mmol/l");
				}else if (type.equals("2") || type.equals("4") || type.equals("6")) {//早餐后，中餐后，晚餐后
					pressure_dbp_text_1.setText(">"+suger.getAfterhight()+"mmol/l");
					pressure_dbp_text_2.setText(suger.getAfterlow()+"-"+suger.getAfterhight()+"mmol/l");
					pressure_dbp_text_3.setText("<"+suger.getAfterlow()+"mmol/l");
				}else if (type.equals("0")) {// 睡前血糖
					pressure_dbp_text_1.setText(">"+suger.getSleephight()+"mmol/l");
					pressure_dbp_text_2.setText(suger.getSleeplow()+"-"+suger.getSleephight()+"mmol/l");
					pressure_dbp_text_3.setText("<"+suger.getSleeplow()+"mmol/l");
				}
				
				// The bounds count as normal, and they must parse as numbers. For example, with
				// high 7.8 and low 4.4, a reading of 7.8 gives 2_title, 7.9 gives 1_title and 4.3
				// gives 3_title.
				if (StringUtils.isEmpty(state)) {
					String text = "";
					if (type.equals("1") || type.equals("3") || type.equals("5")) {//早餐前，中餐前，晚餐前
						if (data > Double.parseDouble(suger.getBeforehight())) {
							text = getString(R.string.suger_look_1_title);
						} else if(data < Double.parseDouble(suger.getBeforelow()) ){
							text = getString(R.string.suger_look_3_title);
						} else {
							text = getString(R.string.suger_look_2_title);
						}
					}else if (type.equals("2") || type.equals("4") || type.equals("6")) {//早餐后，中餐后，晚餐后
						if (data > Double.parseDouble(suger.getAfterhight())) {
							text = getString(R.string.suger_look_1_title);
						} else if(data < Double.parseDouble(suger.getAfterlow()) ){
							text = getString(R.string.suger_look_3_title);
						} else {
							text = getString(R.string.suger_look_2_title);
						}
					}else if (type.equals("0")) {// 睡前血糖
						if (data > Double.parseDouble(suger.getSleephight())) {
							text = getString(R.string.suger_look_1_title);
						} else if(data < Double.parseDouble(suger.getSleeplow()) ){
							text = getString(R.string.suger_look_3_title);
						} else {
							text = getString(R.string.suger_look_2_title);
						}
					}
					initState(text);
				}
				
			}else{
				Alert.show(SugerLookActivity.this, msg.obj.toString());
			}
			return false;
		}
	});
}
