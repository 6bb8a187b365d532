/*
 * A full-screen date and time picker popup whose result goes to a PopChangeInterface. The
 * constructor inflates the layout, and initView fills five wheels (year, month, day, hour and
 * minute) with the current moment. The isTime flag tracks whether the ll_time picker panel is
 * open. Tapping ll_et opens it. btn_send either confirms the wheels into the time string or, with
 * the panel closed, submits time if it lies in the future. btn_cancel closes the panel or the
 * popup. show resets time, the label and the flag so each opening starts empty.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.AbStrUtil;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.AbWheelView;
import com.jalvovo.bloodsugar.merchant.view.adapter.AbNumericWheelAdapter;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.listener.AbOnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FzPopup extends BasePopup implements OnClickListener {

	protected View contentView;
	private AbWheelView mWheelViewY,mWheelViewM,mWheelViewD;
	private AbWheelView wheelView4,wheelView5;
	private LinearLayout llTIime;
	/**
	 * True while the ll_time picker panel is open; it switches what btn_send and btn_cancel do.
	 */
	private boolean isTime = false;
	private TextView tvTime;
	private PopChangeInterface popChangeInterface;
	/**
	 * The formatted selection, set on confirm. While it is empty, send does nothing.
	 */
	private String time;
	/**
	 * Overwritten in initView with the current year before any wheel uses it.
	 */
	private int defaultYear = 2014;
	private int defaultMonth;
	private int defaultDay;
	private int defaultHour;
	private int defaultMinute;

	public FzPopup(Context context, PopChangeInterface popChangeInterface) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.fz_wheelorday,
				null);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setContent(contentView);
		setFocusable(false);
		this.popChangeInterface = popChangeInterface;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mWheelViewY = (AbWheelView) contentView.findViewById(R.id.wheelView1);
		mWheelViewM = (AbWheelView) contentView.findViewById(R.id.wheelView2);
		mWheelViewD = (AbWheelView) contentView.findViewById(R.id.wheelView3);
		// wheelView4 and wheelView5 must be assigned before initWheelDatePicker runs, because it
		// configures them through these fields rather than through parameters.
		wheelView4 = (AbWheelView) contentView.findViewById(R.id.wheelView4);
		wheelView5 = (AbWheelView) contentView.findViewById(R.id.wheelView5);
		
		// 初始化时间
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, hence the +1 so defaultMonth runs from 1 to 12.
		defaultMonth = calendar.get(Calendar.MONTH) + 1;
		defaultDay = calendar.get(Calendar.DATE);
		defaultYear = calendar.get(Calendar.YEAR);
		defaultHour = calendar.get(Calendar.HOUR_OF_DAY);
		defaultMinute = calendar.get(Calendar.MINUTE);
 
		// startYear equals the current year and yearNums is 1, so the year wheel spans the current
		// year to the next with index 0 selected; isStart false keeps the defaults just read.
		initWheelDatePicker(mWheelViewY, mWheelViewM, mWheelViewD, defaultYear, defaultMonth, defaultDay,
				defaultYear, 1, false);
		
		llTIime = (LinearLayout) contentView.findViewById(R.id.ll_time);
		contentView.findViewById(R.id.ll_et)
				.setOnClickListener(this);
		contentView.findViewById(R.id.btn_send).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		tvTime = (TextView) contentView.findViewById(R.id.time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_et:
			llTIime.setVisibility(View.VISIBLE);
			isTime = true;
			break;
		case R.id.btn_send:
			if (isTime) {
				
				// 获取时间
				int yRn = mWheelViewY.getCurrentItem();
				int mRn = mWheelViewM.getCurrentItem();
				int  dRn = mWheelViewD.getCurrentItem();
				int  hour = wheelView4.getCurrentItem();
				int  min = wheelView5.getCurrentItem();
				String y = mWheelViewY.getAdapter().getItem(yRn);
				String m = mWheelViewM.getAdapter().getItem(mRn);
				String d = mWheelViewD.getAdapter().getItem(dRn);
				Calendar calendar = Calendar.getInstance();
				// Seconds have no wheel, so the current clock second is appended.
				int s = calendar.get(Calendar.SECOND);
				// parseInt drops any leading zeros from the month and day items, and hour and
				// minute are not padded, so a single-digit value stays one digit before
				// AbStrUtil.dateTimeFormat runs.
				time = AbStrUtil.dateTimeFormat(y + "-" + Integer.parseInt(m) + "-" + Integer.parseInt(d) + " " + hour + ":" + min + ":" + s);
				Logger.e("%s", time);
				// Example: month item 3, day 5, hour 9 and minute 7 appear as 3月5日 9:7 after the
				// year.
				tvTime.setText(y + "年" + Integer.parseInt(m) + "月" + Integer.parseInt(d) + "日 " + hour + ":" + min);
				llTIime.setVisibility(View.GONE);
				isTime = false;
			} else {
				//判断时间是否大于当前时间
				if (!StringUtils.isEmpty(time)
						&& popChangeInterface != null) {
					// The confirmed string is parsed back with AbDateUtil.dateFormatYMDHMS; a
					// parse failure is only printed, leaving the popup open with no alert.
					SimpleDateFormat df = new SimpleDateFormat(AbDateUtil.dateFormatYMDHMS);
					try {
						Date system = df.parse(time);
						Date sel = new Date(System.currentTimeMillis());
						// Only a strictly future time is passed to change and closes the popup. A
						// time equal to or before now shows the rpc_send_505_error alert and keeps
						// the popup open.
						if (system.getTime() > sel.getTime()) {
							popChangeInterface.change(time);
							this.dismiss();
						} else {
							Alert.show(context, context.getString(R.string.rpc_send_505_error));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.btn_cancel:
			// Cancel first closes an open picker panel; only a second cancel, with the panel
			// closed, dismisses the popup.
			if (isTime) {
				llTIime.setVisibility(View.GONE);
				isTime = false;
			} else {
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	String obj;
	/**
	 * Clears the previous selection and closes the panel before showing, so an earlier choice is
	 * never submitted on reopening.
	 */
	public void show(View v) {
        tvTime.setText("");
        llTIime.setVisibility(View.GONE);
        time = "";
        isTime = false;
		showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	

	/**
	 * 显示时间选择器
	 * @param wheelViewY
	 * @param wheelViewM
	 * @param wheelViewD
	 */
	public void initWheelDatePicker(final AbWheelView wheelViewY,
			final AbWheelView wheelViewM, final AbWheelView wheelViewD, final int defaultYear,
			final int defaultMonth, final int defaultDay, final int startYear, int yearNums,
			boolean isStart) {
		// The year adapter is bounded by startYear and endYear, which is startYear plus yearNums.
		final int endYear = startYear + yearNums;
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		int showY = defaultYear;
		int showM = defaultMonth;
		int showD = defaultDay;
		// With isStart set, the wheels show today instead of the passed defaults.
		if (isStart) {
			showY = year;
			showM = month;
			showD = day;
		}
		obj = AbStrUtil.dateTimeFormat(showY + "-" + showM
				+ "-" + showD);

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 年
		wheelViewY.setAdapter(new AbNumericWheelAdapter(startYear, endYear));
		wheelViewY.setCyclic(true);
		wheelViewY.setLabel("年");
		// The year index is the offset from startYear, so showY must lie within the adapter's
		// range; the month and day indices are the value minus 1.
		wheelViewY.setCurrentItem(showY - startYear);
		wheelViewY.setValueTextSize(22);
		wheelViewY.setLabelTextSize(12);
		wheelViewY.setLabelTextColor(Color.argb(0x80, 0, 0, 0));

		// 月
		wheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
		wheelViewM.setCyclic(true);
		wheelViewM.setLabel("月");
		wheelViewM.setCurrentItem(showM - 1);
		wheelViewM.setValueTextSize(22);
		wheelViewM.setLabelTextSize(12);
		wheelViewM.setLabelTextColor(Color.argb(0x80, 0, 0, 0));

		// 日
		if (list_big.contains(String.valueOf(month))) {
			wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month))) {
			wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
		} else {
			if (AbDateUtil.isLeapYear(year)) {
				wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
			} else {
				wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
			}
		}
		wheelViewD.setCyclic(true);
		wheelViewD.setLabel("日");
		wheelViewD.setCurrentItem(showD - 1);
		wheelViewD.setValueTextSize(22);
		wheelViewD.setLabelTextSize(12);
		wheelViewD.setLabelTextColor(Color.argb(0x80, 0, 0, 0));

		wheelViewD.addChangingListener(new AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {

			}
		});

		// 年的滚动监听
		AbOnWheelChangedListener wheelListener_year = new AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// Turning the year changes the day range only for February, where year_num decides
				// between 29 and 28 days; other months keep 31 or 30.
				int year_num = newValue + startYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int mDIndex = wheelViewM.getCurrentItem();
				if (list_big.contains(String.valueOf(wheelViewM
						.getCurrentItem() + 1))) {
					wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wheelViewM
						.getCurrentItem() + 1))) {
					wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					if (AbDateUtil.isLeapYear(year_num)) {
						wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					} else {
						wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
					}
				}
				wheelViewM.setCurrentItem(mDIndex);
			}
		};

		// 月的滚动监听
		AbOnWheelChangedListener wheelListener_month = new AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// Month index 0 is January. For example, index 1 gives month 2, and the day range
				// then depends on the year wheel's current year.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					int year_num = wheelViewY.getCurrentItem() + startYear;
					if (AbDateUtil.isLeapYear(year_num)) {
						wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					} else {
						wheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
					}
				}
				
				// Every month change sends the day wheel back to its first item, day 1, so a day
				// past the new month's end cannot stay selected.
				wheelViewD.setCurrentItem(0);
			}
		};

		wheelViewY.addChangingListener(wheelListener_year);
		wheelViewM.addChangingListener(wheelListener_month);
		
		// 初始化时间
		wheelView4.setAdapter(new AbNumericWheelAdapter(0, 23));
		// 设置可循环滚动
		wheelView4.setCyclic(true);
		wheelView4.setLabel("点");
		wheelView4.setCurrentItem(defaultHour);// 初始化时显示的数据
		wheelView4.setValueTextSize(22);
		wheelView4.setLabelTextSize(12);
		wheelView4.setLabelTextColor(Color.argb(0x80, 0, 0, 0));

		wheelView5.setAdapter(new AbNumericWheelAdapter(0, 59));
		// 设置可循环滚动
		wheelView5.setCyclic(true);
		wheelView5.setLabel("分");
		wheelView5.setCurrentItem(defaultMinute);// 初始化时显示的数据
		wheelView5.setValueTextSize(22);
		wheelView5.setLabelTextSize(12);
		wheelView5.setLabelTextColor(Color.argb(0x80, 0, 0, 0));
	}


	
	/**
	 * 选择时间后的回调接口
	 */
	public interface PopChangeInterface{
		/**
		 * 时间改变
		 * @param time 选择的时间
		 */
		void change(String time);
	}
}
