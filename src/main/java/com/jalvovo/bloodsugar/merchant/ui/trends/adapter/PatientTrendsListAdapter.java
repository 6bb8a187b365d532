/*
 * Binds a list of MainDto records to rows of a single inflated layout; each row shows a user name,
 * a disease-degree label, and one of three panels chosen by the record's card type. Records arrive
 * through either changeData overload, and notifyDataSetChanged makes the list call getView again.
 * getView reuses rows through a ViewHolder kept in the view tag, hides every panel, then hands the
 * row to initSleepView, initOtherView or initDrawView. Those three methods share two values set
 * once in the constructor: a typeface from the app's assets for numeric text, and the display
 * width in pixels, which scales the marker positions on the sport and food bars.
 */
package com.jalvovo.bloodsugar.merchant.ui.trends.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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

/**
 * The adapter holds its rows in one mutable list and reads that list by position. All layout work
 * runs on whichever thread the ListView uses to call getView, normally the UI thread, so
 * changeData is expected to be called there too.
 */
public class PatientTrendsListAdapter extends BaseAdapter {

	/**
	 * Trend codes for card type 10: each comma-separated element of value2 is compared with these
	 * strings; "3" puts the up arrow, "1" the down arrow, and any other text leaves the field
	 * without an arrow.
	 */
	public static final String URING_DOWN = "1";
	public static final String URING_UP = "3";
	private Context mContext;
	/**
	 * Backing rows. The paging overload of changeData appends into this list; the single-argument
	 * overload replaces the reference, so after that call the adapter reads, and later page
	 * appends modify, the caller's own list.
	 */
	private List<MainDto> dtos;
	/**
	 * Loaded once per adapter and applied to the time and value text views, so every row draws its
	 * numbers in the same face without reloading the asset.
	 */
	private Typeface typeface;

	public PatientTrendsListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		dtos = new ArrayList<MainDto>();
		// createFromAsset reads the font file from the APK assets each time it runs, which is why
		// the result is cached in a field rather than loaded per row.
		typeface = Typeface.createFromAsset(
				mContext.getAssets(),
				"CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
		// The width is read once, in pixels, and never recomputed. Marker offsets in the sport and
		// food cards are a fraction of this width, so they follow the display size at construction
		// time.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

	}

	/**
	 * Full-scale pixel width for the progress markers; assigned only in the constructor.
	 */
	int width;

	/**
	 * Paging entry point: page 1 clears the list before adding, any other page appends. For
	 * example, page 1 with 20 records gives 20 rows, then page 2 with 20 gives 40. An empty list
	 * on page 1 empties the display. A null list makes addAll throw.
	 */
	public void changeData(int currentPage, List<MainDto> list) {
		if (currentPage == 1) {
			this.dtos.clear();
		}
		this.dtos.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Swaps in the given list as the backing store instead of copying it. Any later change the
	 * caller makes to that list shows on the next redraw.
	 */
	public void changeData(List<MainDto> list) {
		this.dtos = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getCount and getItem read the same list, so the list must not shrink between a redraw
		// and the getView calls that follow it.
		return dtos.size();
	}

	@Override
	public MainDto getItem(int position) {
		return dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when the ListView has no recycled view to offer; all
		// findViewById lookups happen here once and are cached in the holder.
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes are not resolved
			// against the list; the ListView then supplies its own layout params.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.patient_trends_list_adapter, null);
			holder = new ViewHolder();
			holder.llSleep = convertView.findViewById(R.id.ll_sleep);
			holder.llDraw = convertView.findViewById(R.id.ll_draw);
			holder.llOther = convertView.findViewById(R.id.ll_other);
			holder.tvDurgContent = (TextView) convertView.findViewById(R.id.tv_durg_content);
			holder.tvPh = (TextView) convertView.findViewById(R.id.tv_nj_ph);
			holder.tvDbz = (TextView) convertView.findViewById(R.id.tv_nj_dbz);
			holder.tvNdy = (TextView) convertView.findViewById(R.id.tv_nj_ndy);
			holder.tvYxsy = (TextView) convertView.findViewById(R.id.tv_nj_yxsy);
			holder.tvQx = (TextView) convertView.findViewById(R.id.tv_nj_qx);
			holder.tvBxb = (TextView) convertView.findViewById(R.id.tv_nj_bxb);
			holder.tvBz = (TextView) convertView.findViewById(R.id.tv_nj_bz);
			holder.tvDt = (TextView) convertView.findViewById(R.id.tv_nj_dt);
			holder.tvDhs = (TextView) convertView.findViewById(R.id.tv_nj_dhs);
			holder.tvPtt = (TextView) convertView.findViewById(R.id.tv_nj_ptt);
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
			// Typefaces are set during inflation only, because they persist on the view when it is
			// recycled; the per-bind init methods do not need to set them again.
			holder.tvDrawTime.setTypeface(typeface);
			holder.tvDrawData.setTypeface(typeface);
			holder.llNiaoJian = convertView.findViewById(R.id.ll_niao_jian);
			holder.rlDrawFood = convertView.findViewById(R.id.rl_draw_food);
			holder.rlDrawSport = convertView.findViewById(R.id.rl_draw_sport);
			holder.ivDraw = (ImageView) convertView.findViewById(R.id.iv_draw);
			holder.tvOtherTime = (TextView) convertView.findViewById(R.id.tv_other_time);
			holder.tvTw = (TextView) convertView.findViewById(R.id.tv_other_tw);
			holder.tvSlq = (TextView) convertView.findViewById(R.id.tv_other_slq);
			holder.tvBm = (TextView) convertView.findViewById(R.id.tv_other_bm);
			
			holder.tvTwTitle = (TextView) convertView.findViewById(R.id.tv_other_tw_title);
			holder.tvSlqTitle = (TextView) convertView.findViewById(R.id.tv_other_slq_title);
			holder.tvBmTitle = (TextView) convertView.findViewById(R.id.tv_other_bm_title);
			
			holder.tvTw.setTypeface(typeface);
			holder.tvSlq.setTypeface(typeface);
			holder.tvBm.setTypeface(typeface);
			holder.tvOtherTime.setTypeface(typeface);
			
			holder.tvSlqLine = (DashedLine) convertView.findViewById(R.id.tv_other_slq_line);
			holder.tvBmLine = (DashedLine) convertView.findViewById(R.id.tv_other_bm_line);
			holder.tvTwLine = (DashedLine) convertView.findViewById(R.id.tv_other_tw_line);
			
			holder.tvSleepTime = (TextView) convertView.findViewById(R.id.tv_sleep_time);
			holder.tvSleepData = (TextView) convertView.findViewById(R.id.tv_sleep_data);
			holder.tvSleepTitle = (TextView) convertView.findViewById(R.id.tv_sleep_title);
			holder.tvMoodData = (TextView) convertView.findViewById(R.id.tv_mood_data);
			holder.ivSleepRight = (ImageView) convertView.findViewById(R.id.iv_sleep_right);
			holder.tvSleepTime.setTypeface(typeface);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tvDiseaseGegree = (TextView) convertView.findViewById(R.id.tv_disease_gegree);
			holder.tvDurgContent.setTypeface(typeface);
			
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
			// Software rendering is set on this one view when the row is created, and it stays on
			// the view across recycling.
			holder.tvDrawButtomLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still shows the previous record's image and panels. These resets return
		// it to a blank state so that the init methods below only need to turn on what their card
		// type uses.
		holder.ivDraw.setImageResource(R.drawable.transparent_pic);
		holder.tvPressureXlDw.setVisibility(View.GONE);
		holder.tvPressureXlData.setVisibility(View.GONE);
		holder.tvPressureState.setVisibility(View.GONE);
		holder.llSleep.setVisibility(View.GONE);
		holder.llDraw.setVisibility(View.GONE);
		holder.llOther.setVisibility(View.GONE);
		holder.tvDrawButtom.setVisibility(View.GONE);
		

		MainDto dto = getItem(position);
		// The display name falls back to the login name when the user name is empty.
		if (StringUtils.isNotEmpty(dto.getUserName())) {
			holder.tvUserName.setText(dto.getUserName());
		}else {
			holder.tvUserName.setText(dto.getLoginName());
		}
		// diseaseDegree must be numeric text when it is non-empty, because Integer.parseInt throws
		// NumberFormatException otherwise. Degrees 1 to 4 pick a string resource; other numbers
		// set no text.
		if (StringUtils.isNotEmpty(dto.getDiseaseDegree())) {
			switch (Integer.parseInt(dto.getDiseaseDegree())) {
			case 1:
				holder.tvDiseaseGegree.setText(mContext.getString(R.string.patient_trends_disease_gegree_1));
				break;
			case 2:
				holder.tvDiseaseGegree.setText(mContext.getString(R.string.patient_trends_disease_gegree_2));
				break;
			case 3:
				holder.tvDiseaseGegree.setText(mContext.getString(R.string.patient_trends_disease_gegree_3));
				break;
			case 4:
				holder.tvDiseaseGegree.setText(mContext.getString(R.string.patient_trends_disease_gegree_4));
				break;
			default:
				break;
			}
		}else {
			holder.tvDiseaseGegree.setText(mContext.getString(R.string.patient_trends_disease_gegree_null));
		}
		
		
		
		
		// Card-type dispatch: 5, 7 and 8 go to the sleep panel, 9 to the other panel, and 1, 2, 3,
		// 4, 6, 10 and 36 to the draw panel. Any other type leaves all three panels hidden after
		// the reset above, so the row shows only the name and degree.
		if (dto.getCardType() == 7
				|| dto.getCardType() == 5
				|| dto.getCardType() == 8) {
			holder.llSleep.setVisibility(View.VISIBLE);
			initSleepView(dto, holder);
		}else if (dto.getCardType() == 9) {
			holder.llOther.setVisibility(View.VISIBLE);
			initOtherView(dto, holder);
		}else if (dto.getCardType() == 1
				|| dto.getCardType() == 3
				|| dto.getCardType() == 2
				|| dto.getCardType() == 6
				|| dto.getCardType() == 4
				|| dto.getCardType() == 10 
				|| dto.getCardType() == 36) {
			holder.llDraw.setVisibility(View.VISIBLE);
			initDrawView(dto, holder);
		}
		return convertView;
	}


	/**
	 * Cached child views of one inflated row, stored in the row's tag. Fields are filled once in
	 * getView and reused on every later bind of that row.
	 */
	class ViewHolder {
		private View llSleep;
		private View llDraw;
		private View llOther;
		private TextView tvPh;
		private TextView tvDbz;
		private TextView tvNdy;
		private TextView tvYxsy;
		private TextView tvQx;
		private TextView tvBxb;
		private TextView tvBz;
		private TextView tvDt;
		private TextView tvDhs;
		private TextView tvPtt;
		private TextView tvWssc;
		private ProgressBar sportProgress;
		private TextView tvSportState;
		private ProgressBar foodProgress;
		private RelativeLayout rlSportLine;
		private TextView tvFoodLine;
		private TextView tvFoodState;
		private ImageView ivDraw;
		private TextView tvDrawTime;
		private TextView tvDrawTitle;
		private TextView tvDrawData;
		private TextView tvDrawDw;
		private TextView tvDrawLine;
		private View rlDrawFood;
		private View rlDrawSport;
		private View llNiaoJian;
		private TextView tvOtherTime;
		private TextView tvTw;
		private TextView tvSlq;
		private TextView tvBm;
		
		private DashedLine tvSlqLine;
		private DashedLine tvBmLine;
		private DashedLine tvTwLine;
		
		private TextView tvTwTitle;
		private TextView tvSlqTitle;
		private TextView tvBmTitle;
		
		private TextView tvSleepTime;
		private TextView tvSleepData;
		private TextView tvSleepTitle;
		private TextView tvMoodData;
		private TextView tvDurgContent;
		private ImageView ivSleepRight;
		private TextView tvUserName;
		private TextView tvDiseaseGegree;
		private TextView tvPressureState;
		private TextView tvPressureXlData;
		private TextView tvPressureXlDw;
		private LinearLayout tvDrawButtom;
		private TextView tvDrawButtomLine;
	}

	/**
	 * Fills the shared draw panel for card types 1, 2, 3, 4, 6, 10 and 36. The first steps undo
	 * anything a previous card type may have changed on this recycled row: the three optional
	 * sub-panels and the image are hidden, and the unit text gets its default size back. Then one
	 * branch per card type sets title, colour, unit, main value and extras, and the bottom bar is
	 * shown at the end.
	 */
	private void initDrawView(MainDto dto, ViewHolder holder) {
		holder.llNiaoJian.setVisibility(View.GONE);
		holder.rlDrawFood.setVisibility(View.GONE);
		holder.rlDrawSport.setVisibility(View.GONE);
		holder.tvDrawDw.setTypeface(typeface);
		holder.ivDraw.setVisibility(View.GONE);
		// The size is reset on every bind because the type 36 branch enlarges the unit text, and a
		// recycled row would otherwise keep that size.
		holder.tvDrawDw.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.getResources().getDimension(R.dimen.tv_draw_dw_size));
		if (StringUtils.isNotEmpty(dto.getYear())) {
			holder.tvDrawTime.setText(dto.getYear());
		} else {
			holder.tvDrawTime.setText("");
		}
		// Compound drawables are cleared so that a card whose value3 matches no icon does not keep
		// the previous row's icon.
		holder.tvDrawDw.setCompoundDrawables(null, null, null, null);
		if (StringUtils.isEmpty(dto.getValue3())) {
			holder.tvDrawDw.setCompoundDrawables(null, null, null, null);
		}
		// Type 1: value1 is shown through StringUtils.subZeroAndDot with the unit mmol/L, the
		// record's bitmap if present, and an icon chosen from value3.
		if (dto.getCardType() == 1) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_suger));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_suger));
			holder.tvDrawDw.setText("mmol/L");
			holder.tvDrawLine.setVisibility(View.GONE);
			holder.ivDraw.setVisibility(View.VISIBLE);
			if (dto.getBitmap() != null) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}
			holder.tvDrawData.setText(StringUtils.subZeroAndDot(dto.getValue1()));
			
			// value3 "0", "1" or "2" chooses one of three icons drawn above the unit text; any
			// other value, or null (tolerated here because the literal is the receiver), leaves no
			// icon. setBounds is required because setCompoundDrawables, unlike the
			// WithIntrinsicBounds variant, draws a drawable only at the bounds already set on it.
			if ("0".equals(dto.getValue3())) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_shou_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			} else if ("1".equals(dto.getValue3())) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_ly_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			} else if ("2".equals(dto.getValue3())) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_he_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			}
		} else if (dto.getCardType() == 2) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_pressure));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_pressure));
			holder.tvDrawDw.setText("bpm");
			holder.tvPressureXlDw.setText("mmHg");
			holder.tvPressureXlDw.setVisibility(View.VISIBLE);
			holder.tvPressureXlData.setVisibility(View.VISIBLE);
			holder.tvPressureState.setVisibility(View.VISIBLE);
			holder.tvPressureXlData.setText(dto.getContext());
			holder.tvDrawLine.setVisibility(View.GONE);
			holder.ivDraw.setVisibility(View.VISIBLE);
			holder.tvPressureState.setText(dto.getState());
			if (dto.getBitmap() != null) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}
			holder.tvDrawData.setText(dto.getValue1() + "/" + dto.getValue2());
			
			// Unlike type 1, this branch calls equals on value3 itself, so type 2 records need a
			// non-null value3.
			if (dto.getValue3().equals("0")) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_shou_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			} else if (dto.getValue3().equals("1")) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_ly_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			} else if (dto.getValue3().equals("2")) {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_he_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			}
		} else if (dto.getCardType() == 4) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_sport));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_sport));
			holder.tvDrawDw.setText("kcal");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.rlDrawSport.setVisibility(View.VISIBLE);
			// value1 must parse as a number. w is the number of pixels per calorie unit across the
			// captured display width.
			int max = (int) Double.parseDouble(dto.getValue1());
			double w = width / (double) max;
			double calorie = 0;
			// Markers are added as child views, so the container is emptied first; otherwise a
			// recycled row would pile up the markers of earlier records.
			holder.rlSportLine.removeAllViews();
			int size = dto.getList().size();
			// Worked example: width 1080 and max 2000 give w 0.54. Children of 300, 500 and 800
			// put markers at 162 px (running total 300) and 432 px (running total 800). The last
			// child adds no marker but raises the total to 1600 and supplies the displayed value
			// 800.
			for (int i = 0; i < size; i++) {
				MainChildDto childDto = (MainChildDto) dto.getList().get(i);
				calorie += childDto.getCalorie();
				if (i == size - 1) {
					holder.tvDrawData.setText(StringUtils
							.subZeroAndDot(childDto.getCalorie() + ""));
				} else {
					// A marker is placed only while the running total stays below max, so every
					// marker falls inside the bar.
					if (calorie < max) {
						// marker line at the running calorie total
						TextView tv = new TextView(mContext);
						tv.setBackgroundResource(R.drawable.main_adapter_food_line);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								2, RelativeLayout.LayoutParams.FILL_PARENT);
						layoutParams.setMargins((int) (calorie * w), 0, 0, 0);
						tv.setLayoutParams(layoutParams);
						holder.rlSportLine.addView(tv);
					}
				}
			}
			holder.sportProgress.setMax(max);
			// The bar takes the full accumulated total, truncated to int; ProgressBar clamps
			// progress above max.
			holder.sportProgress.setProgress((int) calorie);
			
			String progress;
			// The percentage is capped at "100" once the total reaches max. Below that,
			// DecimalFormat "#0" rounds to a whole number, e.g. 1234 of 2000 is 61.7, shown as
			// "62".
			if (calorie >= max) {
				progress = "100";
			}else {
				progress = new DecimalFormat("#0").format((calorie / max) * 100).toString();
			}
					
			holder.tvSportState.setText(String.format(
					mContext.getString(R.string.main_adapter_sport_progress),
					progress));
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.main_dapter_shou_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
		} else if (dto.getCardType() == 3) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_food));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_food));
			holder.tvDrawDw.setText("kcal");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.rlDrawFood.setVisibility(View.VISIBLE);
			// The single marker view belongs to the layout, so it is hidden on each bind and shown
			// again only when a position applies.
			holder.tvFoodLine.setVisibility(View.GONE);
			int max = 0;
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				max = (int) Double.parseDouble(dto.getValue1());
			}
					
			double w = width / (double) max;
			String stateStr = "";
			int eatReal = 0;
			int eatPlan = 0;
			if (StringUtils.isNotEmpty(dto.getValue2())) {
				eatReal = (int) Double.parseDouble(dto.getValue2());
			}
			if (StringUtils.isNotEmpty(dto.getValue3())) {
				eatPlan = (int) Double.parseDouble(dto.getValue3());
			}
			// dataId "1", "2" or "3" shows value2 and marks the plan position; any other id shows
			// value3 and marks the real position. Example: width 1080, max 1800, value2 600,
			// value3 900, dataId "1": w is 0.6, the text reads "600", and the marker sits at 540
			// px. dataId must be non-null here.
			if (dto.getDataId().equals("1") || dto.getDataId().equals("2") || dto.getDataId().equals("3")) {
				holder.tvDrawData.setText(dto.getValue2());
				// No marker is drawn when the marked amount is 0 or equals max, since it would sit
				// at the very start or end of the bar.
				if (eatPlan != 0 && eatPlan != max) {
					// The layout's existing params are reused and cast to
					// RelativeLayout.LayoutParams, which holds only while the marker's parent is a
					// RelativeLayout.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvFoodLine.getLayoutParams();
					layoutParams.setMargins((int) (eatPlan * w), 0, 0, 0);
					holder.tvFoodLine.setLayoutParams(layoutParams);
					holder.tvFoodLine.setVisibility(View.VISIBLE);
				}
			}else {
				holder.tvDrawData.setText(dto.getValue3());
				if (eatReal != 0 && eatReal != max) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvFoodLine.getLayoutParams();
					layoutParams.setMargins((int) (eatReal * w), 0, 0, 0);
					holder.tvFoodLine.setLayoutParams(layoutParams);
					holder.tvFoodLine.setVisibility(View.VISIBLE);
				}
			}
			// context "1" to "6" picks one of six label strings; any other value leaves the label
			// empty. context must be non-null.
			if (dto.getContext().equals("1")) {
				stateStr = mContext.getResources().getString(R.string.food_record_name_1);
			}else if (dto.getContext().equals("2")) {
				stateStr = mContext.getResources().getString(R.string.food_record_name_2);
			}else if (dto.getContext().equals("3")) {
				stateStr = mContext.getResources().getString(R.string.food_record_name_3);
			}else if (dto.getContext().equals("4")) {
				stateStr = mContext.getResources().getString(R.string.food_record_name_4);
			}else if (dto.getContext().equals("5")) {
				stateStr = mContext.getResources().getString(R.string.food_record_name_5);
			}else if (dto.getContext().equals("6")) {
				stateStr = mContext.getResources().getString(R.string.food_record_name_6);
			}
			holder.tvFoodState.setText(stateStr);
			holder.foodProgress.setMax(max);
			// The bar shows real plus planned together; in the example above that is 1500 of 1800.
			holder.foodProgress.setProgress(eatReal + eatPlan);
		}else if (dto.getCardType() == 10) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_niao_jian));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_niao_jian));
			holder.tvDrawDw.setText(mContext.getString(R.string.glucose_control_data));
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.llNiaoJian.setVisibility(View.VISIBLE);
			String[] ytcTrend = dto.getValue2().split(",");
			// Both arrow drawables are built and bounded once and then shared across all eleven
			// views; this works because every view draws them at the same bounds.
			Drawable drawableDown = mContext.getResources().getDrawable(R.drawable.main_adapter_niao_jian_down);
			drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
			Drawable drawableUp = mContext.getResources().getDrawable(R.drawable.main_adapter_niao_jian_up);
			drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
			
			if (ytcTrend[0].equals(URING_UP)) {
				holder.tvPh.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[0].equals(URING_DOWN)) {
				holder.tvPh.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvPh.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[1].equals(URING_UP)) {
				holder.tvDbz.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[1].equals(URING_DOWN)) {
				holder.tvDbz.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvDbz.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[2].equals(URING_UP)) {
				holder.tvNdy.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[2].equals(URING_DOWN)) {
				holder.tvNdy.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvNdy.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[3].equals(URING_UP)) {
				holder.tvYxsy.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[3].equals(URING_DOWN)) {
				holder.tvYxsy.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvYxsy.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[4].equals(URING_UP)) {
				holder.tvQx.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[4].equals(URING_DOWN)) {
				holder.tvQx.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvQx.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[5].equals(URING_UP)) {
				holder.tvBxb.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[5].equals(URING_DOWN)) {
				holder.tvBxb.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvBxb.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[6].equals(URING_UP)) {
				holder.tvBz.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[6].equals(URING_DOWN)) {
				holder.tvBz.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvBz.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[7].equals(URING_UP)) {
				holder.tvDt.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[7].equals(URING_DOWN)) {
				holder.tvDt.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvDt.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[8].equals(URING_UP)) {
				holder.tvDhs.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[8].equals(URING_DOWN)) {
				holder.tvDhs.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvDhs.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[9].equals(URING_UP)) {
				holder.tvPtt.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[9].equals(URING_DOWN)) {
				holder.tvPtt.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvPtt.setCompoundDrawables(null, null, null, null);
			}
			
			if (ytcTrend[10].equals(URING_UP)) {
				holder.tvWssc.setCompoundDrawables(null, null, drawableUp, null);
			}else if (ytcTrend[10].equals(URING_DOWN)) {
				holder.tvWssc.setCompoundDrawables(null, null, drawableDown, null);
			}else {
				holder.tvWssc.setCompoundDrawables(null, null, null, null);
			}
			
			// The main value for type 10 is value1 shown as-is, without the subZeroAndDot pass the
			// other types use.
			holder.tvDrawData.setText(dto.getValue1());
			
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.main_dapter_ly_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			
		}else if (dto.getCardType() == 6) {
			holder.tvDrawTitle.setText(mContext
					.getString(R.string.main_mine_adapter_weight));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(
					R.color.main_adapter_tv_weight));
			holder.tvDrawDw.setText("kg");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.ivDraw.setVisibility(View.VISIBLE);
			if (dto.getBitmap() != null) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}
			holder.tvDrawData.setText(StringUtils.subZeroAndDot(dto.getValue1()));
			Drawable drawable = null;
			if (dto.getValue3().equals("1") ||  dto.getValue3().equals("3")) {
				drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_shou_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			} else if (dto.getValue3().equals("2")) {
				drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_ly_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			} else if (dto.getValue3().equals("4")) {
				drawable = mContext.getResources().getDrawable(
						R.drawable.main_dapter_he_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tvDrawDw.setCompoundDrawables(null, drawable, null, null);
			}
			holder.tvDrawButtom.setVisibility(View.VISIBLE);
		}else if (dto.getCardType() == 36) {
			holder.tvDrawTitle.setText(mContext.getString(R.string.main_mine_adapter_hemoglobin));
			holder.tvDrawTitle.setTextColor(mContext.getResources().getColor(R.color.main_adapter_tv_hemoglobin));
			holder.tvDrawDw.setText("");
			holder.tvDrawLine.setVisibility(View.VISIBLE);
			holder.ivDraw.setVisibility(View.VISIBLE);
			if (dto.getBitmap() != null) {
				holder.ivDraw.setImageBitmap(dto.getBitmap());
			}
			holder.tvDrawData.setText(StringUtils.subZeroAndDot(dto.getValue1()));
			holder.tvDrawDw.setText("%");
			holder.tvDrawDw.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.main_adapter_data_size_1));	
		}
		
		// Every draw-panel card ends with the bottom bar visible; getView hides it again before
		// the next bind, so it stays hidden only for sleep and other cards.
		holder.tvDrawButtom.setVisibility(View.VISIBLE);
	}


	/**
	 * Fills the sleep panel for card types 5, 7 and 8, which share one title view and two data
	 * views. The drug content and right-hand icon are hidden first, so that only type 8 brings the
	 * content back on a recycled row.
	 */
	private void initSleepView(MainDto dto, ViewHolder holder) {
		holder.ivSleepRight.setVisibility(View.GONE);
		holder.tvDurgContent.setVisibility(View.GONE);
		if (StringUtils.isNotEmpty(dto.getYear())) {
			holder.tvSleepTime.setText(dto.getYear());
		}else {
			holder.tvSleepTime.setText("");
		}		
		Drawable drawable = null;
		// Type 5: value1 passes through subZeroAndDot and getSleepData with the suffix "h", so the
		// unit is drawn smaller and bold next to the number, with a sleep icon on the left.
		if (dto.getCardType() == 5) {
			holder.tvSleepData.setVisibility(View.VISIBLE);
			holder.tvMoodData.setVisibility(View.GONE);
			drawable = mContext.getResources().getDrawable(R.drawable.main_adapter_sleep);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvSleepData.setCompoundDrawables(drawable, null, null, null);
			holder.tvSleepData.setTypeface(typeface);
			holder.tvSleepTitle.setText(mContext.getString(R.string.main_mine_adapter_sleep));
			holder.tvSleepTitle.setTextColor(mContext.getResources().getColor(R.color.main_adapter_tv_sleep));
			holder.tvSleepData.setText(getSleepData(StringUtils.subZeroAndDot(dto.getValue1()), "h"));
		}else if (dto.getCardType() == 7) {
			holder.tvSleepData.setVisibility(View.GONE);
			holder.tvMoodData.setVisibility(View.VISIBLE);
			holder.tvSleepTitle.setText(mContext.getString(R.string.main_mine_adapter_mood));
			holder.tvSleepTitle.setTextColor(mContext.getResources().getColor(R.color.main_adapter_tv_mood));
			if (dto.getValue1().equals("1")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_1));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_excite_false_iv);
			}else if (dto.getValue1().equals("2")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_2));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_joyful_false_iv);
			}else if (dto.getValue1().equals("3")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_3));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_ordinary_false_iv);
			}else if (dto.getValue1().equals("4")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_4));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_angry_false_iv);
			}else if (dto.getValue1().equals("5")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_5));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_anxious_false_iv);
			}else if (dto.getValue1().equals("6")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_6));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_pain_false_iv);
			}else if (dto.getValue1().equals("7")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_7));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_fear_false_iv);
			}else if (dto.getValue1().equals("8")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_8));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_indignation_false_iv);
			}else if (dto.getValue1().equals("9")) {
				holder.tvMoodData.setText(mContext.getString(R.string.normal_mood_9));
				drawable = mContext.getResources().getDrawable(R.drawable.normal_mood_tantrum_false_iv);
			}
			// Bounds are set here, after the branch chain, so one call covers whichever of the
			// nine icons was chosen.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvMoodData.setCompoundDrawables(drawable, null, null, null);
		}else if (dto.getCardType() == 8) {
			holder.tvSleepData.setVisibility(View.GONE);
			holder.tvMoodData.setVisibility(View.VISIBLE);
			drawable = mContext.getResources().getDrawable(R.drawable.main_adapter_durg);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvMoodData.setCompoundDrawables(drawable, null, null, null);
			holder.tvDurgContent.setVisibility(View.VISIBLE);
			holder.tvSleepTitle.setText(mContext.getString(R.string.main_mine_adapter_durg));
			holder.tvSleepTitle.setTextColor(mContext.getResources().getColor(R.color.main_adapter_tv_drug));
			holder.tvMoodData.setText("");
			holder.tvDurgContent.setText(Html.fromHtml(dto.getContext()));
		}
	}
	
	
	/**
	 * Builds data + dw and styles only the trailing dw characters at 15 density-independent
	 * pixels, bold. Example: "7.5" and "h" give "7.5h" with both spans over index 3 to 4.
	 * SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from spreading to text inserted at either edge.
	 */
	private SpannableString getSleepData(String data,String dw){
		String str = data + dw;
		SpannableString spannableString = new SpannableString(str);
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
		spannableString.setSpan(absoluteSizeSpan, str.length() - dw.length(), str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		spannableString.setSpan(styleSpan, str.length() - dw.length(), str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	/**
	 * Same construction as getSleepData but with bold only and no size change. Example: "10" and
	 * "mg" give "10mg" with the bold span over index 2 to 4.
	 */
	private SpannableString getDrugData(String data,String dw){
		String str = data + dw;
		SpannableString spannableString = new SpannableString(str);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		spannableString.setSpan(styleSpan, str.length() - dw.length(), str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	
	/**
	 * Fills the other panel (card type 9), which has three optional sections, each with a title, a
	 * dashed line and a value. A section is shown only when its field is non-empty and not the
	 * literal text "null"; otherwise all three of its views are hidden, so recycled rows never
	 * keep a stale section.
	 */
	private void initOtherView(MainDto dto, ViewHolder holder) {
		if (StringUtils.isNotEmpty(dto.getYear())) {
			holder.tvOtherTime.setText(dto.getYear());
		}else {
			holder.tvOtherTime.setText("");
		}
		if (StringUtils.isNotEmpty(dto.getValue1()) && !dto.getValue1().equals("null")) {
			holder.tvTwTitle.setVisibility(View.VISIBLE);
			holder.tvTwLine.setVisibility(View.VISIBLE);
			holder.tvTw.setVisibility(View.VISIBLE);
			// value1 passes through subZeroAndDot and gets the ℃ suffix.
			holder.tvTw.setText(StringUtils.subZeroAndDot(dto.getValue1()) + "℃");
		}else {
			holder.tvTwTitle.setVisibility(View.GONE);
			holder.tvTwLine.setVisibility(View.GONE);
			holder.tvTw.setVisibility(View.GONE);
		}
		// This section needs both value2 and value3. Each value is padded with " 00:00:00" and
		// passed to AbDateUtil.getStringByFormat with pattern MM.dd, and the two results are
		// joined by "-".
		if (StringUtils.isNotEmpty(dto.getValue2()) && !dto.getValue2().equals("null") && StringUtils.isNotEmpty(dto.getValue3()) && !dto.getValue3().equals("null")) {
			holder.tvSlqTitle.setVisibility(View.VISIBLE);
			holder.tvSlqLine.setVisibility(View.VISIBLE);
			holder.tvSlq.setVisibility(View.VISIBLE);
			holder.tvSlq.setText(AbDateUtil.getStringByFormat(dto.getValue2() + " 00:00:00","MM.dd") + "-" + AbDateUtil.getStringByFormat(dto.getValue3()+ " 00:00:00", "MM.dd"));
		}else {
			holder.tvSlqTitle.setVisibility(View.GONE);
			holder.tvSlqLine.setVisibility(View.GONE);
			holder.tvSlq.setVisibility(View.GONE);
		}
		// context "0" and "1" pick one of two strings. Any other non-empty value still shows the
		// section but sets no text, so the value view keeps its previous contents.
		if (StringUtils.isNotEmpty(dto.getContext()) && !dto.getContext().equals("null") ) {
			holder.tvBmTitle.setVisibility(View.VISIBLE);
			holder.tvBmLine.setVisibility(View.VISIBLE);
			holder.tvBm.setVisibility(View.VISIBLE);
			if (dto.getContext().equals("0")) {
				holder.tvBm.setText(mContext.getString(R.string.other_look_bian_mi_data_no));
			}else if (dto.getContext().equals("1")) {
				holder.tvBm.setText(mContext.getString(R.string.other_look_bian_mi_data_ok));
			}	
		}else {
			holder.tvBmTitle.setVisibility(View.GONE);
			holder.tvBmLine.setVisibility(View.GONE);
			holder.tvBm.setVisibility(View.GONE);
		}		
	}

}
