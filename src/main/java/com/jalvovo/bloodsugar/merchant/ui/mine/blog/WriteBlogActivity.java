package com.jalvovo.bloodsugar.merchant.ui.mine.blog;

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

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.asynctask.BlogWriteTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 写科普 Activity
 */
public class WriteBlogActivity extends BaseActivity implements View.OnClickListener {

    /** 图片类型 */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /** 相册选择图片 */
    public final static int PHOTO_ZOOM = 0;
    /** 拍照选择图片 */
    public final static int TAKE_PHOTO = 1;
    /** 剪切结果 */
    public final static int PHOTO_RESULT = 2;
    private static final String IMAGE_DIR = "head.jpg";

    private TextView writeblog_title;
    private TextView writeblog_content;
    private ImageView[] imgs = new ImageView[3];
    private String[] images = new String[3];// 已上传图片地址
    private int count;// 已上传图片数
    private PopupWindow popupWindow;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writeblog_layout);
        ((TextView) findViewById(R.id.mTitle)).setText("写科普");
        findViewById(R.id.btnBack).setOnClickListener(this);
        writeblog_title = (TextView) findViewById(R.id.writeblog_title);
        writeblog_content = (TextView) findViewById(R.id.writeblog_content);
        imgs[0] = (ImageView) findViewById(R.id.writeblog_img1);
        imgs[1] = (ImageView) findViewById(R.id.writeblog_img2);
        imgs[2] = (ImageView) findViewById(R.id.writeblog_img3);
        findViewById(R.id.cremat_blog_photo).setOnClickListener(this);
        findViewById(R.id.writeblog_submit).setOnClickListener(this);
        findViewById(R.id.writeblog_layout).setOnClickListener(this);// 键盘隐藏
        initPopup();
    }

    private void initPopup() {
        View popupWindowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow, null);
        popupWindow = new PopupWindow(popupWindowView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        confirmButton = (Button) popupWindowView.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        popupWindowView.findViewById(R.id.cancleButton).setOnClickListener(this);
        popupWindowView.findViewById(R.id.quxiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.cremat_blog_photo:
                popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
                break;
            case R.id.confirmButton:// 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_DIR)));
                startActivityForResult(intent, TAKE_PHOTO);
                popupWindow.dismiss();
                break;
            case R.id.cancleButton:// 相册
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType(IMAGE_UNSPECIFIED);
                startActivityForResult(Intent.createChooser(pick, null), PHOTO_ZOOM);
                popupWindow.dismiss();
                break;
            case R.id.quxiao:
                popupWindow.dismiss();
                break;
            case R.id.writeblog_submit:// 发布
                String title = writeblog_title.getText().toString().trim();
                String content = writeblog_content.getText().toString().trim();
                if ("".equals(title)) {
                    Alert.show(this, "请输入标题");
                } else if ("".equals(content)) {
                    Alert.show(this, "请输入内容");
                } else {
                    BlogDto dto = new BlogDto();
                    dto.setDoctId(getConfigure().getUserId());
                    dto.setTitle(title);
                    dto.setContent(content);
                    dto.setImage1(images[0]);
                    dto.setImage2(images[1]);
                    dto.setImage3(images[2]);
                    dto.setBlogTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()));
                    ProgressBar.start(this, "");
                    getTaskManager().submit(new BlogWriteTask(handler), dto);
                }
                break;
            case R.id.writeblog_layout:
                hideInput();
                break;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ProgressBar.stop();
            if (msg.what == 1) {
                Alert.show(WriteBlogActivity.this, "发布成功");
                setResult(300);
                finish();
            } else {
                Alert.show(WriteBlogActivity.this, msg.obj.toString());
            }
            return false;
        }
    });

    /** 剪切图片 */
    private void photoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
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
            imgs[count].setImageBitmap(photo);
            // 上传图片,file为Base64编码后的图片内容。
            getTaskManager().submit(new UploadImageTask(uploadHandler),
                    new BASE64Encoder().encode(stream.toByteArray()), getConfigure().getUserId(), "DOCINFO");
        }
    }

    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 7) {
                images[count++] = msg.obj.toString();
                if (count == images.length) {
                    findViewById(R.id.cremat_blog_photo).setVisibility(View.GONE);
                }
            } else {
                imgs[count].setImageBitmap(null);
                Alert.show(WriteBlogActivity.this, "图片上传失败");
            }
            return false;
        }
    });
}
