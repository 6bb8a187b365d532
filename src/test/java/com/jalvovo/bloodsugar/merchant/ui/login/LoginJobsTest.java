/*
 * Each test starts the server through AppHost, drives the app's startup or login, and checks which
 * screen opens next or which toast appears. A launch of ShowActivity goes to LoginActivity with no
 * saved account and to MainActivity with one. Four seeded phones log in to four different screens.
 * Four kinds of bad input each give their own toast.
 */
package com.jalvovo.bloodsugar.merchant.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.CertificateCenterActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.CertificateFailureActivity;
import com.jalvovo.bloodsugar.merchant.ui.register.activity.SetInfoActivity;
import com.jalvovo.bloodsugar.merchant.ui.show.ShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start and log in, against the stand-in server's seeded accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts against a freshly started server.
        AppHost.startServer();
    }

    @Test
    public void startWithoutSavedAccountShowsLogin() {
        AppHost.launch(ShowActivity.class);
        assertTrue(AppHost.next() instanceof LoginActivity);
    }

    @Test
    public void startWithSavedAccountLogsIn() {
        // The password is saved as the md5 of the plain text, not as the plain text itself.
        AppHost.saveAccount("13800000001", com.jalvovo.bloodsugar.merchant.utils.UrlUtils.md5("123456"));
        AppHost.launch(ShowActivity.class);
        assertTrue(AppHost.next() instanceof MainActivity);
    }

    @Test
    public void loginLandsOnTheScreenOfEachAuditStatus() {
        // The phones and screens arrays are parallel and must keep the same length and order; for
        // example, the second phone must land on SetInfoActivity.
        String[] phones = {"13800000001", "13800000002", "13800000003", "13800000004"};
        Class<?>[] screens = {MainActivity.class, SetInfoActivity.class, CertificateCenterActivity.class,
                CertificateFailureActivity.class};
        for (int i = 0; i < phones.length; i++) {
            AppHost.login(phones[i], "123456");
            Intent next = AppHost.nextIntent();
            // The phone is the assertion message, so a failure names the account that reached the
            // wrong screen.
            assertEquals(phones[i], screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void wrongInputIsRefusedWithTheCodesMessage() {
        // The checks follow the rules from first to last: an empty phone, a five-digit phone, a
        // five-character password, then a well-formed but wrong password. Each check reads the
        // latest toast.
        AppHost.login("", "123456");
        assertEquals("请输入手机号码", AppHost.toast());
        AppHost.login("12345", "123456");
        assertEquals("手机号码不正确", AppHost.toast());
        AppHost.login("13800000001", "12345");
        assertEquals("密码长度为6-16位数字或字母", AppHost.toast());
        AppHost.login("13800000001", "654321");
        assertEquals("密码错误", AppHost.toast());
    }
}
