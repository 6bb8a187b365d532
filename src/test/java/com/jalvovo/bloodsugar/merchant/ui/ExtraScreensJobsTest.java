package com.jalvovo.bloodsugar.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.ui.html.HtmlActivity;
import com.jalvovo.bloodsugar.merchant.ui.html.HtmlHistoryActivity;
import com.jalvovo.bloodsugar.merchant.ui.html.HtmlPdfActivity;
import com.jalvovo.bloodsugar.merchant.ui.html.estimate.EstimateActivity;
import com.jalvovo.bloodsugar.merchant.ui.html.estimate.EstimateListActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.blog.MyBlogActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.blog.WriteBlogActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** J47 report pages, J48 assessment page, J60 writing an article. */
@RunWith(RobolectricTestRunner.class)
public class ExtraScreensJobsTest {

    @Before
    public void setUp() {
        AppHost.loginDoctor();
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webView);
    }

    /** Calls the page's JavaScript pushScreen(url) as the page does, and brings up the screen it starts. */
    private static <T extends Activity> T pushScreen(Activity page, String url) throws Exception {
        Object bridge = shadowOf(web(page)).getJavascriptInterface("Android");
        Method m = bridge.getClass().getMethod("pushScreen", String.class);
        m.setAccessible(true);
        m.invoke(bridge, url);
        return AppHost.next();
    }

    private static Activity page(Class<? extends Activity> c, int type) {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("type", type)
                .putExtra("userId", "2001"));
    }

    @Test
    public void reportPagesOpenTheReportAndAssessmentPagesOpenTheTest() throws Exception {
        Activity report = page(HtmlActivity.class, 1);
        String url = "http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/bloodAnal/reports/tpl/pdf.html?id=7";
        HtmlPdfActivity pdf = pushScreen(report, url);
        assertEquals(url, shadowOf(web(pdf)).getLastLoadedUrl());
        assertEquals("血糖分析", ((TextView) pdf.findViewById(R.id.mTitle)).getText().toString());

        AppHost.click(report, R.id.tvRests);
        HtmlHistoryActivity history = AppHost.next();
        assertEquals(url, shadowOf(web(pushScreen(history, url))).getLastLoadedUrl());

        String test = "http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/eva/tpl/test.html?id=3";
        EstimateActivity estimate = pushScreen(page(EstimateListActivity.class, 0), test);
        assertEquals(test, shadowOf(web(estimate)).getLastLoadedUrl());
    }

    private static int items(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void anArticleWithPicturesIsPostedAndListed() {
        MyBlogActivity blogs = AppHost.launch(MyBlogActivity.class);
        final ListView list = ((PullDownView) blogs.findViewById(R.id.list)).getListView();
        AppHost.until(() -> items(list) == 3);
        AppHost.click(blogs, R.id.ivRests);
        Intent started = shadowOf(blogs).getNextStartedActivity();
        WriteBlogActivity write = AppHost.launch(started);
        AppHost.type(write, R.id.writeblog_title, "低血糖的识别与处理");
        AppHost.type(write, R.id.writeblog_content, "出现心慌、出汗时立即测血糖。");
        for (int i = 0; i < 3; i++) {
            AppHost.click(write, R.id.cremat_blog_photo);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.cancleButton).performClick();
            shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
            shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        }
        final View photo = write.findViewById(R.id.cremat_blog_photo);
        AppHost.until(() -> photo.getVisibility() == View.GONE);
        AppHost.click(write, R.id.writeblog_submit);
        assertEquals("发布成功", AppHost.toast());
        assertEquals(300, shadowOf(write).getResultCode());

        shadowOf(blogs).receiveResult(started, 300, null);
        AppHost.until(() -> items(list) == 4);
        BlogDto posted = (BlogDto) list.getItemAtPosition(1);
        assertEquals("低血糖的识别与处理", posted.getTitle());
        assertTrue(posted.getImage3(), posted.getImage3().startsWith("http://"));
    }

    @Test
    public void anArticleWithoutTitleOrContentIsRefused() {
        Activity write = AppHost.launch(WriteBlogActivity.class);
        ShadowToast.reset();
        AppHost.click(write, R.id.writeblog_submit);
        assertEquals("请输入标题", AppHost.toast());
        AppHost.type(write, R.id.writeblog_title, "标题");
        ShadowToast.reset();
        AppHost.click(write, R.id.writeblog_submit);
        assertEquals("请输入内容", AppHost.toast());
    }
}
