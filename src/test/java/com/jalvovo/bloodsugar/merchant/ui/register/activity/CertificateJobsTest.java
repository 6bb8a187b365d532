/*
 * Robolectric tests that drive the qualification review screens and the form for completing the
 * data under review, using AppHost's helpers against the server started before each test. Each
 * test logs in as a seeded account, then moves from screen to screen with click, type, next and
 * nextIntent. It checks the texts, started intents and toasts at each step, and in one case the
 * profile the server has saved. The steps within a test depend on each other: a later step reads
 * the activity or popup that an earlier step opened.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import static com.jalvovo.bloodsugar.merchant.AppHost.click;
import static com.jalvovo.bloodsugar.merchant.AppHost.next;
import static com.jalvovo.bloodsugar.merchant.AppHost.nextIntent;
import static com.jalvovo.bloodsugar.merchant.AppHost.texts;
import static com.jalvovo.bloodsugar.merchant.AppHost.toast;
import static com.jalvovo.bloodsugar.merchant.AppHost.type;
import static com.jalvovo.bloodsugar.merchant.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;
import com.jalvovo.bloodsugar.merchant.ui.show.ShowActivity;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;
import com.jalvovo.bloodsugar.merchant.view.AbWheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The qualification review screens, and completing the data under review (doctors 1003 and 1004). */
@RunWith(RobolectricTestRunner.class)
public class CertificateJobsTest {

    @Before
    public void setUp() {
        // Every test needs the server running. failedLoadOrSubmitIsShown stops it partway through.
        AppHost.startServer();
    }

    static String text(Activity a, int id) {
        // The cast throws if the id belongs to a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Turns the wheels of the popup the view opens, then confirms. */
    static void pick(Activity a, int id, int first, int second) {
        // The click must be what shows the popup, because the code below reads whichever popup
        // window the application showed last.
        click(a, id);
        // setCurrentItem takes 0-based wheel positions. For example, pick(p, R.id.rl_zc, 2, 3)
        // makes the title field read 主任医师, as completeTheDataUnderReview asserts.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((AbWheelView) v.findViewById(R.id.wheelView2)).setCurrentItem(first);
        ((AbWheelView) v.findViewById(R.id.wheelView3)).setCurrentItem(second);
        v.findViewById(R.id.button_ok).performClick();
    }

    static void submitWith(PerfectInfoActivity p, String name, String email) {
        type(p, R.id.et_name, name);
        type(p, R.id.email, email);
        // The toast is cleared before submitting so that toast() returns only the message from
        // this submit, not one left over from an earlier call.
        ShadowToast.reset();
        click(p, R.id.setInfoNext);
    }

    @Test
    public void reviewScreensCallTheHotlineAndLeadToTheData() {
        AppHost.login("13800000003", "123456");
        CertificateCenterActivity center = next();
        assertTrue(texts(center).contains("资质认证中...\n"));
        // The hotline button must start a direct ACTION_CALL with a tel: URI, not a dial screen.
        click(center, R.id.examineuser_iphone);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000123456", call.getDataString());
        click(center, R.id.examine_next_info);
        Intent more = nextIntent();
        assertEquals(PerfectInfoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1003", more.getStringExtra("userId"));

        // A saved 1004 account with an md5 password lets the start screen sign in on its own and
        // route to the failure screen.
        AppHost.saveAccount("13800000004", UrlUtils.md5("123456"));
        AppHost.launch(ShowActivity.class);
        CertificateFailureActivity failure = next();
        assertTrue(texts(failure).contains("资质认证失败...\n您的资质认证未通过，请修改资料后重新提交\n"));
        click(failure, R.id.examine_next_info);
        Intent again = nextIntent();
        assertEquals(SetInfoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1004", again.getStringExtra("userId"));
        click(failure, R.id.btnBack); // reached from the start screen: back leads to the login screen
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void completeTheDataUnderReview() throws Exception {
        AppHost.login("13800000003", "123456");
        click(next(), R.id.examine_next_info);
        PerfectInfoActivity p = next();
        // The profile loads asynchronously, so the test waits until the seeded name appears before
        // reading the other fields.
        assertTrue(until(() -> "赵敏".equals(text(p, R.id.et_name))));
        assertEquals("认证资质", text(p, R.id.mTitle));
        assertEquals("副主任医师", text(p, R.id.zc));

        // The checks run in this order: an empty name, then an empty email, then a malformed
        // address. Each call breaks only one rule, so exactly one toast is expected.
        submitWith(p, "", "zhaomin@example.com");
        assertEquals("请输入真实姓名", toast());
        submitWith(p, "赵敏", "");
        assertEquals("请输入您的邮箱地址", toast());
        submitWith(p, "赵敏", "zhaomin@example");
        assertEquals("邮箱格式不正确", toast());

        // The avatar row opens a popup. Its cancel button is pressed, and then two results are fed
        // back in turn: a content URI to the first activity started, then a 250×250 bitmap in the
        // "data" extra to the next one.
        click(p, R.id.rl_heard);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cancleButton).performClick();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        // head is private, so it is read by reflection. Renaming the field breaks this test.
        Field head = PerfectInfoActivity.class.getDeclaredField("head");
        head.setAccessible(true);
        assertTrue(until(() -> {
            try {
                return head.get(p) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        pick(p, R.id.rl_zc, 2, 3);
        assertEquals("主任医师", text(p, R.id.zc));
        pick(p, R.id.rl_hospital_address, 2, 3);
        assertEquals("上海-浦东新区", text(p, R.id.hospital_address));
        submitWith(p, "赵敏", "zm@example.com");
        assertEquals("资料修改成功", toast());
        // A successful save both shows the toast and finishes the form.
        assertTrue(p.isFinishing());

        // The saved profile is read back through LoginService to prove that the edits reached the
        // server, including the head portrait value the form kept.
        SetInfoDto saved = (SetInfoDto) GuiceContainer.get(LoginService.class).onSelectByInfo("1003").obj;
        assertEquals("zm@example.com", saved.getEmail());
        assertEquals("主任医师", saved.getPosition());
        assertEquals("上海-浦东新区", saved.getDoctArea());
        assertEquals(head.get(p), saved.getHeadPortrait());
    }

    @Test
    public void failedLoadOrSubmitIsShown() {
        AppHost.login("13800000003", "123456");
        CertificateCenterActivity center = next();
        click(center, R.id.examine_next_info);
        PerfectInfoActivity p = next();
        assertTrue(until(() -> "赵敏".equals(text(p, R.id.et_name))));
        // The server is stopped only after the form has loaded, so only the submit fails.
        AppHost.server.stop();
        submitWith(p, "赵敏", "zhaomin@example.com");
        assertEquals("网络异常，请稍后重试", toast());
        // The toast is reset so the next assert sees the toast from the failed load, not the one
        // from the failed submit.
        ShadowToast.reset();
        click(center, R.id.examine_next_info);
        PerfectInfoActivity failed = next();
        assertEquals("网络异常，请稍后重试", toast());
        // When the load fails, the form keeps its fields unfilled.
        assertNotEquals("赵敏", text(failed, R.id.et_name));
    }
}
