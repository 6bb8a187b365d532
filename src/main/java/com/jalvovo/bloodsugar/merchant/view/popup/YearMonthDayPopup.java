/*
 * A date picker whose three wheels store values as indexes. The year index plus 1990 gives the
 * year, the month index is the zero-based Calendar month, and the day index plus one gives the
 * day. The base constructor calls initView, which configures the wheels and selects today.
 * Changing the year or month rebuilds the day wheel to fit that month's length. ok() writes the
 * three indexes back into obj as a yyyy-MM-dd string.
 */
package com.jalvovo.bloodsugar.merchant.view.popup;

import android.content.Context;
import android.view.View;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.view.AbWheelView;
import com.jalvovo.bloodsugar.merchant.view.adapter.AbNumericWheelAdapter;
import com.jalvovo.bloodsugar.merchant.view.listener.AbOnWheelChangedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 年月日选择弹出框，回调 change(flag, "yyyy-MM-dd", arg1)
 */
public class YearMonthDayPopup extends MyInfoBasePopup {
	private static final int START_YEAR = 1990;
	// 在父类构造中 initView() 赋值，不能有初始值
	private AbWheelView wheelY, wheelM, wheelD;

	public YearMonthDayPopup(Context context, Change handler) {
		super(context, R.layout.wheelorday, handler);
	}

	@Override
	protected void initView() {
		setTitle("选择日期");
		wheelY = initWheel(R.id.wheelView1, "年");
		wheelM = initWheel(R.id.wheelView2, "月");
		wheelD = initWheel(R.id.wheelView3, "日");
		// The years run from 1990 to the current year, so index = year - START_YEAR.
		wheelY.setAdapter(new AbNumericWheelAdapter(START_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
		wheelY.setCyclic(false);
		// Month indexes 0 to 11 line up with Calendar.MONTH, which is why updateDays and setDate
		// pass them through unchanged.
		wheelM.setAdapter(new AbNumericWheelAdapter(1, 12));
		AbOnWheelChangedListener listener = new AbOnWheelChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Only year and month listen for changes, since either one changes how many days the month
		// has; moving the day wheel never needs a rebuild.
		wheelY.addChangingListener(listener);
		wheelM.addChangingListener(listener);
		setDate(Calendar.getInstance());
	}

	private AbWheelView initWheel(int id, String label) {
		AbWheelView wheel = (AbWheelView) contentView.findViewById(id);
		wheel.setCyclic(true);
		wheel.setLabel(label);
		wheel.setValueTextSize(22);
		wheel.setLabelTextSize(12);
		wheel.setLabelTextColor(0x80000000);
		return wheel;
	}

	/** 按所选年月更新"日"的天数 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the time and other fields, so only year, month and day 1 count. For
		// example, index 34 with month index 1 gives February 2024, and getActualMaximum returns
		// 29.
		c.set(START_YEAR + wheelY.getCurrentItem(), wheelM.getCurrentItem(), 1);
		wheelD.setAdapter(new AbNumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	private void setDate(Calendar c) {
		wheelY.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
		wheelM.setCurrentItem(c.get(Calendar.MONTH));
		// The day adapter must be rebuilt for the target month before the day is selected, so that
		// a day such as the 31st exists in the wheel.
		updateDays();
		wheelD.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	/** 显示并选中日期 date (yyyy-MM-dd) */
	public void show(View parent, String date) {
		// A date that fails to parse keeps whatever the wheels showed last.
		Date d = AbDateUtil.getDateByFormat(date, AbDateUtil.dateFormatYMD);
		if (d != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			setDate(c);
		}
		show(parent);
	}

	@Override
	protected void ok() {
		// With year index 34, month index 1 and day index 8, this gives "2024-02-09"; %02d adds
		// the leading zeros.
		obj = String.format(Locale.CHINA, "%d-%02d-%02d", START_YEAR + wheelY.getCurrentItem(),
				wheelM.getCurrentItem() + 1, wheelD.getCurrentItem() + 1);
	}
}
