/*
 * Shows an explanation screen for one urine test record across eleven test items, in the fixed
 * order leu, nit, ubg, pro, ph, bld, sg, ket, bil, glu, vc. onCreate reads the selected item
 * position and the record from the Intent, copies the record's eleven readings into values, then
 * builds the views. A horizontal header list switches the item; each switch rewrites the two
 * description texts and, through setview, rebuilds a single result row, either a row of dots or a
 * pH or specific-gravity scale. Each row has a help icon that opens an overlay table built from
 * three parallel string arrays, and tapping the overlay hides it again.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.adapter.HeadListAdapter;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecords;
import com.jalvovo.bloodsugar.merchant.view.HorizontalListView;

/**
 * 数据解读界面
 */
public class HealthDataExplanationActivity extends BaseActivity implements AdapterView.OnItemClickListener, android.view.View.OnClickListener {
    /** header横向ListView */
    private HorizontalListView mHeadList;
    /** Title */
    private TextView mTitle;
    /** Head适配器 */
    private HeadListAdapter mAdapter;
    /**
     * Columns of the overlay table, reloaded from table1, table2 and table3 on every help-icon
     * tap; tbl2 and tbl3 must hold at least as many entries as tbl1, since the fill loop indexes
     * all three by tbl1's length.
     */
    private String[] tbl1;
    private String[] tbl2;
    private String[] tbl3;

    /** 头部显示的名称 */
    private int[] heads = {R.string.urine_name_leu_n_text, R.string.urine_name_nit_n_text, R.string.urine_name_uro_n_text,
            R.string.urine_name_pro_n_text, R.string.urine_name_ph_n_text, R.string.urine_name_bld_n_text, R.string.urine_name_sg_n_text,
            R.string.urine_name_ket_n_text, R.string.urine_name_bil_n_text, R.string.urine_name_glu_n_text, R.string.urine_name_vc_n_text};
    
	/**
	 * Short description per item, indexed by the same 0 to 10 position as heads and values.
	 */
	private int[] typeJsTexts = {
			R.string.urine_explanation_leu_js_text, R.string.urine_explanation_nit_js_text, R.string.urine_explanation_uro_js_text,
			R.string.urine_explanation_pro_js_text, R.string.urine_explanation_ph_js_text, R.string.urine_explanation_bld_js_text,
			R.string.urine_explanation_sg_js_text, R.string.urine_explanation_ket_js_text, R.string.urine_explanation_bil_js_text,
			R.string.urine_explanation_glu_js_text, R.string.urine_explanation_vc_js_text 
	};
	
	/**
	 * Longer item text shown in typeText, again indexed by item position.
	 */
	private int[] typeTexts = {
			R.string.urine_explanation_leu_js_1_text, R.string.urine_explanation_nit_js_1_text, R.string.urine_explanation_ubg_js_1_text,
			R.string.urine_explanation_pro_js_1_text, R.string.urine_explanation_ph_js_1_text, R.string.urine_explanation_bld_js_1_text,
			R.string.urine_explanation_sg_js_1_text,  R.string.urine_explanation_ket_js_1_text, R.string.urine_explanation_bil_js_1_text,
			R.string.urine_explanation_glu_js_1_text, R.string.urine_explanation_vc_js_1_text
	};

	/**
	 * jsText and typeText are rewritten together on start and on each header tap, so both always
	 * describe the same item.
	 */
	private TextView jsText; // 介绍text
	private TextView typeText;  // 类型text
	private LinearLayout pointLayout;

	/**
	 * showTable is emptied and refilled each time a help icon is tapped, so rows from an earlier
	 * item never pile up.
	 */
	private LinearLayout showTable; // 显示表格的父容器
	private RelativeLayout showLayout; // 显示表格的布局

	/**
	 * Filled-dot drawables, indexed by getPointView's grading index (0 to 8), not by item
	 * position; images2 holds the lighter variants used only for a trace (0.5) reading.
	 */
	private int[] images = {R.drawable.ic_urine_point_1, R.drawable.ic_urine_point_2, R.drawable.ic_urine_point_3,
			R.drawable.ic_urine_point_4, R.drawable.ic_urine_point_5, R.drawable.ic_urine_point_6,
			R.drawable.ic_urine_point_7, R.drawable.ic_urine_point_8, R.drawable.ic_urine_point_9 };
	private int[] images2 = { R.drawable.ic_urine_point_1_1, R.drawable.ic_urine_point_2_1,
			R.drawable.ic_urine_point_3_1, R.drawable.ic_urine_point_4_1, R.drawable.ic_urine_point_5_1,
			R.drawable.ic_urine_point_6_1, R.drawable.ic_urine_point_7_1, R.drawable.ic_urine_point_8_1,
			R.drawable.ic_urine_point_8_1 };

	/**
	 * table1, table2 and table3 are parallel per-item string-array resources holding the overlay's
	 * three columns, indexed by item position.
	 */
	private int[] table1 = { R.array.urine_explanation_leu_, R.array.urine_explanation_nit_, R.array.urine_explanation_ubg_,
			R.array.urine_explanation_pro_, R.array.urine_explanation_ph_status, R.array.urine_explanation_bld_, R.array.urine_explanation_sg_status,
			R.array.urine_explanation_ket_, R.array.urine_explanation_bil_, R.array.urine_explanation_glu_, R.array.urine_explanation_vc_ };

	private int[] table2 = { R.array.urine_explanation_leu_status, R.array.urine_explanation_nit_status, R.array.urine_explanation_ubg_status,
			R.array.urine_explanation_pro_status, R.array.urine_explanation_ph_status, R.array.urine_explanation_bld_status, R.array.urine_explanation_sg_status,
			R.array.urine_explanation_ket_status, R.array.urine_explanation_bil_status, R.array.urine_explanation_glu_status, R.array.urine_explanation_vc_status };

	private int[] table3 = { R.array.urine_explanation_leu_yj, R.array.urine_explanation_nit_yj, R.array.urine_explanation_ubg_yj,
			R.array.urine_explanation_pro_yj, R.array.urine_explanation_ph_yj, R.array.urine_explanation_bld_yj, R.array.urine_explanation_sg_yj_15,
			R.array.urine_explanation_ket_yj, R.array.urine_explanation_bil_yj, R.array.urine_explanation_glu_yj, R.array.urine_explanation_vc_yj };

	/**
	 * Text colour of each item's result label, indexed by item position.
	 */
	private int[] color = { R.color.urine_color_1, R.color.urine_color_2, R.color.urine_color_3, R.color.urine_color_4,
			R.color.urine_color_5, R.color.urine_color_6, R.color.urine_color_7, R.color.urine_color_8, R.color.urine_color_9,
			R.color.urine_color_10, R.color.urine_color_11 };

	/**
	 * Help-icon drawables, indexed by item position.
	 */
	private int[] wens = { R.drawable.ic_wen_1, R.drawable.ic_wen_2, R.drawable.ic_wen_3, R.drawable.ic_wen_4,
			R.drawable.ic_wen_5, R.drawable.ic_wen_6, R.drawable.ic_wen_7, R.drawable.ic_wen_8, R.drawable.ic_wen_9,
			R.drawable.ic_wen_10, R.drawable.ic_wen_3 };

	/**
	 * Item position passed in through the Intent; it picks the header selection and the first
	 * texts and row shown.
	 */
	private int index = 0;

	/** 记录对象 */
	private UrineRecords record;  // 尿液记录

	/** 用户年龄 */
	private int userAge = 16;

	/** 值 */
	private double[] values = new double[11];

	/**
	 * The order matters: values must be filled by getValue before initView, because initView calls
	 * setview, which reads values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_data_explanation_layout);

		// The "index" extra must be present and its string form must be an integer, otherwise
		// toString throws on null or parseInt throws NumberFormatException.
		index = Integer.parseInt(getIntent().getSerializableExtra("index").toString());
		// record must not be null, because getValue dereferences it straight away.
		record = (UrineRecords) getIntent().getSerializableExtra("record");

		getValue();

		if (userAge == 0) {
			userAge = 16;
		}

		// The adapter is built before initView, since initView hands it to the header list.
		mAdapter = new HeadListAdapter(this, heads);
		initView();
	}

	/**
	 * 实例化视图
	 */
	private void initView() {
		// 初始化主模块
		mHeadList = (HorizontalListView) findViewById(R.id.mHeadList);
		mHeadList.setOrientation(HorizontalListView.Orientation.HORIZONTAL);
		mHeadList.setHorizontalScrollBarEnabled(false);
		mHeadList.setVerticalScrollBarEnabled(false);
		mHeadList.setAdapter(mAdapter);
		// Both the list and the adapter get the position, so the starting item is scrolled to and
		// drawn as selected.
		mHeadList.setSelection(index);
		mAdapter.setSelectIndex(index);
		mHeadList.setOnItemClickListener(this);
		// 初始化主标题
		mTitle = (TextView) findViewById(R.id.mTitle);
		mTitle.setText(R.string.urine_explanation_title_text);
		// 设置返回按钮
		this.findViewById(R.id.btnBack).setOnClickListener(mBackClickListener);

		jsText = (TextView) findViewById(R.id.jsText);
		jsText.setText(typeJsTexts[index]);

		typeText = (TextView) findViewById(R.id.typeText);

		pointLayout = (LinearLayout) findViewById(R.id.pointLayout);

		showTable = (LinearLayout) findViewById(R.id.showTable);

		showLayout = (RelativeLayout) findViewById(R.id.showLayout);
		// The overlay layout is the dismiss target; this activity's onClick hides it.
		showLayout.setOnClickListener(this);
		typeText.setText(typeTexts[index]);
		setview(index);
	}

	/**
	 * Header tap: updates the selection and both texts, then rebuilds the result row for the
	 * tapped item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mAdapter.setSelectIndex(position);
		jsText.setText(typeJsTexts[position]);
		typeText.setText(typeTexts[position]);
		setview(position);
	}

	/**
	 * 设置数据点显示
	 * @param index
	 */
	private void setview(int index) {
		// Clearing first keeps exactly one result row in pointLayout.
		pointLayout.removeAllViews();
		// Maps item position to a row: pH (4) and specific gravity (6) get a scale view, all
		// others a dot view. The first argument of getPointView sets how many dots are visible,
		// e.g. 1 leaves three, 3 leaves one and 0 leaves all four; the second picks the dot image
		// and grading rule.
		switch (index) {
		case 0:
			pointLayout.addView(getPointView(1, 0, values[index], 0));// 1
			break;
		case 1:
			pointLayout.addView(getPointView(3, 1, values[index], 1));// 2
			break;
		case 2:
			pointLayout.addView(getPointView(1, 2, values[index], 2));// 3
			break;
		case 3:
			pointLayout.addView(getPointView(0, 3, values[index], 3));// 4
			break;
		case 4: // PH
			pointLayout.addView(getSeekView(1, values[index], 4));// 5
			break;
		case 5:
			pointLayout.addView(getPointView(0, 4, values[index], 5));// 6
			break;
		case 6: // 比重
			pointLayout.addView(getSeekView(2, values[index], 6));// 7
			break;
		case 7:
			pointLayout.addView(getPointView(1, 5, values[index], 7));// 8
			break;
		case 8:
			pointLayout.addView(getPointView(1, 6, values[index], 8));// 9
			break;
		case 9:
			pointLayout.addView(getPointView(1, 7, values[index], 9));// 10
			break;
		case 10:
			pointLayout.addView(getPointView(1, 8, values[index], 10));// 11
			break;
		}
	}

	/**
	 * 根据年龄显示图文介绍
	 * @param userAge
	 */
	private void setSGText(int userAge) {
		if (userAge > 1) {
			typeText.setText(R.string.urine_explanation_sg_0_1_text);
		} else if (userAge > 5) {
			typeText.setText(R.string.urine_explanation_sg_1_5_text);
		} else if (userAge > 8) {
			typeText.setText(R.string.urine_explanation_sg_5_8_text);
		} else if (userAge > 14) {
			typeText.setText(R.string.urine_explanation_sg_8_14_text);
		} else {
			typeText.setText(R.string.urine_explanation_sg_15_text);
		}
	}

	/** 带点的view 获取显示点的view */
	private View getPointView(int select, int index, double d, final int position) {

		// Builds one dot row. select hides trailing dots, index picks the dot image and grading
		// scheme, d is the reading, and position is the item position used for the help icon,
		// label colour and overlay table.
		View view = getLayoutInflater().inflate(R.layout.health_data_explanation_point_item, null);

		ImageView point1 = (ImageView) view.findViewById(R.id.point1);
		ImageView point2 = (ImageView) view.findViewById(R.id.point2);
		ImageView point3 = (ImageView) view.findViewById(R.id.point3);
		ImageView point4 = (ImageView) view.findViewById(R.id.point4);

		TextView gdText = (TextView) view.findViewById(R.id.gdText);
		TextView zcText = (TextView) view.findViewById(R.id.zcText);
		ImageView wen = (ImageView) view.findViewById(R.id.wen);
		wen.setImageResource(wens[position]);
		zcText.setTextColor(getResources().getColor(color[position]));
		// position is final so the listener can use it; on tap, the overlay is shown and filled
		// row by row from the item's three string arrays.
		view.findViewById(R.id.wen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLayout.setVisibility(View.VISIBLE);
				showTable.removeAllViews();

				tbl1 = getResources().getStringArray(table1[position]);
				tbl2 = getResources().getStringArray(table2[position]);
				tbl3 = getResources().getStringArray(table3[position]);
				for (int j = 0; j < tbl1.length; j++) {
					showTable.addView(getShowView(tbl1[j], tbl2[j], tbl3[j]));
				}
			}
		});
		// select 0 leaves all four dots; 1 hides the fourth, 2 hides the last two, 3 leaves only
		// the first.
		if (select == 1) {
			point4.setVisibility(View.GONE);
		} else if (select == 2) {
			point3.setVisibility(View.GONE);
			point4.setVisibility(View.GONE);
		} else if (select == 3) {
			point2.setVisibility(View.GONE);
			point3.setVisibility(View.GONE);
			point4.setVisibility(View.GONE);
		}

		// Grading indexes 0, 3, 4, 5, 7 and 8 use the four-level scale: 1, 2 or 3 fill that many
		// dots, 4 or more fills four and shows "+4", 0.5 shows one light dot as "+-", and any
		// other value shows "-". Example: d = 2 fills two dots and shows "+2".
		if (index == 0 || index == 3 || index == 4 || index == 5 || index == 7 || index == 8) {
			if (d == 1) {
				point1.setImageResource(images[index]);
				gdText.setText("+");
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else if (d == 2) {
				point1.setImageResource(images[index]);
				point2.setImageResource(images[index]);
				gdText.setText("+2");
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else if (d == 3) {
				point1.setImageResource(images[index]);
				point2.setImageResource(images[index]);
				point3.setImageResource(images[index]);
				gdText.setText("+3");
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else if (d >= 4) {
				point1.setImageResource(images[index]);
				point2.setImageResource(images[index]);
				point3.setImageResource(images[index]);
				point4.setImageResource(images[index]);
				gdText.setText("+4");
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else if (d == 0.5) {
				point1.setImageResource(images2[index]);
				gdText.setText("+-");
				zcText.setText(getString(R.string.urine_explanation_data_ryy));
			} else {
				gdText.setText("-");
				zcText.setText(getString(R.string.urine_explanation_data_yx));
			}
		} else if (index == 2 || index == 6) {
			if (d == 1) {
				point1.setImageResource(images[index]);
				gdText.setText("+");
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else if (d == 2) {
				point1.setImageResource(images[index]);
				point2.setImageResource(images[index]);
				gdText.setText("+2");
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else if (d == 3) {
				point1.setImageResource(images[index]);
				point2.setImageResource(images[index]);
				point3.setImageResource(images[index]);
				gdText.setText("+3");
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else {
				gdText.setText("-");
				zcText.setText(getString(R.string.urine_explanation_data_yx));
			}

		} else {
			// Among setview's calls, only grading index 1 (nit) reaches here, so any positive
			// reading shows "+1" with one dot.
			if (d > 0) {
				point1.setImageResource(images[index]);
				gdText.setText("+" + index);
				zcText.setText(getString(R.string.urine_explanation_data_yy));
			} else {
				gdText.setText("-");
				zcText.setText(getString(R.string.urine_explanation_data_yx));
			}
		}
		return view;
	}

	/**
	 * 滑动条的view
	 * @param dataType
	 * @param d
	 * @param position
	 * @return
	 */
	private View getSeekView(int dataType, double d, int position) {
		// Builds the scale row for pH (dataType 1) or specific gravity (any other value); position
		// plays the same role as in getPointView.
		View view = getLayoutInflater().inflate(R.layout.health_urine_data_explanation_seek_item, null);

		ImageView imgSeekBg = (ImageView) view.findViewById(R.id.imgSeekBg);
		TextView gdText = (TextView) view.findViewById(R.id.gdText);
		ImageView wen = (ImageView) view.findViewById(R.id.wen);
		TextView zcText = (TextView) view.findViewById(R.id.zcText);

		wen.setImageResource(wens[position]);
		zcText.setTextColor(getResources().getColor(color[position]));

		view.findViewById(R.id.wen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLayout.setVisibility(View.VISIBLE);
				showTable.removeAllViews();
				tbl1 = getResources().getStringArray(table1[position]);
				tbl2 = getResources().getStringArray(table2[position]);
				tbl3 = getResources().getStringArray(table3[position]);
				for (int j = 0; j < tbl1.length; j++) {
					showTable.addView(getShowView(tbl1[j], tbl2[j], tbl3[j]));
				}
			}
		});

		if (dataType == 1) { // pH

			imgSeekBg.setImageResource(R.drawable.ic_urine_ph_bg);
			double t = 0;
			// The pH reading is a level code mapped to a value: 0→5.0, 1→6.0, 2→6.5, 3→7.0, 4→7.5,
			// 5→8.0, and anything else, including negative or fractional codes, →8.5.
			if (d == 0) {
				t = 5;
				gdText.setText("5.0");
			} else if (d == 1) {
				t = 6;
				gdText.setText("6.0");
			} else if (d == 2) {
				t = 6.5;
				gdText.setText("6.5");
			} else if (d == 3) {
				t = 7;
				gdText.setText("7.0");
			} else if (d == 4) {
				t = 7.5;
				gdText.setText("7.5");
			} else if (d == 5) {
				t = 8;
				gdText.setText("8.0");
			} else {
				t = 8.5;
				gdText.setText("8.5");
			}
			double p = (t - 4) / 5 * 100;
			// Example: code 2 gives t = 6.5, which is neither below 5.5 nor above 7.4, so the
			// normal text is shown; code 0 (5.0) gives the low text and code 4 (7.5) the high
			// text.
			if (t < 5.5) {
				zcText.setText(R.string.urine_data_explanation_l);
			} else if (t > 7.4) {
				zcText.setText(R.string.urine_data_explanation_h);
			} else {
				zcText.setText(R.string.urine_data_explanation_zc);
			}
		} else {

			imgSeekBg.setImageResource(R.drawable.ic_urine_sg_bg);
			// Specific gravity is 1 plus 0.005 per step, e.g. d = 2 gives about 1.01, below 1.015,
			// so the low text; d = 4 gives about 1.02, inside the range, so normal. The shown text
			// is the raw double, so it may carry floating-point digits.
			double t = 1 + (d * 0.005);
			gdText.setText("" + t);

			if (t < 1.015) {
				zcText.setText(R.string.urine_data_explanation_l);
			} else if (t > 1.025) {
				zcText.setText(R.string.urine_data_explanation_h);
			} else {
				zcText.setText(R.string.urine_data_explanation_zc);
			}
		}
		return view;
	}

	/**
	 * 返回显示表格的元素
	 * @param tb1
	 * @param tb2
	 * @param tb3
	 * @return
	 */
	private View getShowView(String tb1, String tb2, String tb3) {
		// Builds one overlay row from a triple of strings taken from the three column arrays at
		// the same index.
		View view = getLayoutInflater().inflate(R.layout.health_urine_data_explanation_show_item, null);

		TextView tx1 = (TextView) view.findViewById(R.id.tx1);
		TextView tx2 = (TextView) view.findViewById(R.id.tx2);
		TextView tx3 = (TextView) view.findViewById(R.id.tx3);
		// A null first column hides only tx1; tx2 and tx3 keep whatever the layout gives them.
		if (tb1 == null) {
			tx1.setVisibility(View.GONE);
		} else {

			tx1.setText(tb1);
			tx2.setText(tb2);
			tx3.setText(tb3);
		}
		return view;
	}

	/**
	 * 获取尿液记录对应的值
	 */
	private void getValue() {
		// Slots follow the item order used by every per-position array, so values[k] is the
		// reading for header k.
		values[0] = record.getLeu();
		values[1] = record.getNit();
		values[2] = record.getUbg();
		values[3] = record.getPro();
		values[4] = record.getPh();
		values[5] = record.getBld();
		values[6] = record.getSg();
		values[7] = record.getKet();
		values[8] = record.getBil();
		values[9] = record.getGlu();
		values[10] = record.getVc();

		for (double d : values) {
			System.out.print(d + ",");
		}
	}

	/** 返回响应 */
	private View.OnClickListener mBackClickListener = new View.OnClickListener() {

		// The back button just finishes the activity; it does not return a result.
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Only showLayout is registered with this listener, so any tap on the overlay closes it.
	 */
	@Override
	public void onClick(View v) {
		showLayout.setVisibility(View.GONE);
	}

}
