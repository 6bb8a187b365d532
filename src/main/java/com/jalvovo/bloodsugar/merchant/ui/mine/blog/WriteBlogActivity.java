/*
 * Lets a doctor write a science article with a title, content and up to three pictures, then
 * publishes it. Each picture PhotoActivity delivers goes into the next of the three image views
 * and is uploaded at once. uploadHandler stores the returned address in images and advances count,
 * and the photo button stays disabled between the upload and its reply. Publishing reads the
 * fields into a BlogDto and sends it through BlogWriteTask. On success, handler closes the screen
 * with result 300.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.blog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.ui.PhotoActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.asynctask.BlogWriteTask;
import com.jalvovo.bloodsugar.merchant.ui.register.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import java.text.SimpleDateFormat;

/**
 * 写科普 Activity
 */
public class WriteBlogActivity extends PhotoActivity implements View.OnClickListener {

    private TextView writeblog_title;
    private TextView writeblog_content;
    private ImageView[] imgs = new ImageView[3];
    private String[] images = new String[3];// 已上传图片地址
    /**
     * count is both the number of stored addresses and the index of the view and slot the next
     * picture uses. It only rises on a successful upload, so a failed upload leaves the same slot
     * for the next picture.
     */
    private int count;// 已上传图片数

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
        initPhotoPopup().setAnimationStyle(R.style.popupAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.cremat_blog_photo:
                showPhotoPopup(v);
                break;
            case R.id.writeblog_submit:// 发布
                String title = writeblog_title.getText().toString().trim();
                String content = writeblog_content.getText().toString().trim();
                if ("".equals(title)) {
                    Alert.show(this, "请输入标题");
                } else if ("".equals(content)) {
                    Alert.show(this, "请输入内容");
                } else if (!findViewById(R.id.cremat_blog_photo).isEnabled()) {
                    Alert.show(this, "图片上传中，请稍候");
                } else {
                    BlogDto dto = new BlogDto();
                    dto.setDoctId(getConfigure().getUserId());
                    dto.setTitle(title);
                    dto.setContent(content);
                    // Slots with no uploaded picture stay null, so an article with one picture
                    // sends image2 and image3 as null.
                    dto.setImage1(images[0]);
                    dto.setImage2(images[1]);
                    dto.setImage3(images[2]);
                    // The time is formatted in the device's default time zone to the minute, e.g.
                    // "2024-03-05 07:30".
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
            // what == 1 is taken as success; any other value shows msg.obj as the error text, so
            // the task must put a message there.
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

    @Override
    protected void onPhoto(Bitmap photo, String base64) {
        // count is below 3 here because the photo button is hidden once three addresses are
        // stored.
        imgs[count].setImageBitmap(photo);
        findViewById(R.id.cremat_blog_photo).setEnabled(false);// 上传完成前不可再选图
        // 上传图片,file为Base64编码后的图片内容。
        getTaskManager().submit(new UploadImageTask(uploadHandler), base64, getConfigure().getUserId(), "DOCINFO");
    }

    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            findViewById(R.id.cremat_blog_photo).setEnabled(true);
            // what == 7 marks a successful upload, with the image address in obj.
            if (msg.what == 7) {
                images[count++] = msg.obj.toString();
                if (count == images.length) {
                    // After the third address count is 3, which equals images.length, so the
                    // button is hidden and no fourth picture can be chosen.
                    findViewById(R.id.cremat_blog_photo).setVisibility(View.GONE);
                }
            } else {
                // On failure count is unchanged, so the preview at that index is cleared and the
                // next picture reuses it.
                imgs[count].setImageBitmap(null);
                Alert.show(WriteBlogActivity.this, "图片上传失败");
            }
            return false;
        }
    });
}
