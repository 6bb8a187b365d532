/*
 * Collects a newly registered doctor's first profile: head photo, name, email, title, hospital and
 * address, then submits it. A photo chosen through PhotoActivity is shown rounded and uploaded,
 * and uploadHandler stores the returned address in head. The title and area popups fill their text
 * views, and the title popup also sets userType. submit checks the fields in a fixed order and
 * sends a SetInfoDto through SetInfoTask. On success, submitHandler opens
 * CertificateCenterActivity.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.PhotoActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.SetInfoTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.ui.register.popup.AddressPopup;
import com.jalvovo.bloodsugar.merchant.ui.register.popup.ZcPopup;
import com.jalvovo.bloodsugar.merchant.utils.BitMapUtils;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;


/**
 * 注册后首次提交资质资料
 */
public class SetInfoActivity extends PhotoActivity implements View.OnClickListener {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static SetInfoActivity _this;
	private ImageView iv_head;
	private EditText et_name, email, hospital_name, detailaddress;
	private TextView zc, hospital_address;
	private Button setInfoNext;
	/**
	 * Address of the uploaded head photo; it stays null until an upload succeeds.
	 */
	private String head;
	private boolean uploading;
	private int userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinfo_layout);
		_this = this;
		((TextView) findViewById(R.id.mTitle)).setText("完善资料");
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.rl_heard).setOnClickListener(this);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		et_name = (EditText) findViewById(R.id.et_name);
		email = (EditText) findViewById(R.id.email);
		hospital_name = (EditText) findViewById(R.id.hospital_name);
		detailaddress = (EditText) findViewById(R.id.detailaddress);
		zc = (TextView) findViewById(R.id.zc);
		zc.setOnClickListener(this);
		hospital_address = (TextView) findViewById(R.id.hospital_address);
		hospital_address.setOnClickListener(this);
		setInfoNext = (Button) findViewById(R.id.setInfoNext);
		setInfoNext.setOnClickListener(this);
		initPhotoPopup();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points here, so a newer instance that has already replaced
		// it keeps its reference.
		if (_this == this) {
			_this = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.rl_heard:
			hideInput();
			showPhotoPopup(v);
			break;
		case R.id.zc:
			hideInput();
			new ZcPopup(this, new MyInfoBasePopup.Change() {
				@Override
				public void change(int flag, String temp, int type) {
					userType = type;
					zc.setText(temp);
				}
			}).show(zc);
			break;
		case R.id.hospital_address:
			hideInput();
			new AddressPopup(this, new MyInfoBasePopup.Change() {
				@Override
				public void change(int flag, String temp, int type) {
					hospital_address.setText(temp);
				}
			}).show(hospital_address);
			break;
		case R.id.setInfoNext:
			submit();
			break;
		}
	}

	private void submit() {
		String name = et_name.getText().toString();
		String mail = email.getText().toString();
		// head is checked before uploading, so during the very first upload the photo prompt is
		// shown. The waiting message appears only while a replacement photo uploads after an
		// earlier one succeeded.
		if (head == null) {
			Alert.show(this, "请上传头像");
		} else if (uploading) {
			Alert.show(this, "图片上传中，请稍候");
		} else if ("".equals(name)) {
			Alert.show(this, "请输入真实姓名");
		} else if ("".equals(mail)) {
			Alert.show(this, "请输入您的邮箱地址");
		} else if (!mail.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
			Alert.show(this, "邮箱格式不正确");
		} else if ("".equals(zc.getText().toString())) {
			Alert.show(this, "请选择职称");
		} else {
			// Stays disabled until submitHandler answers, so a second tap cannot send the form
			// twice.
			setInfoNext.setEnabled(false);
			ProgressBar.start(this, "");
			SetInfoDto dto = new SetInfoDto();
			dto.setHeadPortrait(head);
			dto.setDoctName(name);
			dto.setEmail(mail);
			dto.setPosition(zc.getText().toString());
			// Hospital name, area and detailed address are not checked and may be sent empty.
			dto.setRealName(hospital_name.getText().toString());
			dto.setDoctArea(hospital_address.getText().toString());
			dto.setDoctAddr(detailaddress.getText().toString());
			dto.setDepartment("1");
			// Any type other than 2 maps to "8", including the default 0.
			dto.setUserType(userType == 2 ? "5" : "8"); // 医师 5，营养师 8
			getTaskManager().submit(new SetInfoTask(submitHandler), dto);
		}
	}

	@Override
	protected void onPhoto(Bitmap photo, String base64) {
		iv_head.setImageBitmap(BitMapUtils.toRoundCorner(photo, 100));
		uploading = true;
		getTaskManager().submit(new UploadImageTask(uploadHandler), base64, getConfigure().getUserId(), "DOCINFO");
	}

	private Handler uploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			uploading = false;
			if (msg.what == 7) {
				head = msg.obj.toString();
			} else {
				Alert.show(SetInfoActivity.this, "图片上传失败");
			}
			return false;
		}
	});

	private Handler submitHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ProgressBar.stop();
			setInfoNext.setEnabled(true);
			if (msg.what == 1) {
				// This screen stays open under CertificateCenterActivity.
				startActivity(new Intent(SetInfoActivity.this, CertificateCenterActivity.class));
			} else {
				Alert.show(SetInfoActivity.this, msg.obj.toString());
			}
			return false;
		}
	});
}
