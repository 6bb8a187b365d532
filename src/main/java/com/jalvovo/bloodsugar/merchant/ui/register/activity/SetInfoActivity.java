package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.SetInfoTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.ui.register.popup.AddressPopup;
import com.jalvovo.bloodsugar.merchant.ui.register.popup.ZcPopup;
import com.jalvovo.bloodsugar.merchant.utils.BitMapUtils;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 注册后首次提交资质资料
 */
public class SetInfoActivity extends BaseActivity implements View.OnClickListener {
	public static SetInfoActivity _this;
	private static final int PHOTO_ZOOM = 0, TAKE_PHOTO = 1, PHOTO_RESULT = 2;
	private static final String IMAGE_DIR = "head.jpg";
	private PopupWindow popupWindow;
	private ImageView iv_head;
	private EditText et_name, email, hospital_name, detailaddress;
	private TextView zc, hospital_address;
	private Button setInfoNext;
	private String head;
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
		View view = getLayoutInflater().inflate(R.layout.popupwindow, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		view.findViewById(R.id.confirmButton).setOnClickListener(this);
		view.findViewById(R.id.cancleButton).setOnClickListener(this);
		view.findViewById(R.id.quxiao).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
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
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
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
		case R.id.confirmButton: // 拍照
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_DIR)));
			startActivityForResult(camera, TAKE_PHOTO);
			popupWindow.dismiss();
			break;
		case R.id.cancleButton: // 相册
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(Intent.createChooser(pick, null), PHOTO_ZOOM);
			popupWindow.dismiss();
			break;
		case R.id.quxiao:
			popupWindow.dismiss();
			break;
		case R.id.setInfoNext:
			submit();
			break;
		}
	}

	private void submit() {
		String name = et_name.getText().toString();
		String mail = email.getText().toString();
		if (head == null) {
			Alert.show(this, "请上传头像");
		} else if ("".equals(name)) {
			Alert.show(this, "请输入真实姓名");
		} else if ("".equals(mail)) {
			Alert.show(this, "请输入您的邮箱地址");
		} else if (!mail.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
			Alert.show(this, "邮箱格式不正确");
		} else if ("".equals(zc.getText().toString())) {
			Alert.show(this, "请选择职称");
		} else {
			setInfoNext.setEnabled(false);
			ProgressBar.start(this, "");
			SetInfoDto dto = new SetInfoDto();
			dto.setHeadPortrait(head);
			dto.setDoctName(name);
			dto.setEmail(mail);
			dto.setPosition(zc.getText().toString());
			dto.setRealName(hospital_name.getText().toString());
			dto.setDoctArea(hospital_address.getText().toString());
			dto.setDoctAddr(detailaddress.getText().toString());
			dto.setDepartment("1");
			dto.setUserType(userType == 2 ? "5" : "8"); // 医师 5，营养师 8
			getTaskManager().submit(new SetInfoTask(submitHandler), dto);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_ZOOM) {
			photoZoom(data.getData());
		} else if (requestCode == TAKE_PHOTO) {
			photoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_DIR)));
		} else if (requestCode == PHOTO_RESULT && data.getExtras() != null) {
			Bitmap photo = data.getExtras().getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			iv_head.setImageBitmap(BitMapUtils.toRoundCorner(photo, 100));
			getTaskManager().submit(new UploadImageTask(uploadHandler),
					new BASE64Encoder().encode(stream.toByteArray()), getConfigure().getUserId(), "DOCINFO");
		}
	}

	/** 裁剪为 250×250 */
	private void photoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	private Handler uploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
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
				startActivity(new Intent(SetInfoActivity.this, CertificateCenterActivity.class));
			} else {
				Alert.show(SetInfoActivity.this, msg.obj.toString());
			}
			return false;
		}
	});
}
