/*
 * Shows one patient's profile read-only. onCreate binds the views and reads the "userId" and
 * "name" intent extras, then load() starts a loading animation and submits a FindUserProfileTask
 * whose reply arrives through loadHanlder. On success the handler stores the returned UserProfile,
 * and initData turns its numeric code strings into localized labels via the per-field switch
 * methods. moldType then shows or hides rows based on the diabetes-type code. Every view must be
 * bound before the reply arrives, because initData writes into them directly.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UserProfile;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.FindUserProfileTask;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面-个人信息
 */
public class PatientInfoActivity extends BaseActivity {
	
	/**
	 * Surgery code compared in isHbaqc: NO (0) selects the "no" label, and any other value selects
	 * the "ok" label.
	 */
	public static final int NO = 0;
	public static final int OK = 1;

	/**
	 * Trimmed lunch time from the profile; morning and night hold breakfast and dinner the same
	 * way.
	 */
	private String center;

	protected View parent;

	private ImageView ivQzri;
	private ImageView ivZlfs;

	private TextView tv_tlblx;
	
	public TextView tv_qzrq;

	private TextView tv_zlfs;
	private TextView tv_dxtpl;
	private TextView tv_wgzxdxt;
	private TextView tv_rcf;
	private TextView tv_shhzyz;

	private TextView tv_food_morning;
	private TextView tv_food_center;

	private TextView tv_food_night;

	/**
	 * Row and divider for the rcf field; isSex shows them only when the sex code is not 1.
	 */
	protected ImageView iv_line_rcf;

	protected RelativeLayout rl_rcf;

	private AsyncAvatarView ivHead;
	private TextView et_name;
	private TextView tv_qtjb;
	private TextView tv_sex;
	private TextView tv_birth;
	private TextView tv_height;
	private TextView tv_weight;

	private TextView tv_tlnd;

	private TextView tv_hzgx;

	private TextView tv_area;

	private TextView tv_gdys;

	private TextView tv_qbzz;
	private TextView tv_sport;
	private TextView tv_smoking;
	private TextView tv_drink;

	private RelativeLayout rlQbzz;
	private RelativeLayout rlQzri;
	private RelativeLayout rlZlfs;
	private ImageView ivQbzz;

	/**
	 * Labels resolved from the comma lists for sport, smoking and drink. They are fields, so a
	 * code with no matching case keeps whatever label an earlier parse left.
	 */
	private	String sportStr1,sportStr2,sportStr3,smokingStr1,smokingStr2,
			drinkStr1,drinkStr2,drinkStr3,night,morning;
	/**
	 * Parsed codes; -1 means the profile had no value. No switch has a case for -1, so the related
	 * label keeps its layout text.
	 */
	private int sex = 1,tlnd = -1,gdys = -1,hzgx = -1;
	/**
	 * tlblx 5 hides the confirmed-date, treatment and symptom rows. hbaqc's 0 is written back into
	 * the profile when surgery is empty.
	 */
	protected int tlblx = -1,hbaqc = 0,shhzyz,dxtpl = -1,rcf = -1,wgzxdxt = -1, zlfs = -1;
	/**
	 * Maps each other-disease code string to its label; initData replaces it with a new map on
	 * every load.
	 */
	protected Map<String, String> qtjb;

	private String userId;
	
	protected UserProfile userProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before any findViewById call in initView, or every lookup
		// returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_info_layout);
		// userId must be read before initView, because initView ends by calling load(), which
		// sends it to the task.
		userId = getIntent().getStringExtra("userId");
		initAnimationNotStart();
		initView();
	}

	/**
	 * Binds the back button, title and all field views, then calls load() last so the request
	 * starts only after every view it will fill exists.
	 */
	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.mTitle)).setText(getString(R.string.patient_info_title));
		// initNormalView binds the basic fields; initDefault creates an empty profile and binds
		// the diabetes-related views through initBqView.
		initNormalView();
		initDefault();
		rlQbzz = (RelativeLayout) findViewById(R.id.rl_qbzz);
		ivQbzz = (ImageView) findViewById(R.id.iv_buttom_qbzz);
		tv_qbzz = (TextView) findViewById(R.id.et_qbzz);
		tv_sport = (TextView) findViewById(R.id.et_sport);
		tv_smoking = (TextView) findViewById(R.id.et_smoking);
		tv_drink = (TextView) findViewById(R.id.et_drink);

		load();
	}

	/***
	 * 描述：隐藏 其他症状
	 * @return void
	 */
	private void hideQpzz(){

		if(tlblx == 5){
			rlQbzz.setVisibility(View.GONE);
			ivQbzz.setVisibility(View.GONE);
		}else{
			rlQbzz.setVisibility(View.VISIBLE);
			ivQbzz.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * Code 1 shows the male label and hides the rcf row and divider; any other code shows the
	 * female label and reveals them. rl_rcf must already be bound by initBqView.
	 */
	private void isSex(int sex){
		this.sex = sex;
		if(this.sex == 1){
			tv_sex.setText(getString(R.string.my_info_man));
			rl_rcf.setVisibility(View.GONE);
			iv_line_rcf.setVisibility(View.GONE);
		}else{
			tv_sex.setText(getString(R.string.my_info_woman));
			rl_rcf.setVisibility(View.VISIBLE);
			iv_line_rcf.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds the basic-info views and shows the "name" extra right away, so a name appears before
	 * the network reply; initData later overwrites it with the profile name.
	 */
	private void initNormalView() {
		et_name = (TextView) findViewById(R.id.et_name);
		String name = this.getIntent().getStringExtra("name");
		if(StringUtils.isNotEmpty(name)){
			et_name.setText(name);
		}
		tv_sex = (TextView) findViewById(R.id.et_sex);
		tv_birth = (TextView) findViewById(R.id.et_birth);
		tv_height = (TextView) findViewById(R.id.et_height);
		tv_weight = (TextView) findViewById(R.id.et_weight);
		tv_tlnd  = (TextView) findViewById(R.id.et_tlnd);
		tv_hzgx  = (TextView) findViewById(R.id.et_hzgx);
		tv_area  = (TextView) findViewById(R.id.et_area);
		tv_gdys  = (TextView) findViewById(R.id.et_gdys);
		ivHead = (AsyncAvatarView) findViewById(R.id.iv_head);
		// The avatar is made square from the my_info_heard dimension, and the max width and height
		// cap the drawn image to that square.
		ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();
		ivHead.setLayoutParams(layoutParams);
		layoutParams.width = (int) getResources().getDimension(R.dimen.my_info_heard);
		layoutParams.height = layoutParams.width;
		ivHead.setMaxHeight(layoutParams.height);
		ivHead.setMaxWidth(layoutParams.width);
		ivHead.setScalaPixel(100);
	}

	/**
	 * Joins the non-empty sport labels with two spaces and trims the result, so a missing first
	 * part leaves no leading gap; with only parts 2 and 3 set, "  A  B" becomes "A  B".
	 */
	private void setSportText() {
		String sport1 = "",sport2 = "",sport3 = "",text = "";
		if(StringUtils.isNotEmpty(sportStr1)){
			sport1 = sportStr1;
		}
		if(StringUtils.isNotEmpty(sportStr2)){
			sport2 = "  " + sportStr2;
		}
		if(StringUtils.isNotEmpty(sportStr3)){
			sport3 = "  " + sportStr3;
		}
		text = sport1 + sport2 + sport3;
		tv_sport.setText(text.trim());
	}
	
	/**
	 * Fills every view from userProfile. Each present code is parsed with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException. Sex is parsed with no emptiness check, so it
	 * must always be a numeric string.
	 */
	private void initData() {
		// A new map per load, so codes from an earlier reply do not linger.
		qtjb = new HashMap<String, String>();
		isSex(Integer.parseInt(userProfile.getSex()));
		if(StringUtils.isNotEmpty(userProfile.getDiabetesType())){
			tlblx = Integer.parseInt(userProfile.getDiabetesType());
			initTlblxText();
		}
		if(StringUtils.isNotEmpty(userProfile.getConfirmedDate())){
			// Keeps only the first 10 characters: a 19-character value shows its first 10, and a
			// value of 10 or fewer is shown as is.
			if(userProfile.getConfirmedDate().length()>10){
				tv_qzrq.setText(userProfile.getConfirmedDate().substring(0, 10));
			}else{
				tv_qzrq.setText(userProfile.getConfirmedDate());
			}
		}

		if(StringUtils.isNotEmpty(userProfile.getTreat())){
			zlfs = Integer.parseInt(userProfile.getTreat());
			initZlfsText();
		}
		if(StringUtils.isNotEmpty(userProfile.getHypoglycaemia())){
			dxtpl = Integer.parseInt(userProfile.getHypoglycaemia());
			initDxtplText();
		}
		if(StringUtils.isNotEmpty(userProfile.getAsymptomatic())){
			wgzxdxt = Integer.parseInt(userProfile.getAsymptomatic());
			initWgzxdxtText();
		}
		if(StringUtils.isNotEmpty(userProfile.getOtherDisease())){
			getQtjbText();
		}
		if(StringUtils.isNotEmpty(userProfile.getGestation())){
			rcf = Integer.parseInt(userProfile.getGestation());
			initRcfText();
		}
		// An empty surgery value leaves the label untouched and stores the default "0" back into
		// the profile.
		if(StringUtils.isNotEmpty(userProfile.getSurgery())){
			isHbaqc(Integer.parseInt(userProfile.getSurgery()));
		}else{
			userProfile.setSurgery(String.valueOf(hbaqc));
		}
		// Lunch and dinner are read only when breakfast is present, and they are trimmed without a
		// null check, so they must be non-null whenever breakfast is set.
		if(StringUtils.isNotEmpty(userProfile.getBreakfastTime())){
			morning = userProfile.getBreakfastTime().trim();
			center = userProfile.getLunchTime().trim();
			night = userProfile.getDinnerTime().trim();

			if (StringUtils.isNotEmpty(morning)) {
				tv_food_morning.setText(getString(R.string.my_info_food_eat_date_1) + " " + morning);
			}

			if (StringUtils.isNotEmpty(center)) {
				tv_food_center.setText(getString(R.string.my_info_food_eat_date_2) + " " + center);
			}

			if (StringUtils.isNotEmpty(night)) {
				tv_food_night.setText(getString(R.string.my_info_food_eat_date_3) + " " + night);
			}
		}
		if(StringUtils.isNotEmpty(userProfile.getHeadPortrait())){
			ivHead.setImageHttpURL(userProfile.getHeadPortrait());
		}
		// Area, name and birth date are set even when empty, which replaces the name taken from
		// the intent.
		tv_area.setText(userProfile.getArea());
		et_name.setText(userProfile.getName());
		tv_birth.setText(userProfile.getBirthDate());
		if(StringUtils.isNotEmpty(userProfile.getHeight())){
			tv_height.setText(userProfile.getHeight());
		}
		if(StringUtils.isNotEmpty(userProfile.getWeight())){
			tv_weight.setText(userProfile.getWeight());
		}
		if(StringUtils.isNotEmpty(userProfile.getActivity())){
			tlnd = Integer.parseInt(userProfile.getActivity());
			initTlndText();
		}
		if(StringUtils.isNotEmpty(userProfile.getRelation())){
			hzgx = Integer.parseInt(userProfile.getRelation());
			initHzgxText();
		}
		if(StringUtils.isNotEmpty(userProfile.getDoctor())){
			gdys = Integer.parseInt(userProfile.getDoctor());
			initGdysText();
		}
		if(StringUtils.isNotEmpty(userProfile.getSymptom())){
			initQbzzText();
		}

		// These three parse comma-separated code lists rather than single codes.
		initSportText();
		initDrinkText();
		initSmokingText();
		// Must run after tlblx has been parsed above, since it chooses row visibility from that
		// code.
		moldType();
	}

	/**
	 * Diabetes type 5 hides the confirmed-date and treatment rows and their icons; any other
	 * value, including the unset -1, shows them. hideQpzz then applies the same rule to the
	 * symptom row.
	 */
	public void moldType() {
		if (tlblx == 5) {
			//隐藏期市日
			ivQzri.setVisibility(View.GONE);
			ivZlfs.setVisibility(View.GONE);
			rlQzri.setVisibility(View.GONE);
			rlZlfs.setVisibility(View.GONE);
		}else{
			//显示期市日
			ivQzri.setVisibility(View.VISIBLE);
			ivZlfs.setVisibility(View.VISIBLE);
			rlQzri.setVisibility(View.VISIBLE);
			rlZlfs.setVisibility(View.VISIBLE);
		}

		hideQpzz();
	}

	/**
	 * Parses "year,amount" codes; for example "2,3" sets the year_2 and num_3 labels. A code
	 * outside 1–3 leaves the earlier label in place.
	 */
	private void initSmokingText() {
		if(StringUtils.isNotEmpty(userProfile.getSmokingNew())){
			String smoking[] = userProfile.getSmokingNew().split(",");
			if(smoking.length>0){
				switch (Integer.parseInt(smoking[0])) {
					case 1:
						smokingStr1 = getString(R.string.my_info_smoking_year_1);
						break;
					case 2:
						smokingStr1 = getString(R.string.my_info_smoking_year_2);
						break;
					case 3:
						smokingStr1 = getString(R.string.my_info_smoking_year_3);
						break;
				}
			}
			if(smoking.length>1){
				switch (Integer.parseInt(smoking[1])) {
					case 1:
						smokingStr2 = getString(R.string.my_info_smoking_num_1);
						break;
					case 2:
						smokingStr2 = getString(R.string.my_info_smoking_num_2);
						break;
					case 3:
						smokingStr2 = getString(R.string.my_info_smoking_num_3);
						break;
				}
			}
			setSmokingText();
		}
	}

	private void initSportText() {
		if(StringUtils.isNotEmpty(userProfile.getSportsNew())){
			// Up to three positions: sport kind (1–2), times per week (1–3) and hours (1–3). Extra
			// positions are ignored.
			String sport[] = userProfile.getSportsNew().split(",");
			if(sport.length>0){
				switch (Integer.parseInt(sport[0])) {
					case 1:
						sportStr1 = getString(R.string.my_info_sport_1);
						break;
					case 2:
						sportStr1 = getString(R.string.my_info_sport_2);
						break;
				}
			}
			if(sport.length>1){
				switch (Integer.parseInt(sport[1])) {
					case 1:
						sportStr2 = getString(R.string.my_info_sport_week_1);
						break;
					case 2:
						sportStr2 = getString(R.string.my_info_sport_week_2);
						break;
					case 3:
						sportStr2 = getString(R.string.my_info_sport_week_3);
						break;
				}
			}
			if(sport.length>2){
				switch (Integer.parseInt(sport[2])) {
					case 1:
						sportStr3 = getString(R.string.my_info_sport_hours_1);
						break;
					case 2:
						sportStr3 = getString(R.string.my_info_sport_hours_2);
						break;
					case 3:
						sportStr3 = getString(R.string.my_info_sport_hours_3);
						break;
				}
			}
			setSportText();
		}
	}
	
	private void initDrinkText() {
		if(StringUtils.isNotEmpty(userProfile.getDrinkNew())){
			// Positions are drinks per week (1–3), drink type (1–4) and amount per day (1–3).
			String drink[] = userProfile.getDrinkNew().split(",");
			if(drink.length>0){
				switch (Integer.parseInt(drink[0])) {
					case 1:
						drinkStr1 = getString(R.string.my_info_drink_week_1);
						break;
					case 2:
						drinkStr1 = getString(R.string.my_info_drink_week_2);
						break;
					case 3:
						drinkStr1 = getString(R.string.my_info_drink_week_3);
						break;
				}
			}
			if(drink.length>1){
				switch (Integer.parseInt(drink[1])) {
					case 1:
						drinkStr2 = getString(R.string.my_info_drink_type_1);
						break;
					case 2:
						drinkStr2 = getString(R.string.my_info_drink_type_2);
						break;
					case 3:
						drinkStr2 = getString(R.string.my_info_drink_type_3);
						break;
					case 4:
						drinkStr2 = getString(R.string.my_info_drink_type_4);
						break;
				}
			}
			if(drink.length>2){
				switch (Integer.parseInt(drink[2])) {
					case 1:
						drinkStr3 = getString(R.string.my_info_drink_day_1);
						break;
					case 2:
						drinkStr3 = getString(R.string.my_info_drink_day_2);
						break;
					case 3:
						drinkStr3 = getString(R.string.my_info_drink_day_3);
						break;
				}
			}
			setDrinkText();
		}
	}
	
	/**
	 * Turns the comma list of symptom codes into labels and appends them to the text already in
	 * tv_qbzz. A commaless list such as "1,3" shows label 1, then a comma, then label 3. A code
	 * outside 1–9 repeats the previous label, or adds nothing if it comes first.
	 */
	private void initQbzzText() {
		String qbzz[] = userProfile.getSymptom().split(",");
		String text = "";
		int i = 0;
		for (String qbzzStr : qbzz) {
			i++;
			switch (Integer.parseInt(qbzzStr)) {
				case 1:
					text = getString(R.string.my_info_qbzz_1);
					break;
				case 2:
					text = getString(R.string.my_info_qbzz_2);
					break;
				case 3:
					text = getString(R.string.my_info_qbzz_3);
					break;
				case 4:
					text = getString(R.string.my_info_qbzz_4);
					break;
				case 5:
					text = getString(R.string.my_info_qbzz_5);
					break;
				case 6:
					text = getString(R.string.my_info_qbzz_6);
					break;
				case 7:
					text = getString(R.string.my_info_qbzz_7);
					break;
				case 8:
					text = getString(R.string.my_info_qbzz_8);
					break;
				case 9:
					text = getString(R.string.my_info_qbzz_9);
					break;
			}
			// Appends to the current text rather than replacing it, so a second load on the same
			// screen would duplicate the list.
			String old = tv_qbzz.getText().toString();
			// Only the last element, where the counter equals the array length, skips the trailing
			// comma.
			if(i == qbzz.length){
				tv_qbzz.setText(old + text);
			}else{
				tv_qbzz.setText(old + text + ",");
			}
		}
	}

	/**
	 * Codes 1–3 select a label; any other value leaves the field unchanged.
	 */
	private void initGdysText() {
		switch (gdys) {
			case 1:
				tv_gdys.setText(getString(R.string.my_info_gdys_1));
				break;
			case 2:
				tv_gdys.setText(getString(R.string.my_info_gdys_2));
				break;
			case 3:
				tv_gdys.setText(getString(R.string.my_info_gdys_3));
				break;
		}
	}

	private void initTlndText() {
		switch (tlnd) {
			case 1:
				tv_tlnd.setText(getString(R.string.my_info_tlnd_1));
				break;
			case 2:
				tv_tlnd.setText(getString(R.string.my_info_tlnd_2));
				break;
			case 3:
				tv_tlnd.setText(getString(R.string.my_info_tlnd_3));
				break;
			case 4:
				tv_tlnd.setText(getString(R.string.my_info_tlnd_4));
				break;
		}

	}

	/**
	 * Codes 1–14 each select their own label; anything else leaves the field as it was.
	 */
	private void initHzgxText() {
		switch (hzgx) {
			case 1:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_1));
				break;
			case 2:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_2));
				break;
			case 3:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_3));
				break;
			case 4:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_4));
				break;
			case 5:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_5));
				break;
			case 6:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_6));
				break;
			case 7:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_7));
				break;
			case 8:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_8));
				break;
			case 9:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_9));
				break;
			case 10:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_10));
				break;
			case 11:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_11));
				break;
			case 12:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_12));
				break;
			case 13:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_13));
				break;
			case 14:
				tv_hzgx.setText(getString(R.string.my_info_hzgx_14));
				break;
		}
	}

	/**
	 * Binds the diabetes-related views; it must run before initData, because isSex, isHbaqc and
	 * the text setters write to them.
	 */
	private void initBqView() {
		tv_tlblx = (TextView) findViewById(R.id.et_tlblx);
		rlQzri = (RelativeLayout) findViewById(R.id.rl_qzrq);
		tv_qzrq = (TextView) findViewById(R.id.et_qzrq);
		rlZlfs = (RelativeLayout) findViewById(R.id.rl_zlfs);
		tv_zlfs = (TextView) findViewById(R.id.et_zlfs);
		tv_dxtpl = (TextView) findViewById(R.id.et_dxtpl);
		tv_wgzxdxt = (TextView) findViewById(R.id.et_wgzxdxt);
		tv_qtjb = (TextView) findViewById(R.id.et_qtjb);
		
		rl_rcf = (RelativeLayout) findViewById(R.id.rl_rcf);
		iv_line_rcf = (ImageView) findViewById(R.id.iv_line_rcf);
		
		tv_rcf = (TextView) findViewById(R.id.et_rcf);
		tv_shhzyz = (TextView) findViewById(R.id.et_shhzyz);
		tv_food_morning = (TextView) findViewById(R.id.et_food_morning);
		tv_food_center = (TextView) findViewById(R.id.et_food_center);
		tv_food_night = (TextView) findViewById(R.id.et_food_night);
	}

	/**
	 * Gives userProfile a non-null empty value until the task's reply replaces it.
	 */
	protected void initDefault() {
		userProfile = new UserProfile();
		parent = findViewById(R.id.parent);
		ivQzri = (ImageView) findViewById(R.id.iv_buttom_qzri);
		ivZlfs = (ImageView) findViewById(R.id.iv_buttom_zlfs);
		initBqView();
	}

	/**
	 * Stores the surgery code in shhzyz and picks the label by comparing it with NO.
	 */
	protected void isHbaqc(int shhzyz) {
		this.shhzyz = shhzyz;
		if(this.shhzyz == NO){
			tv_shhzyz.setText(getString(R.string.my_info_shhzyz_no));
		}else{
			tv_shhzyz.setText(getString(R.string.my_info_shhzyz_ok));
		}
	}
	
	/**
	 * Same joining rule as setSportText, but with two parts.
	 */
	private void setSmokingText() {
		String smoking1 = "",smoking2 = "",text = "";
		if(StringUtils.isNotEmpty(smokingStr1)){
			smoking1 = smokingStr1;
		}
		if(StringUtils.isNotEmpty(smokingStr2)){
			smoking2 = "  " + smokingStr2;
		}
		text = smoking1 + smoking2;
		tv_smoking.setText(text.trim());
	}
	
	private void setDrinkText() {
		String drink1 = "",drink2 = "",drink3 = "",text = "";
		if(StringUtils.isNotEmpty(drinkStr1)){
			drink1 = drinkStr1;
		}
		if(StringUtils.isNotEmpty(drinkStr2)){
			drink2 = "  " + drinkStr2;
		}
		if(StringUtils.isNotEmpty(drinkStr3)){
			drink3 = "  " + drinkStr3;
		}
		text = drink1 + drink2 + drink3;
		tv_drink.setText(text.trim());
	}
	
	/**
	 * Builds the other-disease text the same way as the symptom list, and also records each code
	 * string and its label in the qtjb map. A duplicate code overwrites its map entry but is still
	 * appended to the text again.
	 */
	private void getQtjbText() {
		String qtjb[] = userProfile.getOtherDisease().split(",");
		String text = "";
		int i = 0;
		for (String qtjbStr : qtjb) {
			i++;
			switch (Integer.parseInt(qtjbStr)) {
				case 1:
					text = getString(R.string.my_info_qtjb_1);
					break;
				case 2:
					text = getString(R.string.my_info_qtjb_2);
					this.qtjb.put(qtjbStr, text);
					break;
				case 3:
					text = getString(R.string.my_info_qtjb_3);
					this.qtjb.put(qtjbStr, text);
					break;
				case 4:
					text = getString(R.string.my_info_qtjb_4);
					break;
				case 5:
					text = getString(R.string.my_info_qtjb_5);
					break;
				case 6:
					text = getString(R.string.my_info_qtjb_6);
					break;
				case 7:
					text = getString(R.string.my_info_qtjb_7);
					break;
				case 8:
					text = getString(R.string.my_info_qtjb_8);
					break;
				case 9:
					text = getString(R.string.my_info_qtjb_9);
					break;
				case 10:
					text = getString(R.string.my_info_qtjb_10);
					break;
				case 11:
					text = getString(R.string.my_info_qtjb_11);
					break;
				case 12:
					text = getString(R.string.my_info_qtjb_12);
					break;
				case 13:
					text = getString(R.string.my_info_qtjb_13);
					break;
				case 14:
					text = getString(R.string.my_info_qtjb_14);
					break;
				case 15:
					text = getString(R.string.my_info_qtjb_15);
					break;
				case 16:
					text = getString(R.string.my_info_qtjb_16);
					break;
				case 17:
					text = getString(R.string.my_info_qtjb_17);
					break;
				case 18:
					text = getString(R.string.my_info_qtjb_18);
					break;
				case 19:
					text = getString(R.string.my_info_qtjb_19);
					break;
				case 20:
					text = getString(R.string.my_info_qtjb_20);
					break;
			}
			// An unmatched code stores the previous label, or an empty string if it comes first.
			this.qtjb.put(qtjbStr, text);
			String old = tv_qtjb.getText().toString();
			if(i == qtjb.length){
				tv_qtjb.setText(old + text);
			}else{
				tv_qtjb.setText(old + text + ",");
			}
		}
	}
	
	/**
	 * Shows the three meal times and writes their trimmed values back into userProfile.
	 */
	private void initFoodText() {
		if(StringUtils.isNotEmpty(morning)){
			tv_food_morning.setText(getString(R.string.my_info_food_eat_date_1) + " " + morning);
			userProfile.setBreakfastTime(morning.trim());
		}
		if(StringUtils.isNotEmpty(center)){
			tv_food_center.setText(getString(R.string.my_info_food_eat_date_2) + " " + center);
			userProfile.setLunchTime(center.trim());
		}
		if(StringUtils.isNotEmpty(night)){
			tv_food_night.setText(getString(R.string.my_info_food_eat_date_3) + " " + night);
			userProfile.setDinnerTime(night.trim());
		}
	}
	
	private void initRcfText() {
		switch (rcf) {
			case 1:
				tv_rcf.setText(getString(R.string.my_info_rcf_1));
				break;
			case 2:
				tv_rcf.setText(getString(R.string.my_info_rcf_2));
				break;
			case 3:
				tv_rcf.setText(getString(R.string.my_info_rcf_3));
				break;
		}
	}
	
	/**
	 * The labels are offset by one: code 1 shows dxtpl_2, 2 shows dxtpl_3 and 3 shows dxtpl_4.
	 */
	private void initDxtplText() {
		switch (dxtpl) {
			case 1:
				tv_dxtpl.setText(getString(R.string.my_info_dxtpl_2));
				break;
			case 2:
				tv_dxtpl.setText(getString(R.string.my_info_dxtpl_3));
				break;
			case 3:
				tv_dxtpl.setText(getString(R.string.my_info_dxtpl_4));
				break;
		}
	}

	/**
	 * 设置治疗方式
	 */
	protected void initZlfsText() {
		// Codes 1–4 map to the matching treatment label; anything else leaves the field as it was.
		switch (zlfs) {
			case 1:
				tv_zlfs.setText(getString(R.string.my_info_zlfs_1));
				break;
			case 2:
				tv_zlfs.setText(getString(R.string.my_info_zlfs_2));
				break;
			case 3:
				tv_zlfs.setText(getString(R.string.my_info_zlfs_3));
				break;
			case 4:
				tv_zlfs.setText(getString(R.string.my_info_zlfs_4));
				break;
		}
	}

	/**
	 * Codes 1–5 map to their type label. Code 5 also drives the hiding in moldType and hideQpzz.
	 */
	private void initTlblxText() {
		switch (tlblx) {
			case 1:
				tv_tlblx.setText(getString(R.string.my_info_tlblx_1));
				break;
			case 2:
				tv_tlblx.setText(getString(R.string.my_info_tlblx_2));
				break;
			case 3:
				tv_tlblx.setText(getString(R.string.my_info_tlblx_3));
				break;
			case 4:
				tv_tlblx.setText(getString(R.string.my_info_tlblx_4));
				break;
			case 5:
				tv_tlblx.setText(getString(R.string.my_info_tlblx_5));
				break;

		}
	}
	
	/**
	 * Code 0 shows wgzxdxt_2 and code 1 shows wgzxdxt_1; any other value changes nothing.
	 */
	private void initWgzxdxtText() {
		switch (wgzxdxt) {
			case 0:
				tv_wgzxdxt.setText(getString(R.string.my_info_wgzxdxt_2));
				break;
			case 1:
				tv_wgzxdxt.setText(getString(R.string.my_info_wgzxdxt_1));
				break;
		}
	}
	
	/**
	 * Receives the task's result. The animation is stopped first in both branches, so the spinner
	 * never stays on after a reply.
	 */
	private Handler loadHanlder = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			stopAnimation();
			// what == 1 means obj holds the fetched UserProfile. Any other what treats obj as an
			// error value and shows its toString in an alert.
			if(msg.what == 1){
				userProfile = (UserProfile) msg.obj;
				initData();
			}else{
				Alert.show(PatientInfoActivity.this, msg.obj.toString());
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	});

	/**
	 * Starts the loading animation, then submits the lookup with userId as its single argument.
	 * The result comes back through loadHanlder.
	 */
	protected void load(){
		startAnimation();
		getTaskManager().submit(new FindUserProfileTask(loadHanlder), new String[]{userId});
	}
}
