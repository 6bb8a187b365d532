/*
 * Lets a doctor write an advice entry for a user, optionally with a cropped photo, and sends it to
 * the server. The photo path runs from a camera shot or gallery pick, through the system crop
 * action, then JPEG compression and Base64 encoding, and ends in an upload task whose returned
 * string is kept in head. Submitting builds a DoctorDto from the text, the signed-in user id, the
 * target userId from the launching intent, the creation time and head, and hands it to
 * DoctorAddTask. The uploading flag, shared by the upload handler and the submit click, holds back
 * submission until the upload reports back; on success the screen returns result code 300 with the
 * dto.
 */
package com.jalvovo.bloodsugar.merchant.ui.doctor;

import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.doctor.anynctask.DoctorAddTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;

public class DoctorAddActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Kept as a field so the submit handler can put the same object into the result intent.
	 */
	private DoctorDto dto;
	/**
	 * Set once in init, so it holds the time the screen opened, not the time of submission.
	 */
	private String createTime;//创建时间
	protected static final int UPDATEYEMIAN = 0;
	private ImageView writeblog_img1;
	private TextView doctoradd_content;
    /**
     * String returned by a successful upload; stays null when no photo was uploaded, and is sent
     * as the dto's image.
     */
    private String head;
    /**
     * True from the start of an upload until handler2 receives any message, success or failure.
     */
    private boolean uploading;
	//弹出框变量
	private PopupWindow popupWindow;
	private Button confirmButton;
	private Button cancleButton;
	/**
	 * Target user taken from the "userId" extra; null if the launching intent leaves it out.
	 */
	private String userId;
	/**
	 * Replaced with a fresh stream on each crop result.
	 */
	private ByteArrayOutputStream stream;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.doctorpropose_add);
			userId=getIntent().getStringExtra("userId");
			init();
			// Must run in onCreate before any click, since onClick uses popupWindow and
			// confirmButton.
			initPopup();
		}

		
		private void init() {
			((TextView) findViewById(R.id.mTitle)).setText("添加建议");
			findViewById(R.id.btnBack).setOnClickListener(this);
			doctoradd_content=(TextView) findViewById(R.id.doctoradd_content);
			
			//照相
			 findViewById(R.id.cremat_blog_photo).setOnClickListener(this);
			 writeblog_img1=(ImageView) findViewById(R.id.writeblog_img1);
			//发送
			 findViewById(R.id.writeblog_submit).setOnClickListener(this);
			//获取时间
			 long timeMillis = System.currentTimeMillis();
			 // Minute precision; seconds are dropped.
			 SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			 createTime=sdr.format(timeMillis);
			//键盘隐藏
			 findViewById(R.id.doctoradda_layout).setOnClickListener(this);
			
		}
		
		private void initPopup() {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupWindowView = layoutInflater.inflate(R.layout.popupwindow, null);
			popupWindow = new PopupWindow(popupWindowView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			// A background drawable is needed for setOutsideTouchable to dismiss the popup on
			// outside touches.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.popupAnimation);
			
			confirmButton = (Button) popupWindowView.findViewById(R.id.confirmButton);
			confirmButton.setOnClickListener(this);
			cancleButton = (Button) popupWindowView.findViewById(R.id.cancleButton);
			cancleButton.setOnClickListener(this);
			popupWindowView.findViewById(R.id.quxiao).setOnClickListener(this);
			
		}

		 /**
		* 剪切图片
		*/
		public void photoZoom(Uri uri) {
			// 调用系统自带裁剪功能剪切图片
			Intent intent = new Intent("com.android.camera.action.CROP");
			// Square crop at 250 by 250 with return-data, so the bitmap comes back in the result
			// extras under "data" and is read in the PHOTO_RESULT branch.
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 250);// 输出图片大小
			intent.putExtra("outputY", 250);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_RESULT);

		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.cremat_blog_photo:		// 头像点击
				popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
				break;
			case R.id.confirmButton:		// 拍照
				// The same name is used again in onActivityResult to find the shot for cropping.
				imageDir = "head.jpg";
				// 调用系统的拍照功能
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageDir)));
				// The camera writes the full image to that file instead of returning it, so the
				// TAKE_PHOTO branch reads the file back and sends it to crop.
				startActivityForResult(intent, TAKE_PHOTO);
				popupWindow.dismiss();
				break;
			case R.id.cancleButton:		// 相册
				Intent intentxq = new Intent(Intent.ACTION_GET_CONTENT);
				intentxq.setType(IMAGE_UNSPECIFIED);
				Intent wrapperIntent = Intent.createChooser(intentxq, null);
				// The picked image comes back under PHOTO_ZOOM and is sent on to crop.
				startActivityForResult(wrapperIntent, PHOTO_ZOOM);
				popupWindow.dismiss();
				break;
			case R.id.quxiao:	// 取消
				popupWindow.dismiss();
				break;
			case R.id.writeblog_submit:		// 发布
				// Only an empty string is rejected; text made of spaces still passes.
				if("".equals(doctoradd_content.getText().toString())||doctoradd_content.getText().toString()==null){
					Alert.show(this, "请输入建议内容");
				}else if(uploading){
					Alert.show(this, "图片上传中，请稍候");
				}else{
					dto = new DoctorDto();
					dto.setContent(doctoradd_content.getText().toString());
					// The doctor id comes from the signed-in user in Configure; the advice target
					// is the userId from the intent.
					dto.setDcotId(GuiceContainer.get(Configure.class).getUserId());
					dto.setUserId(userId);
					dto.setAdviceTime(createTime);
					dto.setImage(head);
					submitDoctor(dto);// 发布
				}
				break;
			case R.id.doctoradda_layout:		// 键盘隐藏
				hideInput();
				break;
			}
		}
		
		// 发布
		private void submitDoctor(DoctorDto dto){
			ProgressBar.start(this, "");
			// DoctorAddTask reports to handler; the progress bar started here is stopped there.
			GuiceContainer.get(TaskManager.class).submit(new DoctorAddTask(handler), dto);
		}
		
		private Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				ProgressBar.stop();
				// A what of 1 means success; any other value shows msg.obj's text as the error.
				if (msg.what == 1) {
		
				Intent intent=new Intent();
				intent.putExtra("dto", dto);
				// Result code 300 matches the check in DoctorProposeActivity.onActivityResult,
				// which then reloads page 1.
				setResult(300,intent);
				finish();
					Alert.show(DoctorAddActivity.this, "发送成功");
				} else {
					Alert.show(DoctorAddActivity.this, msg.obj.toString());
				}
				return false;
			}
		});
			
		/*===============================调用系统摄像机照相====================================*/
		
			/** 图片类型 */
			public static final String IMAGE_UNSPECIFIED = "image/*";
			private  String imageDir ;
			/** 拍照选择图片 */
			public final static int TAKE_PHOTO = 1;
			/** 相册选择图片 */
			public final static int PHOTO_ZOOM = 0;
			/** 剪切结果 */
			public final static int PHOTO_RESULT = 2;
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// 结果码不等于取消时候
				if (resultCode == RESULT_OK) {
					// The three branches chain: PHOTO_ZOOM and TAKE_PHOTO each launch crop, whose
					// result comes back as PHOTO_RESULT.
					if (requestCode == PHOTO_ZOOM) {
						photoZoom(data.getData());
					}
					if (requestCode == TAKE_PHOTO) {
						File picture = new File(Environment.getExternalStorageDirectory() + "/" + imageDir);
						photoZoom(Uri.fromFile(picture));
					}
					if (requestCode == PHOTO_RESULT) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = extras.getParcelable("data");
							stream = new ByteArrayOutputStream();
							// JPEG quality 75 trades size for detail before Base64 encoding.
							photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
							writeblog_img1.setImageBitmap(photo);
							// 将读取到的图片转化成字符串
							byte[] by = stream.toByteArray();
							BASE64Encoder dd = new BASE64Encoder();
							String mResource = dd.encode(by);
							// The uploader id is the signed-in user, and "DOCINFO" is the upload
							// type.
							UploadImage(mResource,GuiceContainer.get(Configure.class).getUserId(),"DOCINFO");

						}
					}

				}
			}
			private void UploadImage(String file, String userid ,String type) {
				
				// 上传图片,file为Base64编码后的图片内容。
				uploading = true;
				// UploadImageTask reports to handler2 with what 7 or 8.
				GuiceContainer.get(TaskManager.class).submit(new UploadImageTask(handler2), file, userid ,type);
			}
			private Handler handler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Cleared before the switch so submit is unblocked whatever the outcome.
					uploading = false;
					switch (msg.what) {
					case 7:
						// On what 7 the returned string becomes the image sent with the advice.
						head = msg.obj.toString();

						break;

					case 8:

						// On what 8 head keeps any earlier value.
						Alert.show(DoctorAddActivity.this, "图片上传失败");
						break;

					}
				}

			};
}
