/*
 * Feeds an AdapterView such as a ListView with a patient's routine health records, one row per
 * NormalDataDto, and groups the rows under date headers. The record list and a map from each title
 * date to the index of its first row are shared state. changeData, add and remove each update the
 * list, bring the map back in line, then call notifyDataSetChanged. getView reads that map so that
 * only the first row of a date shows the header. It then branches on the record type to fill the
 * reused row views, using getText for small unit suffixes and getSugerType and getFoodName for
 * flag labels.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.NormalDataDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.NormalRemarkPopup;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常态数据adapter
 */
public class TreeViewAdapter extends BaseAdapter {
	/**
	 * Used to inflate row layouts, read string and color resources, and build the remark popup.
	 */
	private Context context;
	/**
	 * Rows in display order. After a first-page changeData this is the caller's own list object,
	 * so later appends by this adapter also land in that list.
	 */
	private List<NormalDataDto> mfilelist;
	// 头部view: 每个日期标题第一次出现的位置
	private Map<String, Integer> map = new HashMap<String, Integer>();

	/**
	 * Starts with an empty list so getCount returns 0 until data arrives.
	 */
	public TreeViewAdapter(Context context) {
		this.context = context;
		this.mfilelist = new ArrayList<NormalDataDto>();
	}

	/**
	 * Page 1 replaces the rows and rebuilds the header map from scratch. Any other page number
	 * appends and scans only the new rows, starting at the old size, so header indexes already
	 * recorded stay valid. Example: with 10 rows held and a page of 5, indexes 10 to 14 are
	 * scanned, and a date first seen at row 8 keeps 8.
	 */
	public void changeData(List<NormalDataDto> childs, int page) {
		int start = 0;
		if (page == 1) {
			this.mfilelist = childs;
			map.clear();
		} else {
			start = mfilelist.size();
			this.mfilelist.addAll(childs);
		}
		int end = mfilelist.size();
		// Only the first index for a date is kept; later rows with the same date find an existing
		// entry and are skipped.
		for (int i = start; i < end; i++) {
			NormalDataDto d = mfilelist.get(i);
			String date = d.getTitleTime();
			Integer value = map.get(date);
			if (value == null) {
				map.put(date, i);
			}
		}
		// Makes the view call getView again with the new rows and header indexes.
		this.notifyDataSetChanged();
	}

	/**
	 * The new record goes at the end, so a new date's header index is the current size, taken
	 * before the add.
	 */
	public void add(NormalDataDto data) {
		String date = data.getTitleTime();
		Integer value = map.get(date);
		if (value == null) {
			map.put(date, mfilelist.size());
		}
		this.mfilelist.add(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Removing shifts every later row down by one, so the whole header map is rebuilt rather than
	 * patched. Example: dates A, A, B at rows 0 to 2; removing row 0 leaves A first at 0 and B at
	 * 1, so A's header moves to the former second row.
	 */
	public void remove(int position) {
		this.mfilelist.remove(position);
		map.clear();
		int end = mfilelist.size();
		for (int i = 0; i < end; i++) {
			NormalDataDto d = mfilelist.get(i);
			String date = d.getTitleTime();
			Integer value = map.get(date);
			if (value == null) {
				map.put(date, i);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mfilelist.size();
	}

	@Override
	public NormalDataDto getItem(int position) {
		return mfilelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids change whenever changeData, add or remove shift the
		// rows.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating only when no row is recycled, and storing the holder as the tag, spares
		// repeated findViewById calls while scrolling.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.outline, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_content_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvValue1 = (TextView) convertView.findViewById(R.id.tv_value1);
			// The layout's original text colors are saved once so the reset below can undo colors
			// set by the type branches.
			holder.defValue1Color = holder.tvValue1.getTextColors();
			holder.tvValue2 = (TextView) convertView.findViewById(R.id.tv_value2);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.ivMood = (ImageView) convertView.findViewById(R.id.iv_mood);
			holder.iv_right_icon = (ImageView) convertView.findViewById(R.id.iv_right_icon);

			// The remark label is set once per inflated row as underlined text; only its
			// visibility and click target change per record.
			holder.tvRemark.setText(Html.fromHtml("<u>" + context.getString(R.string.normal_fragment_bei_zhu) + "</u>"));

			holder.llTitleTime = (LinearLayout) convertView.findViewById(R.id.ll_title_time);
			holder.tvTitleTime = (TextView) convertView.findViewById(R.id.tv_title_time);

			holder.llOther = (LinearLayout) convertView.findViewById(R.id.ll_other);
			holder.llOtherBm = (LinearLayout) convertView.findViewById(R.id.ll_other_bm);
			holder.llOtherSlq = (LinearLayout) convertView.findViewById(R.id.ll_other_slq);
			holder.llOtherWd = (LinearLayout) convertView.findViewById(R.id.ll_other_wd);

			holder.tvOtherBmData = (TextView) convertView.findViewById(R.id.tv_other_bm_data);
			holder.tvOtherSlqData = (TextView) convertView.findViewById(R.id.tv_other_slq_data);
			holder.tvOtherWdData = (TextView) convertView.findViewById(R.id.tv_other_wd_data);
			holder.tvOtherWdText = (TextView) convertView.findViewById(R.id.tv_other_wd_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep the previous record's text, color, visibility and background, so
		// these are reset before the switch; each branch then sets only what it needs.
		holder.tvValue1.setText("");
		holder.tvValue1.setTextColor(holder.defValue1Color);
		holder.tvValue2.setText("");
		holder.tvValue1.setVisibility(View.VISIBLE);
		holder.tvValue2.setVisibility(View.VISIBLE);

		holder.iv_right_icon.setVisibility(View.GONE);
		holder.tvValue1.setBackgroundDrawable(null);

		holder.ivMood.setVisibility(View.GONE);
		holder.llOther.setVisibility(View.GONE);
		final NormalDataDto dto = getItem(position);
		// Without a time the row shows neither a time nor a header, even if its date's first index
		// in the map is this position.
		if (StringUtils.isNotEmpty(dto.getTime())) {
			holder.tvTime.setText(AbDateUtil.getStringByFormat(dto.getTime(), "HH:mm"));
			String titleTime = dto.getTitleTime();
			// The header appears only on the row whose position matches the stored first index for
			// its date, which is why the map must be rebuilt whenever positions shift.
			Integer index = map.get(titleTime);
			if (index != null && index.intValue() == position) {
				// 该日期的第一条数据显示日期标题
				holder.llTitleTime.setVisibility(View.VISIBLE);
				holder.tvTitleTime.setText(titleTime);
			} else {
				holder.llTitleTime.setVisibility(View.GONE);
			}
		} else {
			holder.tvTime.setText("");
			holder.llTitleTime.setVisibility(View.GONE);
		}
		// The remark link is hidden when the remark is empty, is "-1", or is only whitespace.
		// Otherwise clicking it opens NormalRemarkPopup with the full remark text.
		if (!StringUtils.isNotEmpty(dto.getRemark()) || dto.getRemark().equals("-1") || !StringUtils.isNotEmpty(dto.getRemark().trim())) {
			holder.tvRemark.setVisibility(View.GONE);
		} else {
			holder.tvRemark.setVisibility(View.VISIBLE);
			// The listener is replaced on each bind so a recycled row opens the current record's
			// remark.
			holder.tvRemark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NormalRemarkPopup p = new NormalRemarkPopup(context, dto.getRemark());
					p.show();
				}
			});
		}
		// Each case sets the icon and name. tvValue1 carries the main figure and tvValue2 the
		// state or detail. An unknown type leaves the reset values in place.
		switch (dto.getType()) {
		case 1: // suger
			// For sugar rows, flag "7" leaves the right icon hidden; every other flag shows it.
			if (!dto.getFlag().equals("7")) {
				holder.iv_right_icon.setVisibility(View.VISIBLE);
			}
			holder.icon.setImageResource(R.drawable.suger_img);
			holder.tvName.setText(context.getString(R.string.normal_suger));
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				String dw = "mmol/l";
				// Shows value1 after StringUtils.subZeroAndDot, followed by "mmol/l", whose six
				// characters getText shrinks.
				holder.tvValue1.setText(getText(StringUtils.subZeroAndDot(dto.getValue1()) + dw, dw.length()));
			}

			if (StringUtils.isNotEmpty(dto.getState())) {
				holder.tvValue2.setText(dto.getState());
				// The state text is compared with the localized state titles, so the color follows
				// the language resources. A state matching none of them keeps the default color
				// from the reset.
				if (dto.getState().equals(context.getString(R.string.suger_look_1_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_height));
				} else if (dto.getState().equals(context.getString(R.string.suger_look_3_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_low));
				} else if (dto.getState().equals(context.getString(R.string.suger_look_2_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
				}
			}
			String time = holder.tvTime.getText().toString();
			// The time is read back from tvTime so the label from getSugerType lands after the
			// HH:mm already set, or after an empty string.
			holder.tvTime.setText(time + getSugerType(dto.getFlag()));
			break;
		case 2:// pressure
			holder.iv_right_icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.pressuer_img);
			holder.tvName.setText(context.getString(R.string.normal_pressure));

			if (StringUtils.isNotEmpty(dto.getValue1())) {
				String dw = "mmHg";
				// value1 and value2 are joined by a slash before the unit, e.g. 120 and 80 give
				// "120/80mmHg" with "mmHg" shrunk. This is shown only when value1 is non-empty.
				holder.tvValue1.setText(getText(dto.getValue1() + "/" + dto.getValue2() + dw, dw.length()));
			}

			if (StringUtils.isNotEmpty(dto.getState())) {
				String xinlv = "";
				// The heart-rate prefix, ending in "bpm" and two spaces, is added only when value3
				// is non-empty, and only inside the branch where a state exists.
				if (StringUtils.isNotEmpty(dto.getValue3())) {
					xinlv = context.getString(R.string.pressure_xin_lv) + dto.getValue3() + "bpm  ";
				}
				holder.tvValue2.setText(xinlv + dto.getState());
				if (dto.getState().equals(context.getString(R.string.look_pressure_7_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_low));
				} else if (dto.getState().equals(context.getString(R.string.look_pressure_6_title)) || dto.getState().equals(context.getString(R.string.look_pressure_5_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
				} else if (dto.getState().equals(context.getString(R.string.look_pressure_4_title)) || dto.getState().equals(context.getString(R.string.look_pressure_3_title)) || dto.getState().equals(context.getString(R.string.look_pressure_2_title)) || dto.getState().equals(context.getString(R.string.look_pressure_1_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_height));
				}
			}
			break;
		case 3:// food
			holder.iv_right_icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.record_food_icon);
			holder.tvName.setText(context.getString(R.string.normal_food));
			// Food, sport and drug rows force black text; the reset at the top restores the layout
			// color for the next record.
			holder.tvValue1.setTextColor(Color.BLACK);
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				// For food, value1 goes into tvValue2 at 15 dip, while tvValue1 always gets value2
				// with "kcal" and value3 with "g".
				SpannableString spanString = new SpannableString(dto.getValue1());
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(15, true);
				spanString.setSpan(span, 0, dto.getValue1().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvValue2.setText(spanString);
			}
			holder.tvValue1.setText(dto.getValue2() + "kcal" + "/" + dto.getValue3() + "g");
			// The flag must be non-null here because getFoodName calls equals on it.
			holder.tvTime.setText(holder.tvTime.getText().toString() + getFoodName(dto.getFlag()));
			break;
		case 4: // sport
			holder.icon.setImageResource(R.drawable.record_sport_icon);
			holder.tvName.setText(context.getString(R.string.normal_sport));
			holder.tvValue1.setTextColor(Color.BLACK);
			// The calorie figure comes from value2, but it is shown only when value1, the
			// duration, is non-empty.
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				String kcal = "kcal";
				holder.tvValue1.setText(getText(StringUtils.subZeroAndDot(dto.getValue2()) + kcal, kcal.length()));
			}
			String swhTime = "";
			// Flags "1" to "4" pick a prefix label with a trailing space; other flags give no
			// prefix.
			if (dto.getFlag().equals("1")) {
				swhTime = context.getString(R.string.sport_look_1_title) + " ";
			} else if (dto.getFlag().equals("2")) {
				swhTime = context.getString(R.string.sport_look_2_title) + " ";
			} else if (dto.getFlag().equals("3")) {
				swhTime = context.getString(R.string.sport_look_3_title) + " ";
			} else if (dto.getFlag().equals("4")) {
				swhTime = context.getString(R.string.sport_look_4_title) + " ";
			}
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				// value1 is split at the dot into a whole part and a fraction, shown with hour and
				// minute labels; a missing fraction becomes "0". Traced: "2" gives 2 hours 0
				// minutes, and "1.5" has a one-digit fraction so a "0" is appended, giving 1 hour
				// 50 minutes. "1.25" gives 1 hour 25, and "1.05" starts with "0", so the parsed 5
				// is shown as 5 minutes.
				String timesTr[] = dto.getValue1().split("\\.");
				if (timesTr.length == 1) {
					timesTr = new String[] { timesTr[0], "0" };
				}
				// A fraction that is not numeric makes parseDouble throw, which ends getView.
				double f = Double.parseDouble(timesTr[1]);
				if (!"0".equals(timesTr[1].substring(0, 1))) {
					if (timesTr[1].length() == 1) {
						holder.tvValue2.setText(swhTime + timesTr[0] + "小时" + (int) f + "0" + "分钟");
					} else {
						holder.tvValue2.setText(swhTime + timesTr[0] + "小时" + (int) f + "分钟");
					}
				} else {
					holder.tvValue2.setText(swhTime + timesTr[0] + "小时" + (int) f + "" + "分钟");

				}
			}
			break;
		case 5: // sleep
			holder.iv_right_icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.sleep_img);
			holder.tvName.setText(context.getString(R.string.normal_sleep));
			// The sleep state colors tvValue1, and value2 with an "h" suffix fills tvValue1;
			// value1 is not used for sleep rows.
			if (StringUtils.isNotEmpty(dto.getState())) {
				holder.tvValue2.setText(dto.getState());
				if (dto.getState().equals(context.getString(R.string.sleep_look_3_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_low));
				} else if (dto.getState().equals(context.getString(R.string.sleep_look_2_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
				} else if (dto.getState().equals(context.getString(R.string.sleep_look_1_title))) {
					holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_height));
				}
			}
			if (StringUtils.isNotEmpty(dto.getValue2())) {
				holder.tvValue1.setText(StringUtils.subZeroAndDot(dto.getValue2()) + "h");
			}
			break;
		case 6: // weight
			holder.iv_right_icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.weight_img);
			holder.tvName.setText(context.getString(R.string.normal_weight));
			if (StringUtils.isNotEmpty(dto.getState())) {
				String bmi = "";
				// BMI comes from value2: a positive value is shown, and zero or below shows "--".
				// With no value2, only "BMI:--" is shown and the state text is dropped.
				if (StringUtils.isNotEmpty(dto.getValue2())) {
					if (Double.parseDouble(dto.getValue2()) > 0) {
						bmi = "BMI:" + StringUtils.subZeroAndDot(dto.getValue2()) + "  ";
					} else {
						bmi = "BMI:--  ";
					}
					// The weight_look_6_title_1 state is displayed as the weight_look_6_title
					// string rather than its own text. A state matching none of the titles leaves
					// tvValue2 empty.
					if (dto.getState().equals(context.getString(R.string.weight_look_6_title_1))) {
						holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_low));
						holder.tvValue2.setText(bmi + context.getString(R.string.weight_look_6_title));
					} else if (dto.getState().equals(context.getString(R.string.weight_look_5_title))) {
						holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
						holder.tvValue2.setText(bmi + dto.getState());
					} else if (dto.getState().equals(context.getString(R.string.weight_look_1_title)) || dto.getState().equals(context.getString(R.string.weight_look_2_title)) || dto.getState().equals(context.getString(R.string.weight_look_3_title)) || dto.getState().equals(context.getString(R.string.weight_look_4_title))) {
						holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_height));
						holder.tvValue2.setText(bmi + dto.getState());
					}
				} else {
					holder.tvValue2.setText("BMI:--");
				}
			}

			// The weight is value1 with the "kg" unit shrunk.
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				String kg = "kg";
				holder.tvValue1.setText(getText(StringUtils.subZeroAndDot(dto.getValue1()) + kg, kg.length()));
			}
			break;
		case 7: // mood
			holder.icon.setImageResource(R.drawable.mood_icon);
			holder.tvName.setText(context.getString(R.string.normal_mood));
			holder.ivMood.setVisibility(View.VISIBLE);
			// Flags "1" to "9" each pick a mood text and image. Any other flag leaves the text
			// empty while the mood image stays visible.
			if (dto.getFlag().equals("1")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_1));
				holder.ivMood.setImageResource(R.drawable.normal_mood_excite_false_iv);
			} else if (dto.getFlag().equals("2")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_2));
				holder.ivMood.setImageResource(R.drawable.normal_mood_joyful_false_iv);
			} else if (dto.getFlag().equals("3")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_3));
				holder.ivMood.setImageResource(R.drawable.normal_mood_ordinary_false_iv);
			} else if (dto.getFlag().equals("4")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_4));
				holder.ivMood.setImageResource(R.drawable.normal_mood_angry_false_iv);
			} else if (dto.getFlag().equals("5")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_5));
				holder.ivMood.setImageResource(R.drawable.normal_mood_anxious_false_iv);
			} else if (dto.getFlag().equals("6")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_6));
				holder.ivMood.setImageResource(R.drawable.normal_mood_pain_false_iv);
			} else if (dto.getFlag().equals("7")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_7));
				holder.ivMood.setImageResource(R.drawable.normal_mood_fear_false_iv);
			} else if (dto.getFlag().equals("8")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_8));
				holder.ivMood.setImageResource(R.drawable.normal_mood_indignation_false_iv);
			} else if (dto.getFlag().equals("9")) {
				holder.tvValue2.setText(context.getString(R.string.normal_mood_9));
				holder.ivMood.setImageResource(R.drawable.normal_mood_tantrum_false_iv);
			}
			break;
		case 8: // drug
			holder.icon.setImageResource(R.drawable.drug_img);
			holder.tvName.setText(context.getString(R.string.normal_drug));
			// The drug name from value1 goes in tvValue2. The amount from value2, with the unit
			// taken from value3, goes in tvValue1, so value3 must be non-null whenever value1 is
			// set, because its length is read.
			holder.tvValue2.setText(dto.getValue1());
			holder.tvValue1.setTextColor(Color.BLACK);
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				String dw = dto.getValue3();
				holder.tvValue1.setText(getText(StringUtils.subZeroAndDot(dto.getValue2()) + dw, dw.length()));
			}
			break;
		case 9: // other
			// Type 9 swaps the two value fields for the llOther block, whose llOtherWd, llOtherBm
			// and llOtherSlq rows are each shown only when their field is present.
			holder.tvValue1.setVisibility(View.GONE);
			holder.tvValue2.setVisibility(View.GONE);

			holder.llOther.setVisibility(View.VISIBLE);

			holder.iv_right_icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.other_img);
			holder.tvName.setText(context.getString(R.string.normal_other));
			/**
			 * 其他
			 */

			// 提示语
			if (StringUtils.isNotEmpty(dto.getState())) {
				// The state colors the temperature value, but the llOtherWd row is visible only
				// when a state exists, so a temperature without a state is set but not shown.
				if (dto.getState().equals(context.getString(R.string.normal_other_tem_5_nor)) || dto.getState().equals(context.getString(R.string.normal_other_tem_5))) {

					holder.tvOtherWdData.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
				} else if (dto.getState().equals(context.getString(R.string.normal_other_tem_6)) || dto.getState().equals(context.getString(R.string.normal_other_tem_7)) || dto.getState().equals(context.getString(R.string.normal_other_tem_8))) {

					holder.tvOtherWdData.setTextColor(context.getResources().getColor(R.color.normal_data_low));

				} else if (dto.getState().equals(context.getString(R.string.normal_other_tem_1)) || dto.getState().equals(context.getString(R.string.normal_other_tem_2)) || dto.getState().equals(context.getString(R.string.normal_other_tem_3))

				|| dto.getState().equals(context.getString(R.string.normal_other_tem_4))) {

					holder.tvOtherWdData.setTextColor(context.getResources().getColor(R.color.normal_data_height));

				}
				holder.tvOtherWdText.setText(dto.getState());
				holder.llOtherWd.setVisibility(View.VISIBLE);
			} else {
				holder.llOtherWd.setVisibility(View.GONE);
			}
			// 体温
			if (StringUtils.isNotEmpty(dto.getValue1())) {
				String un = "℃";
				holder.tvOtherWdData.setText(getText(StringUtils.subZeroAndDot(dto.getValue1()) + un, un.length()));
			}

			String bmZt = "";
			if (StringUtils.isNotEmpty(dto.getValue2())) {
				// value2 "0" and "1" map to the two strings; any other non-empty value shows the
				// row with empty text.
				if (dto.getValue2().equals("0")) {
					bmZt = context.getString(R.string.other_look_bian_mi_data_no);
				} else if (dto.getValue2().equals("1")) {
					bmZt = context.getString(R.string.other_look_bian_mi_data_ok);
				}
				holder.llOtherBm.setVisibility(View.VISIBLE);
				holder.tvOtherBmData.setText(bmZt);
			} else {
				holder.llOtherBm.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty(dto.getFlag())) {
				// The flag fills the format placeholder of the other_look_day string.
				String text = String.format(context.getString(R.string.other_look_day), dto.getFlag());
				holder.llOtherSlq.setVisibility(View.VISIBLE);
				holder.tvOtherSlqData.setText(text);
			} else {
				holder.llOtherSlq.setVisibility(View.GONE);
			}

			break;
		case 10: // 尿检
			holder.iv_right_icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.normal_niao_jian);
			holder.tvName.setText(context.getString(R.string.normal_niao_jian));
			String niaoDataUn = context.getString(R.string.normal_niao_jian_dw);
			// Only exactly "100" gets the normal color; every other value, including "100.0", gets
			// the high color. value1 must be non-null here.
			if (dto.getValue1().equals("100")) {
				holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
			} else {
				holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_height));
			}
			holder.tvValue1.setText(getText(dto.getValue1() + niaoDataUn, niaoDataUn.length()));
			holder.tvValue2.setText(dto.getState());
			break;
		case 11:
			holder.iv_right_icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.normal_hemoglobin);
			holder.tvName.setText(context.getString(R.string.hemoglobin_title));
			// Shows value1 as a percentage and prefixes the state with hemoglobin_look_control.
			// The colors reuse the sugar state titles, and the state must be non-null because
			// equals is called on it.
			holder.tvValue1.setText(StringUtils.subZeroAndDot(dto.getValue1()) + "%");
			holder.tvValue2.setText(context.getString(R.string.hemoglobin_look_control) + dto.getState());

			if (dto.getState().equals(context.getString(R.string.suger_look_3_title))) {
				holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_low));
			} else if (dto.getState().equals(context.getString(R.string.suger_look_2_title))) {
				holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_normal));
			} else if (dto.getState().equals(context.getString(R.string.suger_look_1_title))) {
				holder.tvValue1.setTextColor(context.getResources().getColor(R.color.normal_data_height));
			}
			break;
		default:
			break;
		}
		return convertView;

	}

	/**
	 * Maps sugar flags "0" to "7" to a label with a leading space, so it can be appended straight
	 * after the time. Empty or unknown flags yield "".
	 */
	private String getSugerType(String flag) {
		if (StringUtils.isEmpty(flag)) {
			return "";
		}

		if (flag.equals("0")) {

			return " " + context.getString(R.string.normal_fragment_suger_0);

		} else if (flag.equals("1")) {

			return " " + context.getString(R.string.normal_fragment_suger_1);

		} else if (flag.equals("2")) {

			return " " + context.getString(R.string.normal_fragment_suger_2);

		} else if (flag.equals("3")) {

			return " " + context.getString(R.string.normal_fragment_suger_3);

		} else if (flag.equals("4")) {

			return " " + context.getString(R.string.normal_fragment_suger_4);

		} else if (flag.equals("5")) {

			return " " + context.getString(R.string.normal_fragment_suger_5);

		} else if (flag.equals("6")) {

			return " " + context.getString(R.string.normal_fragment_suger_6);

		} else if (flag.equals("7")) {

			return " " + context.getString(R.string.normal_fragment_suger_7);

		}
		return "";
	}

	/**
	 * Shrinks the last size characters to 12 dip and leaves the rest at the view's own size.
	 * Example: "5.6mmol/l" has 9 characters and size 6, so the span covers 3 to 9, the unit. size
	 * must not exceed the text length.
	 */
	private SpannableString getText(String text, int size) {

		SpannableString spanString = new SpannableString(text);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
		spanString.setSpan(span, text.length() - size, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * Maps meal flags "1" to "6" the same way getSugerType does, but with no empty check, so a
	 * null flag throws.
	 */
	private String getFoodName(String flag) {
		if (flag.equals("1")) {
			return " " + context.getResources().getString(R.string.food_record_name_1);
		} else if (flag.equals("2")) {
			return " " + context.getResources().getString(R.string.food_record_name_2);
		} else if (flag.equals("3")) {
			return " " + context.getResources().getString(R.string.food_record_name_3);
		} else if (flag.equals("4")) {
			return " " + context.getResources().getString(R.string.food_record_name_4);
		} else if (flag.equals("5")) {
			return " " + context.getResources().getString(R.string.food_record_name_5);
		} else if (flag.equals("6")) {
			return " " + context.getResources().getString(R.string.food_record_name_6);
		}
		return "";

	}

	/**
	 * Holds a row's child views, found once at inflation and kept in the row's tag, so getView can
	 * rebind without lookups.
	 */
	class ViewHolder {
		/** icon **/
		ImageView icon, ivMood;
		/** right_icon **/
		ImageView iv_right_icon;

		/** type name **/
		TextView tvName;
		/** data time **/
		TextView tvTime;
		/** data 1 **/
		TextView tvValue1;
		/** data 1 default color **/
		ColorStateList defValue1Color;
		/** data 2 **/
		TextView tvValue2;
		/** remark **/
		TextView tvRemark;

		/** ll title time **/
		LinearLayout llTitleTime;
		/** title time **/
		TextView tvTitleTime;

		/** other content */
		LinearLayout llOther;
		/** other bm */
		LinearLayout llOtherBm;
		/** other slq */
		LinearLayout llOtherSlq;
		/** other wd */
		LinearLayout llOtherWd;

		/** other bm data */
		TextView tvOtherBmData;
		/** other slq data */
		TextView tvOtherSlqData;
		/** other wd data */
		TextView tvOtherWdData;
		/** other wd data state */
		TextView tvOtherWdText;
	}

}
