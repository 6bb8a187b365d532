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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.PerfectInfoTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 资质资料第二页：资格证书照片（SetInfoDto.shopImage），保存后 setResult(20)
 */
public class SetInfoTwoActivity extends BaseActivity implements View.OnClickListener {
	public static SetInfoTwoActivity _this;
	private static final int PHOTO_ZOOM = 0, TAKE_PHOTO = 1, PHOTO_RESULT = 2;
	private static final String IMAGE_DIR = "certificate.jpg";
	private PopupWindow popupWindow;
	private AsyncAvatarView iv_certificate;
	private Button setInfoNext;
	private SetInfoDto infoDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinfotwo_layout);
		_this = this;
		infoDto = (SetInfoDto) getIntent().getSerializableExtra("infoDto");
		((TextView) findViewById(R.id.mTitle)).setText("资质认证");
		findViewById(R.id.btnBack).setOnClickListener(this);
		iv_certificate = (AsyncAvatarView) findViewById(R.id.iv_certificate);
		iv_certificate.setOnClickListener(this);
		if (StringUtils.isNotEmpty(infoDto.getShopImage()) && !"null".equals(infoDto.getShopImage())) {
			iv_certificate.setImageHttpURL(infoDto.getShopImage());
		}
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
		case R.id.iv_certificate:
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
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
			if (StringUtils.isEmpty(infoDto.getShopImage()) || "null".equals(infoDto.getShopImage())) {
				Alert.show(this, "请上传证书照片");
				break;
			}
			setInfoNext.setEnabled(false);
			ProgressBar.start(this, "");
			getTaskManager().submit(new PerfectInfoTask(submitHandler), infoDto);
			break;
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
			iv_certificate.setImageHttpURL(null); // 作废还没回来的旧图加载
			iv_certificate.setImageBitmap(photo);
			getTaskManager().submit(new UploadImageTask(uploadHandler),
					new BASE64Encoder().encode(stream.toByteArray()), getConfigure().getUserId(), "DOCINFO");
		}
	}

	/** 裁剪为 400×300 */
	private void photoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	private Handler uploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 7) {
				infoDto.setShopImage(msg.obj.toString());
			} else {
				Alert.show(SetInfoTwoActivity.this, "图片上传失败");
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
				Alert.show(SetInfoTwoActivity.this, "资料修改成功");
				setResult(20);
				finish();
			} else {
				Alert.show(SetInfoTwoActivity.this, msg.obj.toString());
			}
			return false;
		}
	});
}
