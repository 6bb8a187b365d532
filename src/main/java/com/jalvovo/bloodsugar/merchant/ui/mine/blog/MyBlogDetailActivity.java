/*
 * Shows one article passed in the launching Intent as a serialized BlogDto under the key "obj".
 * onCreate binds the views and sizes the first image to the display width and a dimension-resource
 * height. It then reads the BlogDto and calls initData, which copies its fields into the views.
 * Each of the three images is loaded from its URL only when that URL is non-empty and is hidden
 * otherwise. The back button finishes the activity.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.blog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

/**
 * 科普 详情 Activity
 */
public class MyBlogDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView name;

    private TextView title;

    private TextView content;

    private TextView time;

    private AsyncAvatarView img;
    private AsyncAvatarView img2;
    private AsyncAvatarView img3;

    private View view;


    private TextView address;

    private TextView expert_number;

    private TextView collect_number;

    private BlogDto expertForumDto;

    private ImageView expert_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myblog_detail_layout);

        findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.mTitle)).setText("文章详情");
        name = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        img = (AsyncAvatarView) findViewById(R.id.img);
        img2 = (AsyncAvatarView) findViewById(R.id.img2);
        img3 = (AsyncAvatarView) findViewById(R.id.img3);
        view = findViewById(R.id.scrollview_id);
        address = (TextView) findViewById(R.id.address);
        expert_number = (TextView) findViewById(R.id.expert_number);
        collect_number = (TextView) findViewById(R.id.collect_number);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Only img gets these size options; img2 and img3 keep their own defaults.
        int height = (int) getResources().getDimension(R.dimen.expert_detail_img);
        img.setScalaPixel(0);
        img.setOptions(wm.getDefaultDisplay().getWidth(), height);
        findViewById(R.id.ivRests).setOnClickListener(this);
        expert_collect = (ImageView) findViewById(R.id.expert_collect);
        expert_collect.setOnClickListener(this);
        // Callers must supply the BlogDto under "obj", because initData uses it without a null
        // check.
        expertForumDto = (BlogDto) getIntent().getSerializableExtra("obj");
        initData();
    }

    /**
     * 数据的显示
     */

    private void initData() {

        name.setText("文章作者:" + expertForumDto.getUserName() + " (No." + expertForumDto.getUserCode() + ")");
        title.setText(expertForumDto.getTitle());
        Logger.e("content", expertForumDto.getContent());
        // The content is stored as HTML, so it is converted to styled text instead of being shown
        // as raw tags.
        content.setText(Html.fromHtml(expertForumDto.getContent()));
        address.setText(expertForumDto.getHospitalName());
        collect_number.setText(expertForumDto.getFlag());
        expert_number.setText(expertForumDto.getStatus());
        // The default drawable is set first, so a placeholder shows until the URL image loads.
        img.setImageResource(R.drawable.health_advice_adapter_default_img);
        if (StringUtils.isNotEmpty(expertForumDto.getImage1())) {
            img.setImageHttpURL(expertForumDto.getImage1());
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        img2.setImageResource(R.drawable.health_advice_adapter_default_img);
        if (StringUtils.isNotEmpty(expertForumDto.getImage2())) {
            img2.setImageHttpURL(expertForumDto.getImage2());
            img2.setVisibility(View.VISIBLE);
        } else {
            img2.setVisibility(View.GONE);
        }
        img3.setImageResource(R.drawable.health_advice_adapter_default_img);
        if (StringUtils.isNotEmpty(expertForumDto.getImage3())) {
            img3.setImageHttpURL(expertForumDto.getImage3());
            img3.setVisibility(View.VISIBLE);
        } else {
            img3.setVisibility(View.GONE);
        }
        // An empty blog time clears the text, so no stale value remains. Otherwise the time goes
        // through AbDateUtil with the pattern yyyy-MM-dd.
        if (StringUtils.isNotEmpty(expertForumDto.getBlogTime())) {
            String str = AbDateUtil.formatDateStr2Desc1(expertForumDto.getBlogTime(), "yyyy-MM-dd");
            time.setText(str);

        } else {
            time.setText("");
        }
        expert_collect.setImageResource(R.drawable.collect);


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btnBack:
                finish();
                break;

            default:
                break;
        }

    }

    public static Bitmap viewBitmap;

}
