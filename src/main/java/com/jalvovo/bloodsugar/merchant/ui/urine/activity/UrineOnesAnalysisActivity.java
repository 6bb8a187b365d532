/*
 * Shows one urine analysis for a user and lets a reviewer claim it and write an answer. onCreate
 * reads the record id, the mode (status), the user id and a display type from the intent, then
 * fetches the analysis. The analysis handler fills the profile text. It then requests either a
 * single test record or an aggregate over a date range, and the handler for that result builds an
 * eleven-row table and reveals the content. The click handler submits a claim (type "2") or a
 * written answer (type "3") through UranSubmitTask, and submitHandler uses the stored subType to
 * decide how the screen changes.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.asynctack.HealthUrineGetAllAnalysisTask;
import com.jalvovo.bloodsugar.merchant.ui.urine.asynctack.HealthUrineGetAnalysisRecordByIdTask;
import com.jalvovo.bloodsugar.merchant.ui.urine.asynctack.HealthUrineGetRecordByIdTask;
import com.jalvovo.bloodsugar.merchant.ui.urine.asynctack.UranSubmitTask;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.HealthUrinAllAnalysis;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineAlysis;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecords;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

public class UrineOnesAnalysisActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout content;
	private ImageView ivIcon;
	private TextView user1, userText,mTitle;
	private LinearLayout tabLayout;
	private RelativeLayout look;
	private SlidingDrawer mDrawer;
	private TextView qiang;

	/**
	 * Row labels for the result table. Index i here pairs with row i in rHandler and allHandler,
	 * so this order must match the record getters used there.
	 */
	private int[] heads = { R.string.urine_name_leu_n_text,
			R.string.urine_name_nit_n_text, R.string.urine_name_uro_n_text,
			R.string.urine_name_pro_n_text, R.string.urine_name_ph_n_text,
			R.string.urine_name_bld_n_text, R.string.urine_name_sg_n_text,
			R.string.urine_name_ket_n_text, R.string.urine_name_bil_n_text,
			R.string.urine_name_glu_n_text, R.string.urine_name_vc_n_text, };
	/**
	 * Indexed by getUrineSource1() - 1, so source values 1 to 3 are valid. ly2 is used the same
	 * way with getUrineSource2().
	 */
	private int[] ly1 = { R.string.urine_analysis_ly_1_1,
			R.string.urine_analysis_ly_1_2, R.string.urine_analysis_ly_1_3, };
	private int[] ly2 = { R.string.urine_analysis_ly_2_1,
			R.string.urine_analysis_ly_2_2, R.string.urine_analysis_ly_2_3, };
	/**
	 * Indexed by getUrineColor() - 1, so colour codes 1 to 10 are valid. Any other value throws
	 * and lands in the outer catch of handler.
	 */
	private int[] colors = { R.string.urine_analysis_color_1,
			R.string.urine_analysis_color_2, R.string.urine_analysis_color_3,
			R.string.urine_analysis_color_4, R.string.urine_analysis_color_5,
			R.string.urine_analysis_color_6, R.string.urine_analysis_color_7,
			R.string.urine_analysis_color_8, R.string.urine_analysis_color_9,
			R.string.urine_analysis_color_10, };
	/**
	 * Qualitative grades used by the double overload of getTableView, picked mostly by the index
	 * (int)(1 + value).
	 */
	private String[] txs = { "-", "+-", "+", "+2", "+3", "+4" };

	private int urineAlysisId;
	private AsyncAvatarView sugarHead;
	private int status;// 1、3 单次分析，2、4 统计分析
	private String start;
	private String end;
	private String userId;
	private boolean isOk = false;
	/**
	 * Diabetes type labels, indexed by the numeric type minus one; for example, type "2" shows
	 * sugarTypes[1].
	 */
	private int[] sugarTypes = { R.string.my_info_tlblx_1,
			R.string.my_info_tlblx_2, R.string.my_info_tlblx_3,
			R.string.my_info_tlblx_4, R.string.my_info_tlblx_5 };
	/**
	 * Receives the result of HealthUrineGetAnalysisRecordByIdTask. Only what 1, carrying a
	 * UrineAlysis, is handled; any other code leaves the progress bar running and the content
	 * hidden.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					alysis = (UrineAlysis) msg.obj;
					sugarHead.setImageHttpURL(alysis.getHeadPortrait());
					String s1 = getString(R.string.urine_user_name)
							+ alysis.getName() + " \n";
					String s2 = getString(R.string.urine_user_sex)
							+ alysis.getSex() + "\n";
					String s3 = getString(R.string.urine_user_age)
							+ alysis.getAge() + "\n";
					user1.setText(s1 + s2 + s3);

					StringBuilder desc = new StringBuilder();
					// A non-numeric or out-of-range diabetes type throws here, and the catch
					// prints the raw value instead, so the rest of the profile still renders.
					try {
						desc.append(getString(R.string.urine_suger_type)
								+ getString(sugarTypes[Integer.parseInt(alysis
										.getDiabetesType()) - 1]) + "\n");
					} catch (Exception e) {
						System.out.println("-------");
						e.printStackTrace();
						desc.append(getString(R.string.urine_suger_type)
								+ alysis.getDiabetesType() + "\n");
					}

					desc.append(getString(R.string.urine_determination_date)
							+ alysis.getConfirmedDate() + " \n");
					desc.append(getString(R.string.urine_determination_qit_lab)
							+ alysis.getOtherDisease() + " \n");
					// For edema and urgency, 0 prints the urine_determination_w text and any other
					// value prints the _y text.
					if (alysis.getEdema() == 0) {
						desc.append(getString(R.string.urine_determination_edema_lab)
								+ getString(R.string.urine_determination_w)
								+ "\n");
					} else {
						desc.append(getString(R.string.urine_determination_edema_lab)
								+ getString(R.string.urine_determination_y)
								+ "\n");
					}
					if (alysis.getUrgency() == 0) {
						desc.append(getString(R.string.urine_determination_frequent_lab)
								+ getString(R.string.urine_determination_w)
								+ "\n");
					} else {
						desc.append(getString(R.string.urine_determination_frequent_lab)
								+ getString(R.string.urine_determination_y)
								+ "\n");
					}

					// Urine source lines appear only in modes 1 and 3.
					if (status == 1 || status == 3) {
						desc.append(getString(R.string.urine_determination_ly_lab)
								+ getString(ly1[alysis.getUrineSource1() - 1]));
						desc.append("  "
								+ getString(ly2[alysis.getUrineSource2() - 1])
								+ "\n");
					}
					// A count of 1 is shown with a "<" prefix, 2 with no prefix, and every other
					// value with ">" before the cs_3 text.
					if (alysis.getPissNumbe() == 1) {
						desc.append(getString(R.string.urine_determination_cs_lab)
								+ "<"
								+ getString(R.string.urine_analysis_cs_1) + "\n");
					} else if (alysis.getPissNumbe() == 2) {
						desc.append(getString(R.string.urine_determination_cs_lab)
								+ getString(R.string.urine_analysis_cs_2)
								+ "\n");
					} else {
						desc.append(getString(R.string.urine_determination_cs_lab)
								+ ">"
								+ getString(R.string.urine_analysis_cs_3)
								+ "\n");
					}
					desc.append(getString(R.string.urine_determination_color_lab)
							+ getString(colors[alysis.getUrineColor() - 1])
							+ "\n");
					// Foam uses 1 for the _w text, where edema and urgency use 0.
					if (alysis.getFoam() == 1) {
						desc.append(getString(R.string.urine_determination_froth_lab)
								+ getString(R.string.urine_determination_w)
								+ "\n");
					} else {
						desc.append(getString(R.string.urine_determination_froth_lab)
								+ getString(R.string.urine_determination_y)
								+ "\n");
					}

					userText.setText(desc.toString());
					// The table request is made only after alysis is assigned, which rHandler
					// depends on because it reads alysis.getAge().
					if (status == 1 || status == 3) {
						getRecord(alysis.getUrineRecordId());
					} else if (status == 2 || status == 4) {
						getRecord(start, end);
					}
					
					// An analysis already at status 3 shows its stored answers read-only instead
					// of the input fields.
					if (alysis.getStatus() == 3) {
						possible= alysis.getPossible();
						complication = alysis.getComplication();
						isShow();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// If any profile step fails, for example a colour code outside 1 to 10, the
					// table is still requested so the progress bar can stop. userText keeps its
					// earlier text because setText was never reached.
					if (status == 1 || status == 3) {
						getRecord(alysis.getUrineRecordId());
					} else if (status == 2 || status == 4) {
						getRecord(start, end);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private EditText et1;
	private EditText et2;
	private Button btnSubmit;
	private TextView tv1;
	private TextView tv2;
	private int types;
	private UrineAlysis alysis;
	private Button btnCut;
	String possible,complication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_urine_anaysis_ones_show_layout);
		// Each extra is read with toString() and then parsed, so urineAlysisId, status, userId and
		// type must all be present; a missing one throws a NullPointerException during creation.
		urineAlysisId = Integer.parseInt(getIntent()
				.getSerializableExtra("urineAlysisId").toString());
		status = Integer.parseInt(getIntent().getSerializableExtra("status")
				.toString());
		userId = getIntent().getSerializableExtra("userId").toString();
		System.out.println(userId);
		types = Integer.parseInt(getIntent().getSerializableExtra("type")
				.toString());
		initView();
	}

	private void initView() {
		sugarHead = (AsyncAvatarView) findViewById(R.id.sugarHead);
		user1 = (TextView) findViewById(R.id.user1);
		userText = (TextView) findViewById(R.id.userText);
		tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
		look = (RelativeLayout) findViewById(R.id.look);
		qiang = (TextView) findViewById(R.id.qiang);
		mTitle = (TextView) findViewById(R.id.mTitle);
		content = (RelativeLayout) findViewById(R.id.content);
		// Modes 1 and 2 leave qiang usable, while 3 and 4 paint it white and disable it. Only
		// modes 2 and 4 show look and read "start" and "end", so those extras are required only
		// there.
		if (status == 1) {
			qiang.setVisibility(View.VISIBLE);
			look.setVisibility(View.GONE);
			mTitle.setText("单次分析");
		} else if (status == 2) {
			qiang.setVisibility(View.VISIBLE);
			look.setVisibility(View.VISIBLE);
			mTitle.setText("统计分析");
			start = getIntent().getSerializableExtra("start").toString();
			end = getIntent().getSerializableExtra("end").toString();
		} else if (status == 3) {
			qiang.setBackgroundColor(Color.WHITE);
			qiang.setClickable(false);
			look.setVisibility(View.GONE);
			mTitle.setText("单次分析");
		} else if (status == 4) {
			qiang.setBackgroundColor(Color.WHITE);
			qiang.setClickable(false);
			look.setVisibility(View.VISIBLE);
			mTitle.setText("统计分析");
			start = getIntent().getSerializableExtra("start").toString();
			end = getIntent().getSerializableExtra("end").toString();
		}
		btnCut = (Button) findViewById(R.id.btn_cut);
		mDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		// The listeners swap the arrow icon. ivIcon is assigned further down, which works because
		// they fire only when the user opens or closes the drawer.
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				hideInput();
				ivIcon.setImageResource(R.drawable.uran_submit_btn_down);
			}
		});
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				hideInput();
				ivIcon.setImageResource(R.drawable.uran_submit_btn_up);
			}
		});
		et1 = (EditText) findViewById(R.id.et_1);
		et2 = (EditText) findViewById(R.id.et_2);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		// A types value of 2 shows the answer drawer and 1 hides it; other values keep the
		// layout's own visibility.
		if (types == 2) {
			mDrawer.setVisibility(View.VISIBLE);
		} else if (types == 1) {
			mDrawer.setVisibility(View.GONE);
		}
		// The content stays hidden and the progress bar runs until rHandler or allHandler receives
		// its result and stops the bar.
		content.setVisibility(View.GONE);
		ProgressBar.start(this, null);
		
		btnSubmit.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		look.setOnClickListener(this);
		qiang.setOnClickListener(this);
		// Calling setOnClickListener above makes qiang clickable again, so the read-only modes
		// must disable it after the listener is attached.
		if (status == 3 || status == 4) {
			qiang.setClickable(false);
		}
		// Starts the chain: the analysis first, then the record or aggregate requested from its
		// handler.
		getRecord();
	}

	
	/**
	 * 是否显示书写好的内容了
	 */
	private void isShow() {
		// possible and complication must be set before this call, since they are copied straight
		// into the read-only text views.
		et1.setVisibility(View.GONE);
		et2.setVisibility(View.GONE);
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.VISIBLE);
		tv1.setText(possible);
		tv2.setText(complication);
		btnSubmit.setVisibility(View.GONE);
		btnCut.setText(getString(R.string.uarn_submit_ok));
	}
	
	/**
	 * Builds one table row. Only row 0 shows the title bar, so the header appears once, and the
	 * result and scope strings are put in unchanged.
	 */
	private View getTableView(int i, int head, String jg, String scope) {
		View table = getLayoutInflater().inflate(
				R.layout.health_urine_anaysis_ones_table_item, null);
		LinearLayout title = (LinearLayout) table
				.findViewById(R.id.titleLayout);
		if (i == 0)
			title.setVisibility(View.VISIBLE);
		else
			title.setVisibility(View.GONE);

		TextView t1 = (TextView) table.findViewById(R.id.table2);
		TextView t2 = (TextView) table.findViewById(R.id.table3);
		t1.setText(R.string.urine_table_title_ycorall_text);
		t2.setText(R.string.urine_table_title_bfb_text);
		
		TextView tableName = (TextView) table.findViewById(R.id.tableName);
		tableName.setText(head);
		TextView tableFinally = (TextView) table
				.findViewById(R.id.tableFinally);
		tableFinally.setText(jg);
		TextView tableScope = (TextView) table.findViewById(R.id.tableScope);
		tableScope.setText(scope);
		return table;
	}

	private UrineRecords record;

	/**
	 * Handles a single test record (what 1), adding rows 0 to 10 in the order of heads and
	 * choosing the specific-gravity range from the patient's age.
	 */
	private Handler rHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressBar.stop();
			switch (msg.what) {
			case 1:
				content.setVisibility(View.VISIBLE);
				record = (UrineRecords) msg.obj;
				String sg = "";
				int age = alysis.getAge();
				// The age bands pick the reference range: age 0 gives "1.002-1.004", age 6 gives
				// "1.010-1.019", and age 14 or more gives "1.015-1.025".
				if (age < 1) {
					sg = "1.002-1.004";
				} else if (age < 5) {
					sg = "1.010-1.014";
				} else if (age < 8) {
					sg = "1.010-1.019";
				} else if (age < 14) {
					sg = "1.010-1.025";
				} else {
					sg = "1.015-1.025";
				}
				tabLayout.addView(getTableView(0, heads[0], record.getLeu(),
						"-"));
				tabLayout.addView(getTableView(1, heads[1], record.getNit(),
						"-"));
				tabLayout.addView(getTableView(2, heads[2], record.getUbg(),
						"-"));
				tabLayout.addView(getTableView(3, heads[3], record.getPro(),
						"-"));
				tabLayout.addView(getTableView(4, heads[4], record.getPh(),
						"5.5~7.4"));
				tabLayout.addView(getTableView(5, heads[5], record.getBld(),
						"-"));
				tabLayout.addView(getTableView(6, heads[6], record.getSg(), sg));
				tabLayout.addView(getTableView(7, heads[7], record.getKet(),
						"-"));
				tabLayout.addView(getTableView(8, heads[8], record.getBil(),
						"-"));
				tabLayout.addView(getTableView(9, heads[9], record.getGlu(),
						"-"));
				tabLayout.addView(getTableView(10, heads[10], record.getVc(),
						"-"));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the aggregate for a date range. Each field is a comma-separated string; its first
	 * part goes in the result column and its second in the scope column.
	 */
	private Handler allHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressBar.stop();
			switch (msg.what) {
			case 1:
				content.setVisibility(View.VISIBLE);
				HealthUrinAllAnalysis rd = (HealthUrinAllAnalysis) msg.obj;
				// Every field needs at least two comma-separated parts, such as "a,b"; a value
				// with no comma makes the index-1 read throw.
				String[] leu = rd.getLeu().split(",");
				String[] nit = rd.getNit().split(",");
				String[] uro = rd.getUbg().split(",");
				String[] pro = rd.getPro().split(",");
				String[] ph = rd.getPh().split(",");
				String[] bld = rd.getBld().split(",");
				String[] sg = rd.getSg().split(",");
				String[] ket = rd.getKet().split(",");
				String[] bil = rd.getBil().split(",");
				String[] glu = rd.getGlu().split(",");
				String[] vc = rd.getVc().split(",");

				tabLayout.addView(getTableView(0, heads[0], leu[0], leu[1]));
				tabLayout.addView(getTableView(1, heads[1], nit[0], nit[1]));
				tabLayout.addView(getTableView(2, heads[2], uro[0], uro[1]));
				tabLayout.addView(getTableView(3, heads[3], pro[0], pro[1]));
				tabLayout.addView(getTableView(4, heads[4], ph[0], ph[1]));
				tabLayout.addView(getTableView(5, heads[5], bld[0], bld[1]));
				tabLayout.addView(getTableView(6, heads[6], sg[0], sg[1]));
				tabLayout.addView(getTableView(7, heads[7], ket[0], ket[1]));
				tabLayout.addView(getTableView(8, heads[8], bil[0], bil[1]));
				tabLayout.addView(getTableView(9, heads[9], glu[0], glu[1]));
				tabLayout.addView(getTableView(10, heads[10], vc[0], vc[1]));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Statistical mode: userId, start and end go to the aggregate task, whose answer arrives on
	 * allHandler.
	 */
	private void getRecord(String start, String end) {
		GuiceContainer.get(TaskManager.class).submit(
				new HealthUrineGetAllAnalysisTask(allHandler),
				new String[] { "" + userId, start, end });
	}

	/**
	 * Single mode: fetches one test record by id, whose answer arrives on rHandler.
	 */
	private void getRecord(int urineRecordId) {
		GuiceContainer.get(TaskManager.class).submit(
				new HealthUrineGetRecordByIdTask(rHandler),
				new Integer[] { urineRecordId });
	}

	/**
	 * Fetches the analysis itself by urineAlysisId, whose answer arrives on handler.
	 */
	private void getRecord() {
		GuiceContainer.get(TaskManager.class).submit(
				new HealthUrineGetAnalysisRecordByIdTask(handler),
				new Integer[] { urineAlysisId });
	}

	/**
	 * Turns a numeric reading into display text according to the row. Row 4 maps codes 0 to 5 to
	 * pH 5.0, 6.0, 6.5, 7.0, 7.5 and 8.0, and any other value to 8.5. Row 6 computes 1 + 0.005 ×
	 * value, so 2 gives 1.01.
	 */
	private View getTableView(int i, int head, double jg, String scope) {
		View table = getLayoutInflater().inflate(
				R.layout.health_urine_anaysis_ones_table_item, null);
		LinearLayout title = (LinearLayout) table
				.findViewById(R.id.titleLayout);
		if (i == 0)
			title.setVisibility(View.VISIBLE);
		else
			title.setVisibility(View.GONE);
		TextView tableName = (TextView) table.findViewById(R.id.tableName);
		tableName.setText(head);
		TextView tableFinally = (TextView) table
				.findViewById(R.id.tableFinally);
		TextView tableScope = (TextView) table.findViewById(R.id.tableScope);

		tableScope.setText(scope);
		if (i == 4) {
			if (jg == 0.0) {
				tableFinally.setText("5.0");
			} else if (jg == 1.0) {
				tableFinally.setText("6.0");
			} else if (jg == 2.0) {
				tableFinally.setText("6.5");
			} else if (jg == 3.0) {
				tableFinally.setText("7.0");
			} else if (jg == 4.0) {
				tableFinally.setText("7.5");
			} else if (jg == 5.0) {
				tableFinally.setText("8.0");
			} else {
				tableFinally.setText("8.5");
			}
		} else if (i == 6) {
			double sg = 1 + 0.005 * jg;
			tableFinally.setText(sg + "");
		} else if (i != 0 && i != 2 && i != 4 && i != 8 && i != 9 && i != 10) {
			if (jg == 0.5) {
				tableFinally.setText(txs[1]);
			} else if (jg == 0.0) {
				tableFinally.setText(txs[0]);
			} else if (jg >= 5) {
				tableFinally.setText(txs[5]);
			} else {
				tableFinally.setText(txs[(int) (1.0 + jg)]);
			}
		} else {
			// Rows 0, 2, 8, 9 and 10 cap at "+3". Values of 4 or more give txs[4], and 3 also
			// reaches txs[4] through 1 + 3.
			if (jg == 0.5) {
				tableFinally.setText(txs[1]);
			} else if (jg == 0.0) {
				tableFinally.setText(txs[0]);
			} else if (jg >= 4) {
				tableFinally.setText(txs[4]);
			} else {
				tableFinally.setText(txs[(int) (1.0 + jg)]);
			}
		}
		return table;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// start and end are set only in modes 2 and 4, so in other modes the details screen
		// receives null dates.
		case R.id.look:
			Intent intent = new Intent(this,
					HealthUrineAnalysisAllDetailsActivity.class);
			intent.putExtra("startDate", start);
			intent.putExtra("endDate", end);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.qiang:
			// Claims the record with type "2" and no answer values. submitHandler stops the
			// progress bar started here.
			submit("2", null, null);
			ProgressBar.start(this, null);
			break;
		case R.id.btn_submit:
			possible = et1.getText().toString();
			complication = et2.getText().toString();
			// Both answer fields must be non-empty before a type "3" submit; otherwise only an
			// alert is shown.
			if (StringUtils.isEmpty(possible) || StringUtils.isEmpty(complication)) {
				Alert.show(this, R.string.uarn_submit_et_null);
			} else {
				submit("3", possible, complication);
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Result codes: 0 shows the message as a toast, 1 applies the success action for the type
	 * stored in subType, and -505 shows the message in an alert.
	 */
	private Handler submitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressBar.stop();
			switch (msg.what) {
			case 0:
				Toast.makeText(UrineOnesAnalysisActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// A successful claim hides qiang and shows the answer drawer. A successful answer
				// locks the fields through isShow.
				if (subType.equals("2")) {
					Alert.show(UrineOnesAnalysisActivity.this, msg.obj.toString());
					qiang.setVisibility(View.GONE);
					mDrawer.setVisibility(View.VISIBLE);
				} else  if (subType.equals("3")) {
					isShow();
					Alert.show(UrineOnesAnalysisActivity.this,
							IApplication.getInstance().getString(
									R.string.uarn_submit_200));
				}
				break;
			case -505:
				Alert.show(UrineOnesAnalysisActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Set by submit before the task runs, so submitHandler knows which request succeeded; a later
	 * submit overwrites it.
	 */
	private String subType;

	/**
	 * 提交方法
	 */
	private void submit(String type, String value1, String value2) {
		// Sends the id, the type, both values (null for a claim) and userId as one String array.
		subType = type;
		GuiceContainer.get(TaskManager.class).submit(
				new UranSubmitTask(submitHandler),
				new String[] { urineAlysisId + "", type, value1, value2,
						userId + "" });
	}

}
