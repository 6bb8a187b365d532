/*
 * Lets the doctor upload a certificate photo into the SetInfoDto passed in, then saves the whole
 * DTO. The DTO arrives under the "infoDto" extra and must be present, since onCreate reads its
 * shopImage to show an existing picture. A chosen photo is shown at once and uploaded, and
 * uploadHandler writes the returned address into shopImage. Saving is refused while that upload
 * runs or while no address is set. PerfectInfoTask sends the DTO, and success ends the screen with
 * result 20.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.PhotoActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.PerfectInfoTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.io.File;

/**
 * 资质资料第二页：资格证书照片（SetInfoDto.shopImage），保存后 setResult(20)
 */
public class SetInfoTwoActivity extends PhotoActivity implements View.OnClickListener {
	public static SetInfoTwoActivity _this;
	private AsyncAvatarView iv_certificate;
	private Button setInfoNext;
	private SetInfoDto infoDto;
	private boolean uploading;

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
		// The text "null" is treated like an empty address, so no load is started for it.
		if (StringUtils.isNotEmpty(infoDto.getShopImage()) && !"null".equals(infoDto.getShopImage())) {
			iv_certificate.setImageHttpURL(infoDto.getShopImage());
		}
		setInfoNext = (Button) findViewById(R.id.setInfoNext);
		setInfoNext.setOnClickListener(this);
		initPhotoPopup();
		// 证书照片裁剪为 400×300
		aspectX = 4;
		aspectY = 3;
		outputX = 400;
		outputY = 300;
	}

	@Override
	protected File photoFile() {
		// Overrides PhotoActivity's file with certificate.jpg at the root of external storage.
		return new File(Environment.getExternalStorageDirectory(), "certificate.jpg");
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
			showPhotoPopup(v);
			break;
		case R.id.setInfoNext:
			// Uses the same empty-or-"null" rule as onCreate, so a DTO carrying the text "null"
			// still needs a new upload.
			if (StringUtils.isEmpty(infoDto.getShopImage()) || "null".equals(infoDto.getShopImage())) {
				Alert.show(this, "请上传证书照片");
				break;
			}
			if (uploading) {
				Alert.show(this, "图片上传中，请稍候");
				break;
			}
			setInfoNext.setEnabled(false);
			ProgressBar.start(this, "");
			getTaskManager().submit(new PerfectInfoTask(submitHandler), infoDto);
			break;
		}
	}

	@Override
	protected void onPhoto(Bitmap photo, String base64) {
		iv_certificate.setImageHttpURL(null); // 作废还没回来的旧图加载
		iv_certificate.setImageBitmap(photo);
		uploading = true;
		getTaskManager().submit(new UploadImageTask(uploadHandler), base64, getConfigure().getUserId(), "DOCINFO");
	}

	private Handler uploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			uploading = false;
			if (msg.what == 7) {
				// On success the DTO's shopImage is replaced; on failure it keeps whatever address
				// it had.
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
