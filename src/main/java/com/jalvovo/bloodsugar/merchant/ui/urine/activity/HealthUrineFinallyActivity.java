/*
 * Shows the result of one urine test: a score, a time and one row per measured item, all built
 * from a UrineRecords object. The record either comes serialized in the launching Intent or, when
 * an "id" extra is present, is fetched by a background HealthUrineGetRecordByIdTask whose Handler
 * callback fills it in. initView must run before initData, which clears the row container and adds
 * eleven rows: nine dot rows from getChildForPointView and two scale rows from
 * getChildForLineView. Tapping any row opens HealthDataExplanationActivity with that row's
 * position and the same record, so the record field is shared between loading and click handling.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.asynctack.HealthUrineGetRecordByIdTask;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecords;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

/**
 * 
 * 诊断结果
 * 
 */
public class HealthUrineFinallyActivity extends BaseActivity implements View.OnClickListener {
	private View title;
	private TextView newDate;
	private TextView fenshu;
	private LinearLayout allLayout;

	private int contentTop;

	private TextView tv_back;

	private String id;
	private UrineRecords record;
	
	/**
	 * Item name strings, indexed by row position 0 to 10 in the order initData adds the rows.
	 */
	private int typeNames[] = {R.string.urine_name_leu_text,R.string.urine_name_nit_text,R.string.urine_name_uro_text,R.string.urine_name_pro_text,
			R.string.urine_name_ph_text,R.string.urine_name_bld_text,R.string.urine_name_sg_text,R.string.urine_name_ket_text,R.string.urine_name_bil_text,
			R.string.urine_name_glu_text,R.string.urine_name_vc_text};
	/**
	 * Filled dot icons for the nine dot rows, indexed by typeIndex 0 to 8 rather than by row
	 * position.
	 */
	private int images[] = {R.drawable.ic_urine_point_1,R.drawable.ic_urine_point_2,R.drawable.ic_urine_point_3,R.drawable.ic_urine_point_4,R.drawable.ic_urine_point_5,
			R.drawable.ic_urine_point_6,R.drawable.ic_urine_point_7,R.drawable.ic_urine_point_8,R.drawable.ic_urine_point_8};
	/**
	 * Alternate dot icons indexed the same way as images; only the 0.5 level uses them.
	 */
	private int images2[] = {R.drawable.ic_urine_point_1_1,R.drawable.ic_urine_point_2_1,R.drawable.ic_urine_point_3_1,
			R.drawable.ic_urine_point_4_1,R.drawable.ic_urine_point_5_1,
			R.drawable.ic_urine_point_6_1,R.drawable.ic_urine_point_7_1,R.drawable.ic_urine_point_8_1,R.drawable.ic_urine_point_8_1};
	/**
	 * Text colors here and go arrows below are both indexed by row position 0 to 10, like
	 * typeNames.
	 */
	private int color[] = {R.color.urine_color_1,R.color.urine_color_2,R.color.urine_color_3,
			R.color.urine_color_4,R.color.urine_color_5,
			R.color.urine_color_6,R.color.urine_color_7,R.color.urine_color_8,
			R.color.urine_color_9,R.color.urine_color_10,R.color.urine_color_11};
	private int gos[] = {R.drawable.ic_urine_go_1,
			R.drawable.ic_urine_go_2,R.drawable.ic_urine_go_3,
			R.drawable.ic_urine_go_4,R.drawable.ic_urine_go_5,
			R.drawable.ic_urine_go_6,R.drawable.ic_urine_go_7,R.drawable.ic_urine_go_8,
			R.drawable.ic_urine_go_9,R.drawable.ic_urine_go_10,R.drawable.ic_urine_go_11};
	
	private int age;
	
	private String ageString;
	private LinearLayout popupLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置使用的layout
		setContentView(R.layout.health_urine_main_layout);
		initView();
		// An empty id means the caller passed the whole record; otherwise only its id is known and
		// the record must be fetched.
		id = getIntent().getStringExtra("id");
		if(StringUtils.isEmpty(id)) {
			record = (UrineRecords) getIntent().getSerializableExtra("record");
			initData();
		}else {
			// The progress indicator is stopped in the callback whatever msg.what is, but only
			// what == 1 fills the record and builds the rows, so any other result leaves the
			// layout without rows.
			ProgressBar.start(this,null);
			// The id string goes through Integer.parseInt, which throws NumberFormatException for
			// a non-numeric id.
			getTaskManager().submit(new HealthUrineGetRecordByIdTask(new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					ProgressBar.stop();
					if(msg.what == 1){
						record = (UrineRecords) msg.obj;
						initData();
					}
					return false;
				}
			})), new Integer[]{Integer.parseInt(id)});
		}
	}
	
	private void initData() {
		fenshu.setText(record.getScore() + "");
		newDate.setText(record.getRecoredTime());
		ageString = "20";
		if(ageString != null && !"".equals("")){
			age = Integer.parseInt(ageString);
		}else{
			age = 20;
		}
		
		// Clearing first keeps a repeated call from stacking a second set of rows.
		allLayout.removeAllViews();
		// Arguments are the number of hidden dots, the name, the typeIndex into images, the level
		// and the row position; for example, the second row passes size 3, so only point4 stays
		// visible.
		allLayout.addView(getChildForPointView(1, typeNames[0], 0, record.getLeu(),0));
		allLayout.addView(getChildForPointView(3, typeNames[1], 1, record.getNit(),1));
		allLayout.addView(getChildForPointView(1, typeNames[2], 2, record.getUbg(),2));
		allLayout.addView(getChildForPointView(0, typeNames[3], 3, record.getPro(),3));
		
		// Rows 4 and 6 use the scale layout (type 1 and type 2), so typeIndex for the dot rows
		// runs 0 to 8 while row positions run 0 to 10.
		allLayout.addView(getChildForLineView(1, typeNames[4],record.getPh(),age,4));
		
		allLayout.addView(getChildForPointView(1, typeNames[5], 4, record.getBld(),5));
		
		allLayout.addView(getChildForLineView(2, typeNames[6],record.getSg(),age,6));
		
		allLayout.addView(getChildForPointView(0, typeNames[7], 5, record.getKet(),7));
		allLayout.addView(getChildForPointView(1, typeNames[8], 6, record.getBil(),8));
		allLayout.addView(getChildForPointView(1, typeNames[9], 7, record.getGlu(),9));
		allLayout.addView(getChildForPointView(1, typeNames[10], 8, record.getVc(),10));
	}

	private void initView() {
		newDate = (TextView) findViewById(R.id.newDate);
		fenshu = (TextView) findViewById(R.id.fenshu);
		popupLayout = (LinearLayout) findViewById(R.id.popupLayout);
		allLayout = (LinearLayout) findViewById(R.id.dataLayout);
		// Listeners are set on several views, but onClick acts only on btnBack; every other click
		// falls to the default branch and does nothing.
		findViewById(R.id.dateLayout).setOnClickListener(this);
		popupLayout.setOnClickListener(this);
		title = findViewById(R.id.rl_title);
		findViewById(R.id.tvRests).setOnClickListener(this);
		contentTop = getWindow().findViewById(android.R.id.content)
				.getTop();
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.gxs).setVisibility(View.GONE);
		findViewById(R.id.tvRests).setVisibility(View.GONE);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns true from API level 18 up and false below that; the result depends only on the
	 * platform version.
	 */
	public boolean sysEnabled() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= 18) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null context or no active network gives false; otherwise the result is the active
	 * network's isAvailable flag.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	/**
	 * Builds one dot row: size hides dots from the left, and the level e fills visible dots from
	 * point4 leftward, with e compared by exact double equality.
	 */
	private View getChildForPointView(int size,int typeName,final int typeIndex,double e,final int postion){
		View view = getLayoutInflater().inflate(R.layout.health_urine_finally_point_item_layout, null);
		ImageView point1 = (ImageView) view.findViewById(R.id.point1);
		ImageView point2 = (ImageView) view.findViewById(R.id.point2);
		ImageView point3 = (ImageView) view.findViewById(R.id.point3);
		ImageView point4 = (ImageView) view.findViewById(R.id.point4);
		TextView gdText = (TextView) view.findViewById(R.id.gdText);
		TextView mGdTypeText = (TextView) view.findViewById(R.id.mGdTypeText);
		TextView mTypeNameText = (TextView) view.findViewById(R.id.mTypeNameText);
		ImageView go = (ImageView) view.findViewById(R.id.go);
		
		// postion picks the arrow and text color, independently of typeIndex, which picks the dot
		// icons.
		go.setImageResource(gos[postion]);
		gdText.setTextColor(getResources().getColor(color[postion]));
		mTypeNameText.setText(typeName);
		// Size 0, or anything above 3, hides no dots; 1 hides point1, 2 hides point1 and point2, 3
		// hides the first three.
		if(size == 1){
			point1.setVisibility(View.GONE);
		}else if(size == 2){
			point1.setVisibility(View.GONE);
			point2.setVisibility(View.GONE);
		}else if(size == 3){
			point1.setVisibility(View.GONE);
			point2.setVisibility(View.GONE);
			point3.setVisibility(View.GONE);
		}
		// For typeIndex 2 and 6, levels 1 to 3 fill one to three dots from point4 leftward; any
		// other value, 4 included, shows "-".
		if(typeIndex == 2 || typeIndex == 6){
			if(e == 1){
				point4.setImageResource(images[typeIndex]);
				gdText.setText("+");
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else if(e == 2){
				point4.setImageResource(images[typeIndex]);
				point3.setImageResource(images[typeIndex]);
				gdText.setText("+2");
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else if(e == 3){
				point4.setImageResource(images[typeIndex]);
				point3.setImageResource(images[typeIndex]);
				point2.setImageResource(images[typeIndex]);
				gdText.setText("+3");
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else{
				gdText.setText("-");
				mGdTypeText.setText(R.string.urine_explanation_data_yx);
			}
		}else if(typeIndex == 0 || typeIndex == 3 || typeIndex == 4 || typeIndex == 5 || typeIndex == 7 || typeIndex == 8){
			if(e == 1){
				point4.setImageResource(images[typeIndex]);
				gdText.setText("+");
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else if(e == 2){
				point4.setImageResource(images[typeIndex]);
				point3.setImageResource(images[typeIndex]);
				gdText.setText("+2");
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else if(e == 3){
				point4.setImageResource(images[typeIndex]);
				point3.setImageResource(images[typeIndex]);
				point2.setImageResource(images[typeIndex]);
				gdText.setText("+3");
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else if(e >= 4){
				point4.setImageResource(images[typeIndex]);
				point3.setImageResource(images[typeIndex]);
				point2.setImageResource(images[typeIndex]);
				point1.setImageResource(images[typeIndex]);
				gdText.setText("+4");
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else if(e == 0.5){
				point4.setImageResource(images2[typeIndex]);
				gdText.setText("+-");
				mGdTypeText.setText(R.string.urine_explanation_data_ryy);
			}else{
				mGdTypeText.setText(R.string.urine_explanation_data_yx);
				gdText.setText("-");
			}
		}else{
			// In initData only typeIndex 1 reaches this branch, where any positive level fills
			// point4.
			if(e > 0){
				point4.setImageResource(images[typeIndex]);
				gdText.setText("+" + typeIndex);
				mGdTypeText.setText(R.string.urine_explanation_data_yy);
			}else{
				gdText.setText("-");
				mGdTypeText.setText(R.string.urine_explanation_data_yx);
			}
		}
		// The listener captures postion but reads the record field at click time, so the
		// explanation screen receives whatever record is current then.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HealthUrineFinallyActivity.this, HealthDataExplanationActivity.class);
				intent.putExtra("index", "" + postion);
				intent.putExtra("record",record);
				startActivity(intent);
			}
		});
		return view;
	}
	
	/**
	 * Builds one scale row: type 1 is the pH scale, and any other type is the specific-gravity
	 * scale, whose normal range is chosen by age.
	 */
	private View getChildForLineView(int type,int typeName,double e,int age,final int postion){
		View view = getLayoutInflater().inflate(R.layout.health_urine_finally_line_item_layout, null);
		TextView typeNameText = (TextView) view.findViewById(R.id.typeNameText);
		ImageView imgSeekBg = (ImageView) view.findViewById(R.id.imgSeekBg);
		TextView gdText = (TextView) view.findViewById(R.id.gdText);
		TextView mGdTypeText = (TextView) view.findViewById(R.id.mGdTypeText);
		ImageView go = (ImageView) view.findViewById(R.id.go);
		
		double seekValue = 0;
		
		go.setImageResource(gos[postion]);
		gdText.setTextColor(getResources().getColor(color[postion]));
		typeNameText.setText(typeName);
		if(type == 1){
			imgSeekBg.setImageResource(R.drawable.ic_urine_ph_bg);
			
			double ph = 0;
			
			// The level code maps to a pH step: 0 gives 5.0, 1 gives 6.0, then half steps up to 5,
			// which gives 8.0; any other code, including a negative one, shows 8.5.
			if(e == 0){
				gdText.setText("5.0");
				ph = 5;
			}else if(e == 1){
				gdText.setText("6.0");
				ph = 6;
			}else if(e == 2){
				gdText.setText("6.5");
				ph = 6.5;
			}else if(e == 3){
				gdText.setText("7.0");
				ph = 7;
			}else if(e == 4){
				gdText.setText("7.5");
				ph = 7.5;
			}else if(e == 5){
				gdText.setText("8.0");
				ph = 8;
			}else{
				gdText.setText("8.5");
				ph = 8.5;
			}
			seekValue = (ph - 4) / 5 * 100;
			
			// Below 5.5 reads low and above 7.4 reads high; for example, code 4 gives 7.5 and
			// reads high, while code 3 gives 7.0 and reads normal.
			if(ph < 5.5){
				mGdTypeText.setText(R.string.urine_data_explanation_l);
			}else if(ph > 7.4){
				mGdTypeText.setText(R.string.urine_data_explanation_h);
			}else{
				mGdTypeText.setText(R.string.urine_data_explanation_zc);
			}
		}else{
			imgSeekBg.setImageResource(R.drawable.ic_urine_sg_bg);
			
			// Each level step adds 0.005 to a base of 1; for example, e = 4 gives about 1.02, and
			// because the raw double is printed, extra rounding digits may appear.
			double etemp = ((e) * 0.005);
			double et1 = 1 + etemp;
			double num = et1;

			gdText.setText( "" + num);
			
			double sg = num;
			
			seekValue = (sg - 1) / 0.05 * 100;
			
			double limitL = 0;
			double limitR = 0;
			
			// normal specific gravity range depends on age
			if(age < 1){
				limitL = 1.002;
				limitR = 1.004;
			}else if(age < 5){
				limitL = 1.010;
				limitR = 1.014;
			}else if(age < 8){
				limitL = 1.010;
				limitR = 1.019;
			}else if(age < 14){
				limitL = 1.010;
				limitR = 1.025;
			}else{
				limitL = 1.015;
				limitR = 1.025;
			}
		
			// With the last band, e = 4 (about 1.02) lies between 1.015 and 1.025 and reads
			// normal, while e = 6 (about 1.03) reads high.
			if(sg < limitL){
				mGdTypeText.setText(R.string.urine_data_explanation_l);
			}else if(sg > limitR){
				mGdTypeText.setText(R.string.urine_data_explanation_h);
			}else{
				mGdTypeText.setText(R.string.urine_data_explanation_zc);
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HealthUrineFinallyActivity.this, HealthDataExplanationActivity.class);
				intent.putExtra("index", "" + postion);
				intent.putExtra("record",record);
				startActivity(intent);
			}
		});
		return view;
	}
}
