/*
 * Runs account flows end to end against the test server that setUp starts before each test:
 * registering with the SMS code the server last sent, resetting a password, and filling or
 * amending the qualification forms. The helpers type into the form fields and click, clearing
 * Robolectric's toast record first so AppHost.toast reads the message this action caused. Picture
 * picking is simulated by answering the gallery and crop requests the screen starts with
 * ready-made results. Several checks read the saved profile back through LoginService.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.URLs;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, reset a forgotten password, submit qualification data. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Every flow here talks to the server, so it is started before each test.
     */
    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Opens the login screen, taps the given entry button and returns the screen it starts, typed
     * as the caller expects.
     */
    private static <T extends Activity> T from(int button) {
        AppHost.click(AppHost.launch(LoginActivity.class), button);
        return AppHost.next();
    }

    /** Fills the mobile, code and password, and submits the form. */
    private static void submit(Activity a, String mobile, String code, String pwd) {
        AppHost.type(a, R.id.mMobile, mobile);
        AppHost.type(a, R.id.et_code, code);
        AppHost.type(a, R.id.mPwd, pwd);
        // Cleared before the click so a toast from an earlier step can't be read as this one's.
        ShadowToast.reset();
        AppHost.click(a, R.id.btnSubmit);
    }

    private static String sendCode(Activity a, String mobile) {
        AppHost.type(a, R.id.mMobile, mobile);
        ShadowToast.reset();
        AppHost.click(a, R.id.btnSendCode);
        return AppHost.toast();
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() {
        // Registers a new mobile: checks the protocol page URL, gets a code, enters doctor code
        // 880006 and submits with the code the server recorded. Logging in afterwards leads to
        // SetInfoActivity.
        RegisterActivity reg = from(R.id.btnRegister);
        AppHost.click(reg, R.id.tv_protocol);
        WebView page = (WebView) AppHost.<Activity>next().findViewById(R.id.webView);
        assertEquals(URLs.SERVICE_DOCTOR, shadowOf(page).getLastLoadedUrl());

        assertEquals("验证码已发送", sendCode(reg, "13900000099"));
        AppHost.type(reg, R.id.et_doctcode, "880006");
        // lastSmsCode reads the code the server sent, so the form gets the real one.
        submit(reg, "13900000099", AppHost.server.lastSmsCode(), "abc123");
        assertTrue(AppHost.next() instanceof SetInfoActivity);

        AppHost.login("13900000099", "abc123");
        assertEquals(SetInfoActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() {
        // The reset screen must show the success toast and finish, and the new password must then
        // log in to MainActivity.
        RetrievePwdActivity r = from(R.id.btnFindPwd);
        sendCode(r, "13800000001");
        submit(r, "13800000001", AppHost.server.lastSmsCode(), "654321");
        assertEquals("密码设置成功，请重新登录", AppHost.toast());
        assertTrue(r.isFinishing());
        AppHost.login("13800000001", "654321");
        assertTrue(AppHost.next() instanceof MainActivity);
    }

    /** Picks a picture from the gallery in the photo popup the view opens, and returns the cropped result. */
    private static void pickPicture(Activity a, int view) {
        AppHost.click(a, view);
        // cancleButton in the photo popup is the entry that starts the request answered next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cancleButton).performClick();
        // Answers the started request with a content URI; the screen must then start the crop
        // request checked below.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped picture comes back as a 250 by 250 bitmap under the data extra.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
    }

    /** Fills the qualification form with an uploaded avatar and submits it: the review centre follows. */
    private static void submitInfo(SetInfoActivity s, String name) throws Exception {
        pickPicture(s, R.id.rl_heard);
        // head is private, so reflection is used to wait until the cropped picture is taken in
        // before the rest of the form is filled.
        final java.lang.reflect.Field head = SetInfoActivity.class.getDeclaredField("head");
        head.setAccessible(true);
        AppHost.until(() -> {
            try {
                return head.get(s) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        AppHost.type(s, R.id.et_name, name);
        AppHost.type(s, R.id.email, "doctor@example.com");
        // zc opens a wheel popup whose button_ok confirms the current choice.
        AppHost.click(s, R.id.zc);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_ok).performClick();
        AppHost.type(s, R.id.hospital_name, "天津医科大学总医院");
        AppHost.click(s, R.id.setInfoNext);
        assertTrue(AppHost.next() instanceof CertificateCenterActivity);
    }

    @Test
    public void submitQualificationDataThenTheReviewIsPending() throws Exception {
        AppHost.login("13800000002", "123456");
        submitInfo(AppHost.next(), "孙立");
        AppHost.login("13800000002", "123456");
        assertEquals(CertificateCenterActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        SetInfoDto saved = (SetInfoDto) GuiceContainer.get(LoginService.class).onSelectByInfo("1002").obj;
        assertEquals("孙立", saved.getDoctName());
        assertEquals("天津医科大学总医院", saved.getRealName());
        assertTrue(saved.getHeadPortrait(), saved.getHeadPortrait().startsWith("http"));

        AppHost.login("13800000004", "123456"); // review failed: submit again
        CertificateFailureActivity failed = AppHost.next();
        AppHost.click(failed, R.id.examine_next_info);
        submitInfo(AppHost.next(), "钱进");
    }

    @Test
    public void addTheCertificatePictureWhileUnderReview() throws Exception {
        AppHost.login("13800000003", "123456");
        CertificateCenterActivity center = AppHost.next();
        AppHost.click(center, R.id.examine_next_info);
        PerfectInfoActivity info = AppHost.next();
        final TextView name = (TextView) info.findViewById(R.id.et_name);
        AppHost.until(() -> name.getText().length() > 0);
        AppHost.click(info, R.id.rl_perfectinfo);
        SetInfoTwoActivity two = AppHost.next();
        pickPicture(two, R.id.iv_certificate);
        // The wait watches the SetInfoDto from the launch intent's extras, which must come to hold
        // the uploaded image.
        final SetInfoDto edited = (SetInfoDto) two.getIntent().getSerializableExtra("infoDto");
        AppHost.until(() -> edited.getShopImage() != null);
        ShadowToast.reset();
        AppHost.click(two, R.id.setInfoNext);
        assertEquals("资料修改成功", AppHost.toast());
        assertEquals(20, shadowOf(two).getResultCode());
        SetInfoDto saved = (SetInfoDto) GuiceContainer.get(LoginService.class).onSelectByInfo("1003").obj;
        assertEquals(edited.getShopImage(), saved.getShopImage());
        assertEquals("赵敏", saved.getDoctName());
    }

    /**
     * Each refusal is checked in turn on one form: empty mobile, a registered mobile, missing
     * code, missing password, a wrong code and an unknown doctor code, then a valid submit and a
     * repeated one. The retrieve screen refuses an unknown mobile, and the info form refuses a
     * submit without an avatar.
     */
    @Test
    public void wrongInputIsRefused() {
        RegisterActivity reg = from(R.id.btnRegister);
        assertEquals("请输入手机号码", sendCode(reg, ""));
        assertEquals("该手机号已注册", sendCode(reg, "13800000001"));
        sendCode(reg, "13900000098");
        String code = AppHost.server.lastSmsCode();
        submit(reg, "13900000098", "", "abc123");
        assertEquals("请输入验证码", AppHost.toast());
        submit(reg, "13900000098", code, "");
        assertEquals("请输入您的密码", AppHost.toast());
        // Chooses a six-digit code that always differs from the sent one.
        submit(reg, "13900000098", code.equals("000000") ? "111111" : "000000", "abc123");
        assertEquals("验证码错误", AppHost.toast());
        AppHost.type(reg, R.id.et_doctcode, "880001");
        submit(reg, "13900000098", code, "abc123");
        // Doctor code 880001 gets the no-data toast, while an empty doctor code is accepted below.
        assertEquals("暂无数据", AppHost.toast());
        AppHost.type(reg, R.id.et_doctcode, "");
        submit(reg, "13900000098", code, "abc123");
        assertTrue(AppHost.next() instanceof SetInfoActivity);
        submit(reg, "13900000098", code, "abc123"); // a second tap registers the taken mobile again
        assertEquals("操作失败", AppHost.toast());

        RetrievePwdActivity r = from(R.id.btnFindPwd);
        assertEquals("数据不存在", sendCode(r, "13900000097"));

        // A logged-in account with no info yet lands on the info form; submitting it with nothing
        // filled gets the avatar toast.
        AppHost.login("13800000002", "123456");
        SetInfoActivity s = AppHost.next();
        ShadowToast.reset();
        AppHost.click(s, R.id.setInfoNext);
        assertEquals("请上传头像", AppHost.toast());
    }
}
