/*
 * Binds a list of MainDto records to rows of a ListView, one recycled row layout per record with
 * three alternative sections. getView inflates or reuses a row, caches its subviews in a
 * ViewHolder, hides every section and then picks one by the record's card type: types 5, 7 and 8
 * go to initSleepView, type 9 to initOtherView, and types 1, 2, 3, 4, 6, 10 and 36 to
 * initDrawView. Any other card type leaves all three sections hidden, so the row shows nothing.
 * Callers feed data through changeData, which supports page-by-page loading. Every bind must reset
 * whatever a previous record left on a recycled row, which is why each init method starts by
 * hiding or clearing views.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.DashedLine;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PatientDetailAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to look up strings, colors, dimensions and drawables.
	 */
	private Context mContext;
	/**
	 * Backing list read by getCount and getItem; row position equals list index.
	 */
	private List<MainDto> dtos;
	/**
	 * Single font instance shared by every row; loaded once here instead of once per bind.
	 */
	private Typeface typeface;
	/**
	 * Display width in pixels, the full scale for the sport and food ruler marks in initDrawView.
	 */
	int width;

	/**
	 * Compared with each comma-separated urine field; a match shows the down arrow on that field.
	 */
	public final static String URING_DOWN = "1";

	/**
	 * A urine field equal to this shows the up arrow; any value other than this or URING_DOWN
	 * clears the arrow.
	 */
	public final static String URING_UP = "3";

	/**
	 * Needs a Context with assets and a window service, because both the font and the screen width
	 * are read here.
	 */
	public PatientDetailAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		dtos = new ArrayList<MainDto>();
		typeface = Typeface.createFromAsset(mContext.getAssets(), "CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Read once, so the ruler scale does not follow later rotation or resizing unless the
		// adapter is rebuilt.
		width = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Page 1 replaces the contents and any later page appends, e.g. page 1 with 10 records then
	 * page 2 with 10 gives 20 rows.
	 */
	public void changeData(int page, List<MainDto> mainDtos) {
		if (page == 1) {
			dtos.clear();
		}
		dtos.addAll(mainDtos);
		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list itself as the backing list, so later page appends through the other
	 * changeData go into the caller's list.
	 */
	public void changeData(List<MainDto> mainDtos) {
		dtos = mainDtos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dtos.size();
	}

	@Override
	public MainDto getItem(int position) {
		return dtos.get(position);
	}

	/**
	 * Ids are plain positions, so they are only stable while the list order does not change.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates or reuses the row, resets the shared parts, then lets the card type decide which
	 * section is shown and filled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Lookups and font setup run only when a new row is inflated; recycled rows get their
		// holder back from the view tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.patient_detail_adapter, null);
			holder = new ViewHolder();
			holder.llSleep = (View) convertView.findViewById(R.id.ll_sleep);
			holder.llDraw = (View) convertView.findViewById(R.id.ll_draw);
			holder.llOther = (View) convertView.findViewById(R.id.ll_other);

			holder.tvPh = (TextView) convertView
					.findViewById(R.id.tv_nj_ph);
			holder.tvDbz = (TextView) convertView
					.findViewById(R.id.tv_nj_dbz);
			holder.tvNdy = (TextView) convertView
					.findViewById(R.id.tv_nj_ndy);
			holder.tvYxsy = (TextView) convertView
					.findViewById(R.id.tv_nj_yxsy);
			holder.tvQx = (TextView) convertView
					.findViewById(R.id.tv_nj_qx);
			holder.tvBxb = (TextView) convertView
					.findViewById(R.id.tv_nj_bxb);
			holder.tvBz = (TextView) convertView
					.findViewById(R.id.tv_nj_bz);
			holder.tvDt = (TextView) convertView
					.findViewById(R.id.tv_nj_dt);
			holder.tvDhs = (TextView) convertView
					.findViewById(R.id.tv_nj_dhs);
			holder.tvPtt = (TextView) convertView
					.findViewById(R.id.tv_nj_ptt);
			holder.tvWssc = (TextView) convertView
					.findViewById(R.id.tv_nj_wssc);
			holder.sportProgress = (ProgressBar) convertView
					.findViewById(R.id.tv_draw_sport);
			holder.tvSportState = (TextView) convertView
					.findViewById(R.id.tv_draw_sport_state);
			holder.rlSportLine = (RelativeLayout) convertView
					.findViewById(R.id.rl_sport_line);
			holder.foodProgress = (ProgressBar) convertView
					.findViewById(R.id.tv_draw_food);
			holder.tvFoodState = (TextView) convertView
					.findViewById(R.id.tv_draw_food_state);
			holder.tvFoodLine = (TextView) convertView
					.findViewById(R.id.tv_food_line);
			holder.tvDrawTime = (TextView) convertView
					.findViewById(R.id.tv_draw_time);
			holder.tvDrawTitle = (TextView) convertView
					.findViewById(R.id.tv_draw_title);
			holder.tvDrawData = (TextView) convertView
					.findViewById(R.id.tv_draw_data);
			holder.tvDrawDw = (TextView) convertView
					.findViewById(R.id.tv_draw_dw);
			holder.tvDrawLine = (DashedLine) convertView
					.findViewById(R.id.tv_draw_line);
			// Fonts are set here once per inflated row because they never depend on the record.
			holder.tvDrawTime.setTypeface(typeface);
			holder.tvDrawData.setTypeface(typeface);
			holder.llNiaoJian = convertView
					.findViewById(R.id.ll_niao_jian);
			holder.rlDrawFood = (View) convertView
					.findViewById(R.id.rl_draw_food);
			holder.rlDrawSport = (View) convertView
					.findViewById(R.id.rl_draw_sport);
			holder.ivDraw = (ImageView) convertView.findViewById(R.id.iv_draw);

			holder.tvOtherTime = (TextView) convertView
					.findViewById(R.id.tv_other_time);
			holder.tvTw = (TextView) convertView
					.findViewById(R.id.tv_other_tw);
			holder.tvSlq = (TextView) convertView
					.findViewById(R.id.tv_other_slq);
			holder.tvBm = (TextView) convertView
					.findViewById(R.id.tv_other_bm);
			holder.tvTwTitle = (TextView) convertView
					.findViewById(R.id.tv_other_tw_title);
			holder.tvSlqTitle = (TextView) convertView
					.findViewById(R.id.tv_other_slq_title);
			holder.tvBmTitle = (TextView) convertView
					.findViewById(R.id.tv_other_bm_title);
			holder.tvTw.setTypeface(typeface);
			holder.tvSlq.setTypeface(typeface);
			holder.tvBm.setTypeface(typeface);
			holder.tvOtherTime.setTypeface(typeface);
			holder.tvSlqLine = (DashedLine) convertView
					.findViewById(R.id.tv_other_slq_line);
			holder.tvBmLine = (DashedLine) convertView
					.findViewById(R.id.tv_other_bm_line);
			holder.tvTwLine = (DashedLine) convertView
					.findViewById(R.id.tv_other_tw_line);

			holder.tvSleepTime = (TextView) convertView
					.findViewById(R.id.tv_sleep_time);
			holder.tvSleepData = (TextView) convertView
					.findViewById(R.id.tv_sleep_data);
			holder.tvSleepTitle = (TextView) convertView
					.findViewById(R.id.tv_sleep_title);
			holder.tvMoodData = (TextView) convertView
					.findViewById(R.id.tv_mood_data);
			holder.tvDurgContent = (TextView) convertView
					.findViewById(R.id.tv_durg_content);
			holder.tvDurgContent.setTypeface(typeface);
			holder.ivSleepRight = (ImageView) convertView
					.findViewById(R.id.iv_sleep_right);

			holder.tvSleepTime.setTypeface(typeface);

			holder.tvPressureState = (TextView) convertView
					.findViewById(R.id.tv_draw_state);
			holder.tvPressureXlData = (TextView) convertView
					.findViewById(R.id.tv_draw_data_xl);
			holder.tvPressureXlDw = (TextView) convertView
					.findViewById(R.id.tv_draw_dw_xl);
			
			holder.tvPressureXlData.setTypeface(typeface);
			holder.tvPressureXlDw.setTypeface(typeface);
			
			holder.tvDrawButtom = (LinearLayout) convertView.findViewById(R.id.ll_draw_buttom_bg);
			holder.tvDrawButtomLine = (TextView) convertView.findViewById(R.id.tv_draw_buttom_line);
			
			// Draws this view in software rather than through hardware acceleration.
			holder.tvDrawButtomLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// Stores the holder so the else branch can recover it without any findViewById calls.
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// A recycled row may still hold another record's chart bitmap, so it is replaced before
		// any type branch decides to set a new one.
		holder.ivDraw.setImageResource(R.drawable.transparent_pic);
		holder.llSleep.setVisibility(View.GONE);
		holder.llDraw.setVisibility(View.GONE);
		holder.llOther.setVisibility(View.GONE);
		// The pressure extras are visible only for type 2, so they are hidden here and reopened by
		// that branch.
		holder.tvPressureXlDw.setVisibility(View.GONE);
		holder.tvPressureXlData.setVisibility(View.GONE);
		holder.tvPressureState.setVisibility(View.GONE);

		MainDto dto = getItem(position);
		// The bottom bar is shown again only by the weight and type 36 branches.
		holder.tvDrawButtom.setVisibility(View.GONE);

		// Card types 5, 7 and 8 share the sleep section layout, which initSleepView fills per
		// type.
		if (dto.getCardType() == 7 || dto.getCardType() == 5
				|| dto.getCardType() == 8) {
			holder.llSleep.setVisibility(View.VISIBLE);
			initSleepView(dto, holder);
		} else if (dto.getCardType() == 9) {
			holder.llOther.setVisibility(View.VISIBLE);
			initOtherView(dto, holder);
		} else if (dto.getCardType() == 1 || dto.getCardType() == 3 || dto.getCardType() == 2 || dto.getCardType() == 6 || dto.getCardType() == 4 || dto.getCardType() == 10 || dto.getCardType() == 36) {
			holder.llDraw.setVisibility(View.VISIBLE);
			initDrawView(dto, holder);
		}

		return convertView;
	}

	/**
	 * Fills the shared chart section: time, colored title, big value, unit with an optional top
	 * icon, and one type-specific extra block.
	 */
	private void initDrawView(MainDto dto, ViewHolder holder) {
		// The urine grid, food bar, sport bar and chart image start hidden; each branch reopens
		// only its own.
		holder.llNiaoJian.setVisibility(View.GONE);
		holder.rlDrawFood.setVisibility(View.GONE);
		holder.rlDrawSport.setVisibility(View.GONE);
		holder.tvDrawDw.setTypeface(typeface);
		holder.ivDraw.setVisibility(View.GONE);
		// Restores the default unit size because the type 36 branch enlarges it and the row may be
		// recycled.
		holder.tvDrawDw.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.getResources().getDimension(R.dimen.tv_draw_dw_size));

		if (StringUtils.isNotEmpty(dto.getYear())) {
			holder.tvDrawTime.setText(dto.getYear());
		} else {
			holder.tvDrawTime.setText("");
		}
		// Removes any top icon from a previous record; later branches set one only when they
		// recognise value3.
		holder.tvDrawDw.setCompoundDrawables(null, null, null, null);
		if (StringUtils.isEmpty(dto.getValue3())) {
			holder.tvDrawDw.setCompoundDrawables(null, null, null, null);
		}
		// Blood sugar shows value1 in mmol/L beside the chart bitmap, with no dashed line.
		if (dto.getCardType() == 1) {// 血糖
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_suger));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_suger));
			holder.tvDrawDw.setText("mmol/L");
			holder.tvDrawLine.setVisibility(View.GONE);
			holder.ivDraw.setVisibility(View.VISIBLE);

			// Without a bitmap the image keeps the transparent picture set in getView.
			if (null != dto.getBitmap()) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}

			holder.tvDrawData.setText(StringUtils.subZeroAndDot(dto.getValue1()));
			Drawable drawable_3 = null;
			// For this type and type 2, value3 "0", "1" and "2" pick one of three icons placed
			// above the unit; other values leave no icon.
			if ("0".equals(dto.getValue3())) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_shou_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			} else if ("1".equals(dto.getValue3())) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_ly_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			} else if ("2".equals(dto.getValue3())) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_he_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			}

		} else if (dto.getCardType() == 2) {// 血压
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_pressure));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_pressure));
			holder.tvDrawLine.setVisibility(View.GONE);
			holder.ivDraw.setVisibility(View.VISIBLE);
			// The main value is value1/value2 with unit bpm, while context is shown in the extra
			// field with unit mmHg and state below it.
			holder.tvDrawDw.setText("bpm");
			holder.tvPressureXlDw.setText("mmHg");
			holder.tvPressureXlDw.setVisibility(View.VISIBLE);
			holder.tvPressureXlData.setVisibility(View.VISIBLE);
			holder.tvPressureState.setVisibility(View.VISIBLE);
			holder.tvPressureXlData.setText(dto.getContext());
			holder.tvPressureState.setText(dto.getState());

			if (null != dto.getBitmap()) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}

			// Joined as text, e.g. value1 "120" and value2 "80" give "120/80".
			holder.tvDrawData.setText(dto.getValue1() + "/" + dto.getValue2());
			Drawable drawable_3 = null;
			if ("0".equals(dto.getValue3())) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_shou_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			} else if ("1".equals(dto.getValue3())) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_ly_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			} else if ("2".equals(dto.getValue3())) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_he_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			}
		} else if (dto.getCardType() == 4) {// 运动
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_sport));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_sport));
			holder.tvDrawDw.setText("kcal");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.rlDrawSport.setVisibility(View.VISIBLE);

			// value1 is the daily target, truncated to an int, e.g. "300.5" becomes 300.
			int baseCalorie = (int) Double.parseDouble(dto.getValue1());// 标准运动
			// Pixels per kcal across the screen, e.g. width 1080 and target 300 give 3.6.
			double progressWith = (double) width / baseCalorie;// 刻度尺间隔间隔
			double sumCalorie = 0;// 总消耗
			int size = dto.getList().size();
			// Tick marks are added anew on each bind, so old ones from a recycled row must be
			// removed first.
			holder.rlSportLine.removeAllViews();

			// Every child's calories go into the total, but only the last child's calories become
			// the big number.
			for (int i = 0; i < size; i++) {
				MainChildDto childDto = (MainChildDto) dto.getList().get(i);
				sumCalorie += childDto.getCalorie();
				// The last child draws no tick; its share is only shown through the progress fill.
				if (i == size - 1) {
					holder.tvDrawData.setText(StringUtils.subZeroAndDot(childDto
							.getCalorie() + ""));
				} else {
					// Earlier children add a tick at their running total while it is still below
					// target, e.g. calories 100, 80, 50 with target 300 give ticks at 360 and 648
					// px and a big number of 50.
					if (sumCalorie < baseCalorie) {
						TextView textView = new TextView(mContext);
						textView.setBackgroundResource(R.drawable.main_adapter_food_line);
						// Each tick is a 2 px wide view spanning the bar's full height, positioned
						// only by its left margin.
						android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
								2, RelativeLayout.LayoutParams.MATCH_PARENT);
						params.setMargins((int) (sumCalorie * progressWith), 0,
								0, 0);
						textView.setLayoutParams(params);
						holder.rlSportLine.addView(textView);
					}
				}

			}

			holder.sportProgress.setMax(baseCalorie);
			// The total is truncated to an int, e.g. 230.
			holder.sportProgress.setProgress((int) sumCalorie);
			
			String str = "";
					// Capped at 100 once the target is reached; otherwise rounded to a whole
					// number, e.g. 230 of 300 gives 76.67 and shows "77".
					if (sumCalorie >= baseCalorie) {
						str = "100";
					} else {
						str = new DecimalFormat("#0").format(
								sumCalorie / baseCalorie * 100).toString();
					}
			
			holder.tvSportState.setText(String.format(mContext.getString(R.string.main_adapter_sport_progress), str));

			// The sport card always uses the same unit icon, whatever value3 holds.
			Drawable drawable_3 = mContext.getResources().getDrawable(
					R.drawable.main_dapter_shou_icon);
			drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
					drawable_3.getMinimumHeight());
			holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null, null);
		} else if (dto.getCardType() == 3) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_food));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_food));
			holder.tvDrawDw.setText("kcal");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.rlDrawFood.setVisibility(View.VISIBLE);
			holder.tvFoodLine.setVisibility(View.GONE);

			// value1 is the food target, value2 the amount eaten and value3 the amount provided,
			// each truncated to an int and 0 when empty.
			int baseFood = 0;// 标准量
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				baseFood = (int) Double.parseDouble(dto.getValue1());
			}

			// Pixels per kcal, e.g. width 1080 and target 2000 give 0.54.
			double progressWith = (double) width / baseFood;// 间隔
			String str = "";
			int food_eat = 0;// 摄入
			int food_to = 0;// 提供
			if (StringUtils.isNotEmpty(dto.getValue2())) {
				food_eat = (int) Double.parseDouble(dto.getValue2());
			}
			if (StringUtils.isNotEmpty(dto.getValue3())) {
				food_to = (int) Double.parseDouble(dto.getValue3());
			}

			// For context "1" to "3" the big number is value2 and the marker sits at value3; for
			// any other context the big number is value3 and the marker sits at value2.
			if (dto.getContext().equals("1") || dto.getContext().equals("2")
					|| dto.getContext().equals("3")) {
				holder.tvDrawData.setText(dto.getValue2());

				// The single marker moves by its left margin and is shown only when the amount is
				// nonzero and differs from the target, e.g. 1000 with target 2000 gives a margin
				// of 540 px.
				if (food_to != 0 && food_to != baseFood) {
					android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvFoodLine
							.getLayoutParams();
					params.setMargins((int) (food_to * progressWith), 0, 0, 0);
					holder.tvFoodLine.setLayoutParams(params);
					holder.tvFoodLine.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tvDrawData.setText(dto.getValue3());

				if (food_eat != 0 && food_eat != baseFood) {
					android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvFoodLine
							.getLayoutParams();
					params.setMargins((int) (food_eat * progressWith), 0, 0, 0);
					holder.tvFoodLine.setLayoutParams(params);
					holder.tvFoodLine.setVisibility(View.VISIBLE);
				}

			}

			// Context "1" to "6" picks the state text; any other context leaves it empty.
			if (dto.getContext().equals("1")) {
				str = mContext.getResources().getString(
						R.string.food_record_name_1);
			} else if (dto.getContext().equals("2")) {
				str = mContext.getResources().getString(
						R.string.food_record_name_2);
			} else if (dto.getContext().equals("3")) {
				str = mContext.getResources().getString(
						R.string.food_record_name_3);
			} else if (dto.getContext().equals("4")) {
				str = mContext.getResources().getString(
						R.string.food_record_name_4);
			} else if (dto.getContext().equals("5")) {
				str = mContext.getResources().getString(
						R.string.food_record_name_5);
			} else if (dto.getContext().equals("6")) {
				str = mContext.getResources().getString(
						R.string.food_record_name_6);
			}

			holder.tvFoodState.setText(str);

			holder.foodProgress.setMax(baseFood);
			// The bar is filled with the sum of both amounts, e.g. 800 eaten plus 400 provided
			// gives 1200 of 2000.
			holder.foodProgress.setProgress(food_eat + food_to);

		} else if (dto.getCardType() == 10) {// 尿检
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_niao_jian));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_niao_jian));
			holder.tvDrawDw.setText(mContext
					.getString(R.string.glucose_control_data));
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.llNiaoJian.setVisibility(View.VISIBLE);
			
			// value2 holds the urine test results as a comma list read by index 0 to 10, one per
			// field below, in fixed order from tvPh to tvWssc.
			String drawData = dto.getValue2();
			String[] niaoJianDatas = drawData.split(",");
			// Both arrow drawables are bounded once and reused for every field that needs them.
			Drawable drawable_0 = mContext.getResources().getDrawable(R.drawable.main_adapter_niao_jian_down);
			drawable_0.setBounds(0, 0,
					drawable_0.getMinimumWidth(),
					drawable_0.getMinimumHeight());
			Drawable drawable_1 = mContext.getResources().getDrawable(R.drawable.main_adapter_niao_jian_up);
			drawable_1.setBounds(0, 0,
					drawable_1.getMinimumWidth(),
					drawable_1.getMinimumHeight());
			
			// Arrows go on the right side of the field, e.g. "3,1,2,..." gives tvPh an up arrow,
			// tvDbz a down arrow and tvNdy none.
			if (niaoJianDatas[0].equals(URING_UP)) {
				holder.tvPh.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[0].equals(URING_DOWN)) {
				holder.tvPh.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvPh.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[1].equals(URING_UP)) {
				holder.tvDbz.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[1].equals(URING_DOWN)) {
				holder.tvDbz.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvDbz.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[2].equals(URING_UP)) {
				holder.tvNdy.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[2].equals(URING_DOWN)) {
				holder.tvNdy.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvNdy.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[3].equals(URING_UP)) {
				holder.tvYxsy.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[3].equals(URING_DOWN)) {
				holder.tvYxsy.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvYxsy.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[4].equals(URING_UP)) {
				holder.tvQx.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[4].equals(URING_DOWN)) {
				holder.tvQx.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvQx.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[5].equals(URING_UP)) {
				holder.tvBxb.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[5].equals(URING_DOWN)) {
				holder.tvBxb.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvBxb.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[6].equals(URING_UP)) {
				holder.tvBz.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[6].equals(URING_DOWN)) {
				holder.tvBz.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvBz.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[7].equals(URING_UP)) {
				holder.tvDt.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[7].equals(URING_DOWN)) {
				holder.tvDt.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvDt.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[8].equals(URING_UP)) {
				holder.tvDhs.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[8].equals(URING_DOWN)) {
				holder.tvDhs.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvDhs.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[9].equals(URING_UP)) {
				holder.tvPtt.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[9].equals(URING_DOWN)) {
				holder.tvPtt.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvPtt.setCompoundDrawables(null, null, null, null);
			}
			
			if (niaoJianDatas[10].equals(URING_UP)) {
				holder.tvWssc.setCompoundDrawables(null, null, drawable_1, null);
			} else if (niaoJianDatas[10].equals(URING_DOWN)) {
				holder.tvWssc.setCompoundDrawables(null, null, drawable_0, null);
			} else {
				holder.tvWssc.setCompoundDrawables(null, null, null, null);
			}
			
			// value1 is shown as the big number with a fixed unit string and icon.
			holder.tvDrawData.setText(dto.getValue1());
			Drawable drawable_3 = mContext.getResources().getDrawable(R.drawable.main_dapter_ly_icon);
			drawable_3.setBounds(0, 0,
					drawable_3.getMinimumWidth(),
					drawable_3.getMinimumHeight());
			holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null, null);
		} else if (dto.getCardType() == 6) {// 体重
			holder.tvDrawTitle
					.setText(mContext
							.getString(R.string.main_mine_adapter_weight));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_weight));
			holder.tvDrawDw.setText("kg");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.ivDraw.setVisibility(View.VISIBLE);

			if (null != dto.getBitmap()) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}

			holder.tvDrawData.setText(StringUtils.subZeroAndDot(dto.getValue1()));

			Drawable drawable_3 = null;
			// Unlike types 1 and 2, weight maps value3 "1", "2" and "3" to the three icons.
			if (dto.getValue3().equals("1")) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_shou_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			} else if (dto.getValue3().equals("2")) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_ly_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			} else if (dto.getValue3().equals("3")) {
				drawable_3 = mContext.getResources().getDrawable(
						R.drawable.main_dapter_he_icon);
				drawable_3.setBounds(0, 0, drawable_3.getMinimumWidth(),
						drawable_3.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable_3, null,
						null);
			}
			
			// The bottom bar is visible only for weight and type 36 rows.
			holder.tvDrawButtom.setVisibility(View.VISIBLE);
		} else if (dto.getCardType() == 36) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_hemoglobin));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_hemoglobin));
			// The unit is cleared, then set to "%" below with a larger size that the next bind
			// resets.
			holder.tvDrawDw.setText("");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.ivDraw.setVisibility(View.VISIBLE);

			if (null != dto.getBitmap()) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}

			holder.tvDrawData.setText(StringUtils.subZeroAndDot(dto.getValue1()));

			holder.tvDrawDw.setText("%");
			holder.tvDrawDw.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.main_adapter_data_size_1));
			holder.tvDrawButtom.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Fills the shared small-card section for sleep (5), mood (7) and drug (8) records with time,
	 * colored title and one data line with a left icon.
	 */
	private void initSleepView(MainDto dto, ViewHolder holder) {
		// The side image always stays hidden and the drug text is reopened only by type 8.
		holder.ivSleepRight.setVisibility(View.GONE);
		holder.tvDurgContent.setVisibility(View.GONE);
		if (StringUtils.isNotEmpty(dto.getYear())) {
			holder.tvSleepTime.setText(dto.getYear());
		} else {
			holder.tvSleepTime.setText("");
		}

		Drawable drawable_2 = null;

		// Sleep shows value1 in the sleep field with an "h" suffix styled by getSleepData.
		if (dto.getCardType() == 5) {// 睡眠
			holder.tvSleepData.setVisibility(View.VISIBLE);
			holder.tvMoodData.setVisibility(View.GONE);
			drawable_2 = mContext.getResources().getDrawable(
					R.drawable.main_adapter_sleep);
			drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(),
					drawable_2.getMinimumHeight());
			holder.tvSleepData.setCompoundDrawables(drawable_2, null, null,
					null);
			holder.tvSleepData.setTypeface(typeface);
			holder.tvSleepTitle.setText(mContext
					.getString(R.string.main_mine_adapter_sleep));
			holder.tvSleepTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_sleep));
			// E.g. value1 "7.5" is rendered as "7.5h" with a smaller bold "h".
			holder.tvSleepData.setText(getSleepData(
					StringUtils.subZeroAndDot(dto.getValue1()), "h"));
		} else if (dto.getCardType() == 7) {// 心情
			holder.tvSleepData.setVisibility(View.GONE);
			holder.tvMoodData.setVisibility(View.VISIBLE);
			holder.tvSleepTitle.setText(mContext
					.getString(R.string.main_mine_adapter_mood));
			holder.tvSleepTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_mood));

			// value1 "1" to "9" picks both the mood text and its icon.
			if (dto.getValue1().equals("1")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_1));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_excite_false_iv);
			} else if (dto.getValue1().equals("2")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_2));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_joyful_false_iv);
			} else if (dto.getValue1().equals("3")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_3));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_ordinary_false_iv);
			} else if (dto.getValue1().equals("4")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_4));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_angry_false_iv);
			} else if (dto.getValue1().equals("5")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_5));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_anxious_false_iv);
			} else if (dto.getValue1().equals("6")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_6));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_pain_false_iv);
			} else if (dto.getValue1().equals("7")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_7));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_fear_false_iv);
			} else if (dto.getValue1().equals("8")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_8));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_indignation_false_iv);
			} else if (dto.getValue1().equals("9")) {
				holder.tvMoodData.setText(mContext
						.getString(R.string.normal_mood_9));
				drawable_2 = mContext.getResources().getDrawable(
						R.drawable.normal_mood_tantrum_false_iv);
			}

			// The chosen icon is bounded to its own size and placed left of the text.
			drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(),
					drawable_2.getMinimumHeight());
			holder.tvMoodData.setCompoundDrawables(drawable_2, null, null, null);
		} else if (dto.getCardType() == 8) {
			holder.tvSleepData.setVisibility(View.GONE);
			holder.tvMoodData.setVisibility(View.VISIBLE);
			
			drawable_2 = mContext.getResources().getDrawable(
					R.drawable.main_adapter_durg);
			
			drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(),
					drawable_2.getMinimumHeight());
			holder.tvMoodData.setCompoundDrawables(drawable_2, null, null, null);
			holder.tvSleepTitle.setText(mContext
					.getString(R.string.main_mine_adapter_durg));
			holder.tvSleepTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_drug));

			holder.tvMoodData.setText("");
			holder.tvDurgContent.setVisibility(View.VISIBLE);
			// context is parsed as HTML, so its markup is rendered as styled text.
			holder.tvDurgContent.setText(Html.fromHtml(dto.getContext()));
		}
	}

	/**
	 * Appends the unit and makes only the unit part 15 dp and bold, e.g. "7.5" and "h" give a span
	 * from 3 to 4.
	 */
	private SpannableString getSleepData(String dataNum, String dw) {
		String str = dataNum + dw;
		SpannableString sps = new SpannableString(str);
		sps.setSpan(new AbsoluteSizeSpan(15, true),
				str.length() - dw.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sps.setSpan(new StyleSpan(Typeface.BOLD), str.length() - dw.length(),
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sps;
	}
	
	/**
	 * Same layout as getSleepData, but the unit is only made bold with its size left unchanged.
	 */
	private SpannableString getDrugData(String dataNum, String dw) {
		String str = dataNum + dw;
		SpannableString sps = new SpannableString(str);
		sps.setSpan(new StyleSpan(Typeface.BOLD), str.length() - dw.length(),
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sps;
	}

	/**
	 * Fills the "other" card: each of three rows appears only when its data is present, with the
	 * title, dashed line and value toggled together.
	 */
	private void initOtherView(MainDto dto, ViewHolder holder) {
		if (StringUtils.isNotEmpty(dto.getYear())) {
			holder.tvOtherTime.setText(dto.getYear());
		} else {
			holder.tvOtherTime.setText("");
		}

		// value1 is shown as a temperature in degrees Celsius; empty or the literal text "null"
		// hides the row.
		if (StringUtils.isNotEmpty(dto.getValue1())
				&& !dto.getValue1().equals("null")) {
			holder.tvTwTitle.setVisibility(View.VISIBLE);
			holder.tvTwLine.setVisibility(View.VISIBLE);
			holder.tvTw.setVisibility(View.VISIBLE);
			holder.tvTw.setText(StringUtils.subZeroAndDot(dto.getValue1()) + "℃");
		} else {
			holder.tvTwTitle.setVisibility(View.GONE);
			holder.tvTwLine.setVisibility(View.GONE);
			holder.tvTw.setVisibility(View.GONE);
		}

		// The value2 to value3 row needs both ends; if either is empty or "null" it is hidden.
		if (StringUtils.isNotEmpty(dto.getValue2())
				&& !dto.getValue2().equals("null")
				&& StringUtils.isNotEmpty(dto.getValue3())
				&& !dto.getValue3().equals("null")) {
			holder.tvSlqTitle.setVisibility(View.VISIBLE);
			holder.tvSlqLine.setVisibility(View.VISIBLE);
			holder.tvSlq.setVisibility(View.VISIBLE);
			// Each end is given a midnight time so AbDateUtil can parse it, then shown as
			// month.day, and the two are joined by "-".
			holder.tvSlq.setText(AbDateUtil.getStringByFormat(dto.getValue2()
					+ " 00:00:00", "MM.dd")
					+ "-"
					+ AbDateUtil.getStringByFormat(
							dto.getValue3() + " 00:00:00", "MM.dd"));
		} else {
			holder.tvSlqTitle.setVisibility(View.GONE);
			holder.tvSlqLine.setVisibility(View.GONE);
			holder.tvSlq.setVisibility(View.GONE);
		}

		// context holds a code; "0" and "1" each pick a text for this row.
		if (StringUtils.isNotEmpty(dto.getContext())
				&& !dto.getContext().equals("null")) {
			holder.tvBmTitle.setVisibility(View.VISIBLE);
			holder.tvBmLine.setVisibility(View.VISIBLE);
			holder.tvBm.setVisibility(View.VISIBLE);
			if (dto.getContext().equals("0")) {
				holder.tvBm.setText(mContext
						.getString(R.string.other_look_bian_mi_data_no));
			} else if (dto.getContext().equals("1")) {
				holder.tvBm.setText(mContext
						.getString(R.string.other_look_bian_mi_data_ok));
			}
		} else {
			holder.tvBmTitle.setVisibility(View.GONE);
			holder.tvBmLine.setVisibility(View.GONE);
			holder.tvBm.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the row's subviews so findViewById runs only once per inflated row.
	 */
	class ViewHolder {

		/**
		 * The sleep, draw and other sections; getView shows at most one of them per row.
		 */
		private View llSleep;
		private ImageView ivSleepRight;
		private TextView tvDurgContent;

		private View llDraw;
		private TextView tvSleepTime, tvSleepData, tvSleepTitle, tvMoodData;
		private TextView tvDrawTime, tvDrawTitle, tvDrawData, tvDrawDw;
		private ImageView ivDraw;
		private TextView tvDrawLine;

		private View llOther;
		private TextView tvOtherTime, tvTw, tvSlq, tvBm, tvTwTitle, tvSlqTitle,
				tvBmTitle;
		/**
		 * Dashed separators toggled together with the other card's three rows.
		 */
		private DashedLine tvSlqLine, tvBmLine, tvTwLine;
		// food
		private View rlDrawFood, rlDrawSport;
		/**
		 * Bars for the food and sport cards; their max is the target and their progress the intake
		 * or burn.
		 */
		private ProgressBar foodProgress, sportProgress;
		private TextView tvFoodState, tvSportState, tvFoodLine;

		private TextView tvDrawButtomLine;
		
		/**
		 * Holds the sport tick marks, which are rebuilt on every bind.
		 */
		private RelativeLayout rlSportLine;
		
		/**
		 * Extra value and unit shown only for type 2 rows.
		 */
		private TextView tvPressureXlData, tvPressureXlDw;
		
		private TextView tvPressureState;

		private LinearLayout tvDrawButtom;
		
		// 尿检
		private View llNiaoJian;
		/**
		 * Eleven fields, one for each index of the comma list in value2 of a type 10 row.
		 */
		private TextView tvPh, tvDbz, tvNdy, tvYxsy, tvQx, tvBxb, tvBz, tvDt, tvDhs, tvPtt, tvWssc;
	}
}
