/*
 * Lets a user view and edit their profile, including the avatar. When a userId is passed in,
 * SelectByInfoTask loads the stored profile and infoHanlder copies it into the form. For the
 * avatar, the user takes a photo or picks one from the gallery; it is cropped to 250x250,
 * compressed to JPEG, Base64-encoded and sent by UploadImageTask, and handler stores the returned
 * value in head. Submitting runs a set of checks, builds a fresh SetInfoDto from the fields and
 * sends it with PerfectInfoTask. submitHandler then closes the screen on success. The uploading
 * flag links the two flows: a submit is refused while an upload is still pending.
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
 * A single onClick handles both the main layout's rows and the avatar popup's buttons, switching
 * on the view id.
 */
public class UpdateSetInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 拍摄照片
     */
    public static final int TAKE_PHOTO = 1;

    /**
     * 裁剪
     */
    public static final int PHOTO_RESULT = 2;

    /**
     * 选择图片
     */
    public static final int PHOTO_ZOOM = 0;

    /**
     * MIME type given to the crop intent together with the image uri.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Read from the intent extras; the profile is loaded only when this is non-empty.
     */
    private String userId;

    private SetInfoDto infoDto;

    private Button setInfoNext;

    /**
     * Set only by handler when an upload succeeds (what 7), then sent as the head portrait on
     * submit; it stays null until then.
     */
    private String head;
    /**
     * True from UploadImage until handler receives any message, whether success or failure; submit
     * refuses to proceed while it is set.
     */
    private boolean uploading;

    private AsyncAvatarView iv_head;

    private EditText setUserBest;

    private EditText setProfile;

    private TextView et_name;

    private EditText email;

    private EditText hospital_name;

    private TextView hospital_address;

    /**
     * 0 or 2, derived from the loaded position in infoHanlder; submit maps 2 to "5" and anything
     * else to "8", so if no profile was loaded it stays 0 and submit sends "8".
     */
    private int userType;

    private EditText detailaddress;

    private PopupWindow popupWindow;

    private Button confirmButton;

    private Button cancleButton;

    /**
     * Intent extra, default 0; a value of 1 only changes the title text.
     */
    private int type;

    /**
     * Copied from the loaded profile and passed through unchanged on submit, because no field on
     * this screen edits it.
     */
    private String docCode;

    /**
     * Also passed through unchanged from the loaded profile to the submitted one.
     */
    private String shopImage;

    protected static final int UPDATEYEMIAN = 0;

    /**
     * Holds the JPEG bytes of the last cropped avatar before they are Base64-encoded.
     */
    private ByteArrayOutputStream stream;

    /**
     * File name under the external storage root; it is set when the camera is launched and read
     * again in onActivityResult to find the saved photo.
     */
    private String imageDir;

    /**
     * Result of SelectByInfoTask: what 1 carries a SetInfoDto, and any other what carries an error
     * message that is shown as an alert.
     */
    private Handler infoHanlder = new Handler(new Handler.Callback() {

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
                // If the position contains either of the two listed titles, the loaded dto is
                // marked "8" and userType becomes 0; any other position gives "5" and 2.
                if (infoDto.getPosition().contains("营养师")
                        || infoDto.getPosition().contains("高级技师")) {
                    infoDto.setUserType("8");
                    userType = 0;
                } else {
                    infoDto.setUserType("5");
                    userType = 2;
                }
                hospital_address.setText(infoDto.getDoctArea());
                // The default icon is set first, so an empty portrait or the literal "null" keeps
                // the placeholder, and the avatar drawable is non-null for the submit check.
                iv_head.setImageResource(R.drawable.mine_defalut_heard_icon);
                if (StringUtils.isNotEmpty(infoDto.getHeadPortrait())
                        && !infoDto.getHeadPortrait().equals("null")) {
                    iv_head.setImageHttpURL(infoDto.getHeadPortrait());
                }
                docCode = infoDto.getDoctCode();
                shopImage = infoDto.getShopImage();
            } else {
                Alert.show(UpdateSetInfoActivity.this, msg.obj.toString());
            }
            return false;
        }
    });

    /**
     * Result of PerfectInfoTask; it stops the progress bar started by submit before it checks the
     * outcome.
     */
    private Handler submitHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            ProgressBar.stop();
            if (msg.what == 1) {
                finish();
                Alert.show(UpdateSetInfoActivity.this, "资料修改成功");
            } else {
                Alert.show(UpdateSetInfoActivity.this, msg.obj.toString());
            }
            return false;
        }
    });

    private SetInfoDto dto;

    private TextView zc;

    /**
     * Result of UploadImageTask; every message clears uploading, what 7 stores the returned string
     * as head, 8 shows a failure alert, and any other value only clears the flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploading = false;
            switch (msg.what) {
                case 7:
                    head = msg.obj.toString();
                    break;
                case 8:
                    Alert.show(UpdateSetInfoActivity.this, "图片上传失败");
                    break;
            }
        }
    };

    /**
     * The extras are read before init because init uses both type and userId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateinfo_layout);
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 0);
        init();
        initPopup();
    }

    /**
     * Wires the click rows, sizes the avatar to the my_info_heard dimension, and starts the
     * profile load if a userId was given.
     */
    private void init() {
        if (type == 1) {
            ((TextView) findViewById(R.id.mTitle)).setText("个人资料");
        }
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.rl_heard).setOnClickListener(this);
        findViewById(R.id.rl_perfectinfo).setOnClickListener(this);
        iv_head = (AsyncAvatarView) findViewById(R.id.iv_head);
        ViewGroup.LayoutParams params = iv_head.getLayoutParams();
        iv_head.setLayoutParams(params);
        int w = (int) getResources().getDimension(R.dimen.my_info_heard);
        params.width = w;
        params.height = w;
        iv_head.setMaxHeight(w);
        iv_head.setMaxWidth(w);
        iv_head.setScalaPixel(100);
        iv_head.setOptions(w, w);
        findViewById(R.id.rl_name).setOnClickListener(this);
        et_name = (TextView) findViewById(R.id.et_name);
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
        findViewById(R.id.setinfo_perfectlyaout)
                .setOnClickListener(this);
        findViewById(R.id.rl_zc).setOnClickListener(this);
        zc = (TextView) findViewById(R.id.zc);
        if (StringUtils.isNotEmpty(userId))
            initInfo(userId);
    }

    /**
     * Queues the load; the result arrives on infoHanlder. It is also rerun when SetInfoTwoActivity
     * returns with result 20.
     */
    private void initInfo(String userId) {
        GuiceContainer.get(TaskManager.class).submit(
                new SelectByInfoTask(infoHanlder), userId);
    }

    /**
     * Builds the full-screen, focusable avatar popup: confirmButton opens the camera, cancleButton
     * opens the gallery, and quxiao closes it, all routed to onClick.
     */
    private void initPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // 获取自定义布局文件popupwindow.xml的视图
        View popupWindow_view = layoutInflater.inflate(R.layout.popupwindow,
                null, false);
        // 创建全屏的PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置这个就可点击外部或者按返回键取消了
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        // 拍照修改头像
        confirmButton = (Button) popupWindow_view.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        // 从本地相册选取
        cancleButton = (Button) popupWindow_view.findViewById(R.id.cancleButton);
        cancleButton.setOnClickListener(this);
        // 取消
        popupWindow_view.findViewById(R.id.quxiao).setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.rl_heard:
                popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
                break;
            case R.id.rl_name:
                hideInput();
                // The name row, like the position row below, is read-only here and only shows a
                // message.
                Alert.show(UpdateSetInfoActivity.this, "您已通过资质认证\n不允许修改此信息");
                break;
            case R.id.setinfo_perfectlyaout:
                hideInput();
                break;
            case R.id.rl_email:
                email.requestFocus();
                open(email);
                break;
            case R.id.rl_zc:
                hideInput();
                Alert.show(UpdateSetInfoActivity.this, "您已通过资质认证\n不允许修改此信息");
                break;

            case R.id.rl_hospital_name:
                hospital_name.requestFocus();
                open(hospital_name);
                break;
            case R.id.rl_hospital_address:
                hideInput();
                // Only the chosen name is used; the flag and id passed to change are ignored.
                AddressPopup infoTwoPopup = new AddressPopup(this, new MyInfoBasePopup.Change() {

                    @Override
                    public void change(int flag, String name, int id) {
                        hospital_address.setText(name);
                    }

                });
                infoTwoPopup.show(findViewById(R.id.rl_hospital_address));
                break;
            case R.id.rl_detailaddress:

                detailaddress.requestFocus();
                open(detailaddress);
                break;
            case R.id.rl_perfectinfo:
                // Passes the current infoDto with type 3 under request code 20; onActivityResult
                // reloads the profile when this returns result code 20.
                Intent intent = new Intent(UpdateSetInfoActivity.this, SetInfoTwoActivity.class);
                intent.putExtra("infoDto", infoDto);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 20);
                break;
            case R.id.setInfoNext:
                // The button is disabled while the checks run and re-enabled on every branch,
                // including right after the submit task is queued.
                setInfoNext.setEnabled(false);
                // The checks run in order (avatar, pending upload, empty email, email format,
                // empty position), and only the first failure is reported.
                if (iv_head.getDrawable() == null) {
                    Alert.show(UpdateSetInfoActivity.this, "请上传头像");
                    setInfoNext.setEnabled(true);
                } else if (uploading) {
                    Alert.show(UpdateSetInfoActivity.this, "图片上传中，请稍候");
                    setInfoNext.setEnabled(true);
                } else if (email.getText().toString() == null
                        || "".equals(email.getText().toString())) {
                    Alert.show(UpdateSetInfoActivity.this, "请输入您的邮箱地址");
                    setInfoNext.setEnabled(true);
                } else if (!isEmail(email.getText().toString())) {
                    Alert.show(UpdateSetInfoActivity.this, "邮箱格式不正确");
                    setInfoNext.setEnabled(true);
                } else if (zc.getText().toString() == null
                        || "".equals(zc.getText().toString())) {
                    Alert.show(UpdateSetInfoActivity.this, "请选择职称");
                    setInfoNext.setEnabled(true);
                } else {
                    ProgressBar.start(this, "");
                    // A new dto is built from the visible fields plus the pass-through docCode,
                    // shopImage and head; department is fixed at "1".
                    dto = new SetInfoDto();
                    dto.setDoctName(et_name.getText().toString());
                    dto.setEmail(email.getText().toString());
                    dto.setPosition(zc.getText().toString());
                    dto.setDoctCode(docCode);
                    dto.setRealName(hospital_name.getText().toString());
                    dto.setDoctArea(hospital_address.getText().toString());
                    dto.setDoctAddr(detailaddress.getText().toString());
                    dto.setShopImage(shopImage);
                    dto.setUserBest(setUserBest.getText().toString());
                    dto.setProfile(setProfile.getText().toString());
                    dto.setHeadPortrait(head);
                    dto.setDepartment("1");
                    // Example: a loaded position without either title gives userType 2, which is
                    // sent here as "5".
                    if (userType == 2) {
                        dto.setUserType("5");
                    } else {
                        dto.setUserType("8");
                    }
                    GuiceContainer.get(TaskManager.class).submit(
                            new PerfectInfoTask(submitHandler), dto);
                    setInfoNext.setEnabled(true);
                }
                break;
            // 拍照修改用户头像
            case R.id.confirmButton:
                // 设定头像文件名
                imageDir = "head.jpg";
                // The camera writes the full image to head.jpg in the external storage root,
                // replacing any earlier file of that name.
                Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(), imageDir)));
                startActivityForResult(intent1, TAKE_PHOTO);
                popupWindow.dismiss();
                break;
            // 从本地相册选取头像
            case R.id.cancleButton:
                // The image picker is wrapped in a chooser; its result comes back under
                // PHOTO_ZOOM.
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(intent2, null);
                startActivityForResult(wrapperIntent, PHOTO_ZOOM);
                popupWindow.dismiss();
                break;
            // 取消
            case R.id.quxiao:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Requests a 1:1 crop at 250x250 pixels with return-data set, so the bitmap comes back in the
     * "data" extra to the PHOTO_RESULT branch.
     */
    public void photoZoom(Uri uri) {
        // 裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出X方向的像素
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    /**
     * Chains the avatar steps: a gallery or camera result starts a crop, and a crop result is
     * shown, encoded and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Return from SetInfoTwoActivity: the profile is reloaded so changes made there appear
        // here.
        if (requestCode == 20 && resultCode == 20) {
            if (StringUtils.isNotEmpty(userId))
                initInfo(userId);
        }
        // -1 is Activity.RESULT_OK; cancelled results in any branch do nothing.
        if (resultCode == -1) {
            if (requestCode == PHOTO_ZOOM) {
                photoZoom(data.getData());
            }
            if (requestCode == TAKE_PHOTO) {
                // The path is rebuilt from imageDir, which was stored when the camera was
                // launched.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + imageDir);
                photoZoom(Uri.fromFile(temp));
            }
            if (requestCode == PHOTO_RESULT) {
                Bundle extras = data.getExtras();
                // If the crop returned no extras, the step ends silently without an upload.
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    stream = new ByteArrayOutputStream();
                    // 压缩图片Bitmap,并且以jpg的格式写入到字节流中
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    iv_head.setScalaPixel(100);
                    // The preview shows a rounded copy, while the upload uses the unrounded JPEG
                    // bytes.
                    iv_head.setImageBitmap(BitMapUtils.toRoundCorner(photo, 100));

                    byte[] bytes = stream.toByteArray();
                    BASE64Encoder encoder = new BASE64Encoder();
                    String imgiefile = encoder.encode(bytes);

                    // The uploader is the id from Configure, not the userId extra, and the
                    // category tag is "DOCINFO".
                    UploadImage(imgiefile,
                            GuiceContainer.get(Configure.class).getUserId(),
                            "DOCINFO");
                }
            }
        }
    }

    /**
     * uploading is set before the task is queued, so a submit tapped before handler replies is
     * refused.
     */
    private void UploadImage(String file, String user, String type) {
        uploading = true;
        UploadImageTask task = new UploadImageTask(handler);
        GuiceContainer.get(TaskManager.class).submit(task, file, user, type);
    }

    /**
     * 邮箱判断
     */
    private boolean isEmail(String strEmail) {

        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

}
