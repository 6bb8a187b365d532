/*
 * Runs a three-step request chain: the popup starts the camera or a gallery picker, either result
 * is routed into the system crop activity, and the crop result reaches onPhoto. initPhotoPopup
 * must run before showPhotoPopup, because only it creates the popup. Subclasses that override
 * onActivityResult must call this one for the chain to continue.
 */
package com.jalvovo.bloodsugar.merchant.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 拍照或从相册选图的界面：裁剪后的图片压成 JPEG，连同其 BASE64 交给 onPhoto 上传
 */
public abstract class PhotoActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult dispatches on; a subclass must not reuse 0, 1 or 2 for
	 * its own requests.
	 */
	protected static final int PHOTO_ZOOM = 0, TAKE_PHOTO = 1, PHOTO_RESULT = 2;
	/** 裁剪比例及输出像素，默认 250×250 */
	protected int aspectX = 1, aspectY = 1, outputX = 250, outputY = 250;
	private PopupWindow popupWindow;

	/** 裁剪后的图片及其 BASE64 */
	protected abstract void onPhoto(Bitmap photo, String base64);

	/** 拍照存放的文件 */
	protected File photoFile() {
		// Both the camera output and the crop input after TAKE_PHOTO come from this method, so
		// overriding it moves both together; each new shot overwrites the same file.
		return new File(Environment.getExternalStorageDirectory(), "head.jpg");
	}

	/** 拍照/相册/取消 的弹框 */
	protected PopupWindow initPhotoPopup() {
		View view = getLayoutInflater().inflate(R.layout.popupwindow, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// An empty background drawable is what lets outside touches and the back key dismiss the
		// popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// confirmButton starts the camera and cancleButton the gallery; quxiao only
				// reaches the dismiss below.
				if (v.getId() == R.id.confirmButton) {
					takePhoto();
				} else if (v.getId() == R.id.cancleButton) {
					pickPhoto();
				}
				popupWindow.dismiss();
			}
		};
		view.findViewById(R.id.confirmButton).setOnClickListener(listener);
		view.findViewById(R.id.cancleButton).setOnClickListener(listener);
		view.findViewById(R.id.quxiao).setOnClickListener(listener);
		return popupWindow;
	}

	protected void showPhotoPopup(View v) {
		// Uses the popup built by initPhotoPopup; if called earlier, popupWindow is still null.
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	protected void takePhoto() {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to the file instead of returning a
		// thumbnail, which is why the TAKE_PHOTO branch reads the file back.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
		startActivityForResult(camera, TAKE_PHOTO);
	}

	protected void pickPhoto() {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(Intent.createChooser(pick, null), PHOTO_ZOOM);
	}

	private void photoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// return-data asks the crop activity to put the bitmap in the result extras under data,
		// which the PHOTO_RESULT branch reads; outputX by outputY keeps it small, 250 by 250 by
		// default.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed step ends the chain here, so onPhoto is not called.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_ZOOM) {
			photoZoom(data.getData());
		} else if (requestCode == TAKE_PHOTO) {
			photoZoom(Uri.fromFile(photoFile()));
		} else if (requestCode == PHOTO_RESULT && data.getExtras() != null) {
			Bitmap photo = data.getExtras().getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Compressed as JPEG at quality 75; the encoded bytes, not the bitmap itself, become
			// the BASE64 string.
			photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			onPhoto(photo, new BASE64Encoder().encode(stream.toByteArray()));
		}
	}
}
