/*
 * Screen where a user edits their profile (name, email, title, hospital details, avatar) and
 * submits it. On create, if a "userId" extra is present, a background task loads the stored
 * profile and infoHanlder fills the fields and keeps docCode, shopImage and the position-derived
 * userType. The avatar moves through a camera or gallery pick, then a square crop, then a
 * JPEG/Base64 upload whose result string lands in head via handler. Pressing setInfoNext validates
 * the fields and sends a SetInfoDto built from the fields, the loaded codes and head to
 * PerfectInfoTask; submitHandler closes the screen on success.
 */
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.PerfectInfoTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.SelectByInfoTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.ui.register.popup.AddressPopup;
import com.jalvovo.bloodsugar.merchant.ui.register.popup.ZcPopup;
import com.jalvovo.bloodsugar.merchant.utils.BitMapUtils;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人资料修改
 * 
 */
public class PerfectInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private AsyncAvatarView iv_head;
	private PopupWindow popupWindow;
	protected static final int UPDATEYEMIAN = 0;
	/**
	 * File name of the camera shot under external storage; set before the camera starts and read
	 * again in onActivityResult to find the photo.
	 */
	private String imageDir;
	/**
	 * Request codes for startActivityForResult: PHOTO_ZOOM is used for the gallery pick,
	 * TAKE_PHOTO for the camera and PHOTO_RESULT for the crop step that both of them lead into.
	 */
	public static final int PHOTO_ZOOM = 0;
	public static final int TAKE_PHOTO = 1;
	public static final int PHOTO_RESULT = 2;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private Button confirmButton, cancleButton, setInfoNext;
	/**
	 * Title category chosen in ZcPopup or derived from a loaded position; 2 is sent as user type
	 * "5" and any other value as "8".
	 */
	private int userType;
	private String userId;
	private EditText et_name, email, hospital_name, detailaddress, setUserBest,
			setProfile;
	private TextView hospital_address, zc;
	/**
	 * dto is rebuilt on each submit; infoDto holds the last profile loaded from the server and is
	 * passed on to SetInfoTwoActivity.
	 */
	private SetInfoDto dto, infoDto;
	private ByteArrayOutputStream stream;
	/**
	 * head is the avatar reference returned by the upload task; docCode and shopImage come only
	 * from the loaded profile and are sent back unchanged on submit.
	 */
	private String head, docCode, shopImage;
	/**
	 * True from the start of an avatar upload until handler gets any reply, so submit is refused
	 * while an upload is pending.
	 */
	private boolean uploading;
	/**
	 * Intent extra: 1 shows one screen title, and any other value, including a missing extra (0),
	 * shows the other.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfectinfo_layout);
		userId = getIntent().getStringExtra("userId");
		// init must run before initPopup, and both must run after setContentView, because they
		// look views up in this layout.
		type = getIntent().getIntExtra("type", 0);
		init();
		initPopup();
	}

	private void init() {
		if (type == 1) {
			((TextView) findViewById(R.id.mTitle)).setText("个人资料");
		} else {
			((TextView) findViewById(R.id.mTitle)).setText("认证资质");
		}
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.rl_heard).setOnClickListener(this);
		findViewById(R.id.rl_perfectinfo).setOnClickListener(this);
		// 头像处理
		iv_head = (AsyncAvatarView) findViewById(R.id.iv_head);
		ViewGroup.LayoutParams layoutParams = iv_head.getLayoutParams();
		iv_head.setLayoutParams(layoutParams);
		// Sizes the avatar view to a square of the my_info_heard dimension and gives the same
		// bounds to the async image loader.
		int width = (int) getResources().getDimension(R.dimen.my_info_heard);
		layoutParams.width = width;
		layoutParams.height = width;
		iv_head.setMaxHeight(width);
		iv_head.setMaxWidth(width);
		// Corner-rounding value for the avatar, matching the 100 used when a cropped photo is
		// rounded in onActivityResult.
		iv_head.setScalaPixel(100);
		iv_head.setOptions(width, width);
		findViewById(R.id.rl_name).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		findViewById(R.id.rl_email).setOnClickListener(this);
		email = (EditText) findViewById(R.id.email);
		findViewById(R.id.rl_hospital_name).setOnClickListener(this);
		hospital_name = (EditText) findViewById(R.id.hospital_name);
		findViewById(R.id.rl_hospital_address).setOnClickListener(this);
		hospital_address = (TextView) findViewById(R.id.hospital_address);
		findViewById(R.id.rl_detailaddress).setOnClickListener(this);
		detailaddress = (EditText) findViewById(R.id.detailaddress);
		setInfoNext = (Button) findViewById(R.id.setInfoNext);
		setInfoNext.setOnClickListener(this);
		setUserBest = (EditText) findViewById(R.id.setUserBest);
		setProfile = (EditText) findViewById(R.id.setProfile);
		findViewById(R.id.setinfo_perfectlyaout).setOnClickListener(this);
		findViewById(R.id.rl_zc).setOnClickListener(this);
		zc = (TextView) findViewById(R.id.zc);
		// Profile loading happens only when a user id was passed in; otherwise the form starts
		// empty and docCode, shopImage and infoDto stay null.
		if (StringUtils.isNotEmpty(userId)) {
			initInfo(userId);
		}
	}

	private void initInfo(String Id) {
		// The task reports back through infoHanlder, which fills the form on the UI thread.
		GuiceContainer.get(TaskManager.class).submit(
				new SelectByInfoTask(infoHanlder), new String[] { Id });
	}

	@SuppressWarnings("deprecation")
	private void initPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popupwindow, null);
		// Full-screen focusable popup offering camera, gallery or cancel; the background drawable
		// together with setOutsideTouchable lets a touch outside dismiss it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		confirmButton = (Button) view.findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		cancleButton = (Button) view.findViewById(R.id.cancleButton);
		cancleButton.setOnClickListener(this);
		view.findViewById(R.id.quxiao).setOnClickListener(this);
	}

	private void clearFocus() {
		et_name.clearFocus();
		email.clearFocus();
		hospital_name.clearFocus();
		detailaddress.clearFocus();
		setUserBest.clearFocus();
		setProfile.clearFocus();
	}

	@Override
	public void onClick(View v) {
		// Focus is dropped from every text field on any click, so a row click below can then move
		// focus to only its own field.
		clearFocus();
		int id = v.getId();
		switch (id) {
		case R.id.btnBack: {
			finish();
			break;
		}
		case R.id.rl_heard: {
			// confirmButton belongs to the popup's own view; the popup is shown centered, so the
			// anchor only supplies a window token.
			popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
			break;
		}
		case R.id.rl_name: {
			et_name.requestFocus();
			open(et_name);
			break;
		}
		// 收回系键盘
		case R.id.setinfo_perfectlyaout: {
			hideInput();
			break;
		}
		case R.id.rl_email: {
			email.requestFocus();
			open(email);
			break;
		}
		case R.id.rl_zc: {
			hideInput();
			ZcPopup zcPopup = new ZcPopup(PerfectInfoActivity.this,
					new MyInfoBasePopup.Change() {
						@Override
						public void change(int flag, String temp, int userType) {
							// The popup returns both the label shown in zc and the numeric
							// category that later chooses the submitted user type.
							PerfectInfoActivity.this.userType = userType;
							zc.setText(temp);
						}
					});
			zcPopup.show(findViewById(R.id.rl_zc));
			break;
		}
		case R.id.rl_hospital_name: {
			hospital_name.requestFocus();
			open(hospital_name);
			break;
		}
		case R.id.rl_hospital_address: {
			hideInput();
			AddressPopup addressPopup = new AddressPopup(
					PerfectInfoActivity.this, new MyInfoBasePopup.Change() {
						@Override
						public void change(int flag, String temp, int userType) {
							hospital_address.setText(temp);
						}
					});
			addressPopup.show(findViewById(R.id.rl_hospital_address));
			break;
		}
		case R.id.rl_detailaddress: {
			detailaddress.requestFocus();
			open(detailaddress);
			break;
		}
		case R.id.rl_perfectinfo: {
			Intent infoTwoIntent = new Intent(PerfectInfoActivity.this,
					SetInfoTwoActivity.class);
			infoTwoIntent.putExtra("infoDto", infoDto);
			infoTwoIntent.putExtra("type", 1);
			// Request code 20: when that screen ends with result code 20, onActivityResult reloads
			// the profile so changes made there show here.
			startActivityForResult(infoTwoIntent, 20);
			break;
		}
		case R.id.setInfoNext: {
			// The button is disabled while validating and enabled again on each exit path,
			// including just after the task is queued.
			setInfoNext.setEnabled(false);
			// Checks run in this order and stop at the first failure: avatar set, no upload
			// pending, name, email present, email format, title chosen.
			if (iv_head.getDrawable() == null) {
				Alert.show(PerfectInfoActivity.this, "请上传头像");
				setInfoNext.setEnabled(true);
				break;
			}
			if (uploading) {
				Alert.show(PerfectInfoActivity.this, "图片上传中，请稍候");
				setInfoNext.setEnabled(true);
				break;
			}
			if (et_name.getText().toString() == null
					|| "".equals(et_name.getText().toString())) {
				Alert.show(PerfectInfoActivity.this, "请输入真实姓名");
				setInfoNext.setEnabled(true);
				break;
			}
			if (email.getText().toString() == null
					|| "".equals(email.getText().toString())) {
				Alert.show(PerfectInfoActivity.this, "请输入您的邮箱地址");
				setInfoNext.setEnabled(true);
				break;
			}
			if (!isEmail(email.getText().toString())) {
				Alert.show(this, "邮箱格式不正确");
				setInfoNext.setEnabled(true);
				break;
			}
			if (zc.getText().toString() == null
					|| "".equals(zc.getText().toString())) {
				Alert.show(PerfectInfoActivity.this, "请选择职称");
				setInfoNext.setEnabled(true);
				break;
			}
			// The progress indicator started here is stopped in submitHandler when the task
			// replies.
			ProgressBar.start(PerfectInfoActivity.this, "");
			dto = new SetInfoDto();
			dto.setDoctName(et_name.getText().toString());
			dto.setEmail(email.getText().toString());
			dto.setPosition(zc.getText().toString());
			// Fields not edited on this screen are copied from the loaded profile; head is null
			// unless an upload has succeeded.
			dto.setDoctCode(docCode);
			dto.setRealName(hospital_name.getText().toString());
			dto.setDoctArea(hospital_address.getText().toString());
			dto.setDoctAddr(detailaddress.getText().toString());
			dto.setShopImage(shopImage);
			dto.setUserBest(setUserBest.getText().toString());
			dto.setProfile(setProfile.getText().toString());
			dto.setHeadPortrait(head);
			dto.setDepartment("1");
			// 判断用户类型
			if (userType == 2) {
				dto.setUserType("5");
			} else {
				dto.setUserType("8");
			}
			GuiceContainer.get(TaskManager.class).submit(
					new PerfectInfoTask(submitHandler), new SetInfoDto[] { dto });
			setInfoNext.setEnabled(true);
			break;
		}
		// 弹出框消息处理
		case R.id.confirmButton:// 拍照
			imageDir = "head.jpg";
			// The camera writes its full-size photo to head.jpg in external storage; TAKE_PHOTO's
			// result rebuilds this same path from imageDir.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), imageDir)));

			startActivityForResult(intent, TAKE_PHOTO);
			popupWindow.dismiss();
			break;
		case R.id.cancleButton:// 相册
			Intent intentxq = new Intent(Intent.ACTION_GET_CONTENT);
			intentxq.setType(IMAGE_UNSPECIFIED);
			Intent wrapperIntent = Intent.createChooser(intentxq, null);
			// The gallery result comes back under PHOTO_ZOOM, and its content URI is then passed
			// to photoZoom.
			startActivityForResult(wrapperIntent, PHOTO_ZOOM);
			popupWindow.dismiss();
			break;
		case R.id.quxiao:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            需要裁剪的图片的路径
	 */
	public void photoZoom(Uri uri) {
		// Asks the system crop action for a 1:1 crop scaled to 250x250 and returned as a Bitmap in
		// the result extras ("return-data"), answered under PHOTO_RESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 is the profile-changed signal from SetInfoTwoActivity; the reload needs a
		// user id, just as in init.
		if (requestCode == 20 && resultCode == 20
				&& StringUtils.isNotEmpty(userId)) {
			initInfo(userId);
		}
		if (resultCode == RESULT_OK) {
			// Both picture sources go through photoZoom, so only the PHOTO_RESULT branch ever
			// shows or uploads an image.
			if (requestCode == PHOTO_ZOOM) {
				photoZoom(data.getData());
			}
			// 如果是调用相机拍照时
			if (requestCode == TAKE_PHOTO) {
				File picture = new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ this.imageDir);
				photoZoom(Uri.fromFile(picture));
			}
			// 取得裁剪后的图片 将Bitmap转化为字节数组，转化天并获取
			if (requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The cropped 250x250 bitmap is shown rounded right away, then compressed to
					// JPEG at quality 75, Base64-encoded and uploaded.
					Bitmap photo = extras.getParcelable("data");
					stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					iv_head.setScalaPixel(100);
					iv_head.setImageBitmap(BitMapUtils.toRoundCorner(photo, 100));
					byte[] b = stream.toByteArray();
					BASE64Encoder encoder = new BASE64Encoder();
					String mResource = encoder.encode(b);
					// 上传报文
					UploadImage(mResource, GuiceContainer.get(Configure.class).getUserId(),
							"DOCINFO");
				}
			}
		}
	}

	private void UploadImage(String file, String userid, String imageType) {
		// Set before the task is queued so a quick submit is refused until a reply clears it.
		uploading = true;
		GuiceContainer.get(TaskManager.class).submit(
				new UploadImageTask(handler),
				new String[] { file, userid, imageType });
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Cleared for every reply, success or failure, so a failed upload does not block
			// submit.
			uploading = false;
			switch (msg.what) {
			case 7:
				// what 7 is success and its object is kept as head for the next submit; what 8
				// only shows an alert and leaves head unchanged.
				head = msg.obj.toString();
				break;
			case 8:
				Alert.show(PerfectInfoActivity.this, "图片上传失败");
				break;
			default:
				break;
			}
		}
	};

	private Handler submitHandler = new Handler(
			new android.os.Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					ProgressBar.stop();
					// what 1 means the profile was saved: the screen is finished and a toast-style
					// alert is shown; any other code shows the message object's text.
					if (msg.what == 1) {
						PerfectInfoActivity.this.finish();
						Alert.show(PerfectInfoActivity.this, "资料修改成功");
					} else {
						Alert.show(PerfectInfoActivity.this, msg.obj
								.toString());
					}
					return false;
				}

			});
	private Handler infoHanlder = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				infoDto = (SetInfoDto) msg.obj;
				et_name.setText(infoDto.getDoctName());
				setUserBest.setText(infoDto.getUserBest());
				setProfile.setText(infoDto.getProfile());
				email.setText(infoDto.getEmail());
				hospital_name.setText(infoDto.getRealName());
				detailaddress.setText(infoDto.getDoctAddr());
				zc.setText(infoDto.getPosition());
				// Derives userType from the stored position text: if it contains either of the two
				// listed titles, userType is 0 (sent as "8"), otherwise 2 (sent as "5"), matching
				// the mapping used at submit.
				if (infoDto.getPosition().contains("营养师")
						|| infoDto.getPosition().contains("高级技师")) {
					infoDto.setUserType("8");
					PerfectInfoActivity.this.userType = 0;
				} else {
					infoDto.setUserType("5");
					PerfectInfoActivity.this.userType = 2;
				}
				hospital_address.setText(infoDto.getDoctArea());
				// The default avatar is set first, so a missing head portrait, or the literal text
				// "null", leaves it in place and still passes the avatar check at submit.
				iv_head.setImageResource(R.drawable.mine_defalut_heard_icon);
				if (StringUtils.isNotEmpty(infoDto.getHeadPortrait())
						&& !infoDto.getHeadPortrait().equals("null")) {
					iv_head.setImageHttpURL(infoDto.getHeadPortrait());
				}
				docCode = infoDto.getDoctCode();
				shopImage = infoDto.getShopImage();
			} else {
				Alert.show(PerfectInfoActivity.this, msg.obj.toString());
			}
			return false;
		}
	});

	private boolean isEmail(String strEmail) {
		// Needs a local part of letters, digits, underscore, hyphen or dot, then "@", then either
		// dotted labels each ending in "." or a bracketed start of three 1-3 digit numbers, and
		// ends with a 2-4 letter suffix or a 1-3 digit number plus an optional "]".
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		// matches() tests the whole string, so any leading or trailing characters, spaces
		// included, make it fail.
		return m.matches();
	}
}
