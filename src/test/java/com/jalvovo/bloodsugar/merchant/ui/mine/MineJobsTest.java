/*
 * Drives the doctor app's "mine" tab end to end under Robolectric. Each test logs in through
 * AppHost, clicks through the screens, and checks the texts, toasts, popups and started intents,
 * and sometimes what the server side stored. The static helpers follow one pattern that the tests
 * rely on: act on a view, then idle the main looper or wait with until, so that posted work and
 * background tasks finish before results are read. Dates are picked relative to today, so the
 * expected values hold on any run day. Several helpers are public or package-visible and are
 * reused by the bank and article tests.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine;

import static com.jalvovo.bloodsugar.merchant.AppHost.click;
import static com.jalvovo.bloodsugar.merchant.AppHost.next;
import static com.jalvovo.bloodsugar.merchant.AppHost.nextIntent;
import static com.jalvovo.bloodsugar.merchant.AppHost.texts;
import static com.jalvovo.bloodsugar.merchant.AppHost.toast;
import static com.jalvovo.bloodsugar.merchant.AppHost.type;
import static com.jalvovo.bloodsugar.merchant.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.bank.BillDoubtActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.bank.MyIncomeActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.SetInfoTwoActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.UpdateSetInfoActivity;
import com.jalvovo.bloodsugar.merchant.view.AbWheelView;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

/** The "mine" tab, from doctor 1001's MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /** Doctor 1001 logged in, on the "mine" tab. */
    public static MainActivity mine() {
        // Logging in lands on MainActivity, and the tab button switches it to the mine tab, so
        // callers can click the tab's rows straight away.
        MainActivity main = AppHost.loginDoctor();
        click(main, R.id.btn_mine);
        return main;
    }

    /**
     * Returns the popup most recently shown anywhere in the application. Callers that expect a
     * popup to appear asynchronously wait for it to be non-null and showing first, as the version
     * tests do.
     */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The message of the latest popup. */
    public static String popupText() {
        // Expects the latest popup's layout to hold a tv_content text view; a popup without one
        // makes findViewById return null, and the cast line then throws.
        return ((TextView) popup().getContentView().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Clicks the view and returns the toast that this click brings. */
    public static String clickToast(Activity a, int id) {
        // Clearing the recorded toasts first means the toast read after the click comes from this
        // click and not from an earlier step of the test.
        ShadowToast.reset();
        click(a, id);
        return toast();
    }

    /**
     * Works only for views that are TextViews; any other view type makes the cast throw
     * ClassCastException.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Shifts today's date by a signed number of days, with month and year rolling over as needed;
     * an argument of -30 gives the day thirty days back.
     */
    static Calendar fromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** Picks the date days from today in the date popup that the view opens. */
    static void pickDate(Activity a, int id, int days) {
        Calendar c = fromToday(days);
        click(a, id);
        // The wheels take indexes, not values. The year wheel gets the year minus 1990, the month
        // wheel gets Calendar's zero-based month, and the day wheel gets the day minus one. So a
        // day ten years after 1990, in March, on the 5th gives items 10, 2 and 4.
        View v = popup().getContentView();
        ((AbWheelView) v.findViewById(R.id.wheelView1)).setCurrentItem(c.get(Calendar.YEAR) - 1990);
        ((AbWheelView) v.findViewById(R.id.wheelView2)).setCurrentItem(c.get(Calendar.MONTH));
        ((AbWheelView) v.findViewById(R.id.wheelView3)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        // Only pressing OK applies the picked date, so the screen's own checks, such as start
        // later than end, run at this point.
        press(v, R.id.button_ok);
    }

    /** The rows of the activity's pull-down list (without its header and footer). */
    public static int rows(Activity a) {
        // The adapter also counts the list's header and footer, so 17 adapter items means 15 rows.
        return ((PullDownView) a.findViewById(R.id.list)).getListView().getAdapter().getCount() - 2;
    }

    public static void press(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so callers can read the result
        // right after press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's background tasks are done and their results handled. */
    static void tasksDone() {
        // An active count of zero means no AsyncTask is still running. AsyncTask delivers its
        // results on the main thread, so the looper is idled afterwards to let those results reach
        // the views.
        until(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editMyProfileWithANewAvatar() throws Exception {
        MainActivity main = mine();
        // The profile header and the bank-card line arrive from the server after the tab opens, so
        // both are waited for.
        assertTrue(until(() -> texts(main).contains("王明\n主治医师\n北京协和医院") && texts(main).contains("未绑定银行卡")));
        click(main, R.id.mine_title_layout);
        UpdateSetInfoActivity info = next();
        assertTrue(until(() -> text(info, R.id.email).equals("wangming@example.com")));

        click(info, R.id.rl_perfectinfo);
        SetInfoTwoActivity two = next();
        // The extra-info screen saves and toasts when its next button is clicked, then finishes
        // with result code 20.
        assertEquals("资料修改成功", clickToast(two, R.id.setInfoNext));
        assertEquals(20, shadowOf(two).getResultCode());

        // The avatar row opens a choice popup, and its cancleButton leads to the gallery. The
        // gallery pick comes back as a content URI, a crop is then started, and the cropped bitmap
        // comes back in the "data" extra.
        click(info, R.id.rl_heard);
        press(popup().getContentView(), R.id.cancleButton);
        shadowOf(info).receiveResult(nextIntent(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        shadowOf(info).receiveResult(nextIntent(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        // The avatar is uploaded in a background task; without this wait, the saved head portrait
        // could still be the old one.
        tasksDone();
        // The doctor is already certified, so the name row refuses edits with a toast and its
        // field is not a text editor.
        assertEquals("您已通过资质认证\n不允许修改此信息", clickToast(info, R.id.rl_name));
        assertFalse(info.findViewById(R.id.et_name).onCheckIsTextEditor());
        // An address whose domain has no dot is refused before anything is saved; the full address
        // typed next is then saved.
        type(info, R.id.email, "wm@example");
        assertEquals("邮箱格式不正确", clickToast(info, R.id.setInfoNext));
        type(info, R.id.email, "wm@example.org");
        assertEquals("资料修改成功", clickToast(info, R.id.setInfoNext));
        // Reads the profile back through the service, checking what was stored rather than what
        // the screen shows.
        SetInfoDto saved = (SetInfoDto) GuiceContainer.get(LoginService.class).onSelectByInfo("1001").obj;
        assertEquals("wm@example.org", saved.getEmail());
        assertTrue(saved.getHeadPortrait(), saved.getHeadPortrait().matches("http://.*/upload/img/\\d+\\.jpg"));
    }

    @Test
    public void patientStatisticsByAreaAndPeriod() {
        MainActivity main = mine();
        click(main, R.id.btn_patient_count);
        PatientCountActivity count = next();
        assertTrue(until(() -> text(count, R.id.tv_count).equals("6")
                && texts(count).contains("北京市\n2\n上海市\n2\n广东省\n1\n浙江省\n1")));
        // A start 30 days back with an end 40 days back puts the start after the end, which is
        // refused; moving the end to today then narrows the count to 2 patients.
        pickDate(count, R.id.tv_start_time, -30);
        pickDate(count, R.id.tv_end_time, -40);
        assertEquals("开始时间不能大于结束时间", toast());
        pickDate(count, R.id.tv_end_time, 0);
        assertTrue(until(() -> text(count, R.id.tv_count).equals("2") && texts(count).contains("上海市\n1\n浙江省\n1\n")));
    }

    @Test
    public void myIncomeByPeriodPageByPage() {
        MainActivity main = AppHost.loginDoctor(seed -> { // 16 more in the period: two pages
            for (int i = 0; i < 16; i++) {
                // The minutes run from 10 to 25, giving the sixteen entries distinct times on the
                // same day, 45 days back, inside the period picked below.
                seed.withArray("profits").addObject().put("userId", "1001").put("profitType", "2").put("money", "10.00")
                        .put("entryTime", "@-45 10:" + (10 + i));
            }
        });
        click(main, R.id.btn_mine);
        click(main, R.id.rl_income);
        MyIncomeActivity income = next();
        assertTrue(until(() -> text(income, R.id.myincome_money).equals("520.00")));
        pickDate(income, R.id.tv_start_time, -60);
        pickDate(income, R.id.tv_end_time, -30);
        // The month field shows the end date formatted as %tF, that is yyyy-MM-dd, and the first
        // page holds 15 rows.
        assertTrue(until(() -> text(income, R.id.month).equals(String.format("%tF", fromToday(-30))) && rows(income) == 15));
        String monthTotal = text(income, R.id.money);
        // Loading the next page takes the list from 15 to 19 rows, while the total shown for the
        // period must not change with paging.
        income.onMore();
        assertTrue(until(() -> rows(income) == 19));
        assertEquals(monthTotal, text(income, R.id.money));
    }

    @Test
    public void askAboutABill() {
        MainActivity main = mine();
        click(main, R.id.rl_income);
        click(next(), R.id.myincome_query_image);
        BillDoubtActivity bill = next();
        // Each submit checks one field, in this order: bill date, content, phone present, phone
        // format. Only after all four pass is the doubt sent and the screen finished.
        assertEquals("请选择账单时间", clickToast(bill, R.id.btnsubmitBt));
        pickDate(bill, R.id.dilldoubt_time_rl, -3);
        assertEquals("请输入疑义内容", clickToast(bill, R.id.btnsubmitBt));
        type(bill, R.id.billcontent, "3天前的收益少了20元");
        assertEquals("请输入手机号码", clickToast(bill, R.id.btnsubmitBt));
        type(bill, R.id.billdout_phone, "1380000");
        assertEquals("手机号码格式不正确", clickToast(bill, R.id.btnsubmitBt));
        type(bill, R.id.billdout_phone, "13800000001");
        assertEquals("账单疑义提交成功", clickToast(bill, R.id.btnsubmitBt));
        assertTrue(bill.isFinishing());
    }

    @Test
    public void changeMyPasswordThenLogInWithIt() {
        MainActivity main = mine();
        click(main, R.id.rl_updatepwd);
        UpdatePwdActivity pwd = next();
        // The account line shows the phone number of the logged-in doctor.
        assertEquals("账号：13800000001", text(pwd, R.id.update_phone));
        type(pwd, R.id.mPwd, "123456");
        type(pwd, R.id.newPwd, "abc12345");
        type(pwd, R.id.enterNewPwd, "abc12345");
        assertEquals("密码修改成功", clickToast(pwd, R.id.update_pwd_bt));
        // Reaching MainActivity by logging in with the new password shows that the change was
        // stored.
        AppHost.login("13800000001", "abc12345");
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void passwordChangeRefusesWrongInput() {
        MainActivity main = mine();
        click(main, R.id.rl_updatepwd);
        UpdatePwdActivity pwd = next();
        // Each row holds the old password, the new one, its confirmation and the expected toast.
        // All three fields are retyped for every row, so no row inherits an earlier value. The
        // length row uses 5 characters, below the 6-16 range. The last row is well formed but has
        // a wrong old password.
        String[][] cases = {
                {"", "abc12345", "abc12345", "原密码不能为空"},
                {"123456", "abc12345", "", "新密码不能为空"},
                {"123456", "abc12", "abc12", "密码长度为6-16位数字或字母"},
                {"123456", "abc12345", "abc12346", "两次密码输入不正确"},
                {"654321", "abc12345", "abc12345", "原密码错误"}};
        for (String[] c : cases) {
            type(pwd, R.id.mPwd, c[0]);
            type(pwd, R.id.newPwd, c[1]);
            type(pwd, R.id.enterNewPwd, c[2]);
            assertEquals(c[3], clickToast(pwd, R.id.update_pwd_bt));
        }
    }

    /** Doctor 1001 logged in against a stand-in whose newest version has this number and lock. */
    static MainActivity loginWithVersion(String vernum, String islock) {
        // get returns a JsonNode, which has no put method, so the first version entry is cast to
        // ObjectNode before it is changed.
        return AppHost.loginDoctor(seed -> ((ObjectNode) seed.get("version").get(0)).put("vernum", vernum).put("islock", islock));
    }

    @Test
    public void checkForANewVersionAndDownloadIt() {
        // External storage is reported as mounted so that the download can be written under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = mine();
        click(main, R.id.rl_upgrade);
        assertTrue(until(() -> popup() != null && popup().isShowing()));
        assertEquals("发现新版本，是否立即更新？", popupText());
        // Confirming downloads the package, then starts an ACTION_VIEW intent on the saved file;
        // the 22-byte length checks that the whole file was written.
        press(popup().getContentView(), R.id.btn_submit);
        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/merchant-2.0.apk");
        assertEquals("file://" + apk, install.getData().toString());
        assertEquals(22, apk.length());
    }

    @Test
    public void versionCheckWithoutUpdateOrForced() throws Exception {
        // A newest version of "1" counts as current, so the check only shows a toast.
        MainActivity main = loginWithVersion("1", "1");
        click(main, R.id.btn_mine);
        assertEquals("当前已是最新版本", clickToast(main, R.id.rl_upgrade));

        // With version "2" and islock "2", the popup appears right after login without any tap,
        // and its cancel button is hidden.
        loginWithVersion("2", "2");
        assertTrue(until(() -> popup() != null && popup().isShowing()));
        assertEquals("检测到新版本，请您更新!", popupText());
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void callCustomerService() {
        MainActivity main = mine();
        click(main, R.id.rl_about);
        AboutActivity about = next();
        click(about, R.id.btnKF);
        assertEquals("客服电话：4000123456", popupText());
        // Confirming the number popup starts a direct ACTION_CALL with a tel: URI rather than
        // opening the dialer.
        press(popup().getContentView(), R.id.btn_submit);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000123456", call.getDataString());
    }

    @Test
    public void readTheServiceAgreement() {
        MainActivity main = mine();
        click(main, R.id.rl_about);
        click(next(), R.id.btnFW);
        // The about screen's service button opens a screen with a title and a WebView; it is
        // checked by its title and by the page the WebView loaded.
        Activity protocol = next();
        assertEquals("服务协议", text(protocol, R.id.mTitle));
        WebView web = protocol.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ut_provision.html"));
    }
}
