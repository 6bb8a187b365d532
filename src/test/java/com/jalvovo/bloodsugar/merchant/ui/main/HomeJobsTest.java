/*
 * Each test logs the doctor in with AppHost.loginDoctor, then acts on MainActivity with clicks,
 * back presses or a broadcast, and waits for asynchronous results with AppHost.until. The static
 * helpers find the loaded notice cards in the PullDownView's list, find a card's list position by
 * its card type, tap it, and walk the view tree to collect every view with a given id. The doctor
 * card gallery needs that tree walk because it can hold several views with the same id. The QR
 * test decodes the card's bitmap with ZXing, and the push test captures System.out to see the
 * registration call.
 */
package com.jalvovo.bloodsugar.merchant.ui.main;

import static com.jalvovo.bloodsugar.merchant.AppHost.click;
import static com.jalvovo.bloodsugar.merchant.AppHost.texts;
import static com.jalvovo.bloodsugar.merchant.AppHost.toast;
import static com.jalvovo.bloodsugar.merchant.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCard;
import com.jalvovo.bloodsugar.merchant.ui.consult.ConsultListActivity;
import com.jalvovo.bloodsugar.merchant.ui.consultation.ConsultationHistoryActivity;
import com.jalvovo.bloodsugar.merchant.ui.engage.EngageActivity;
import com.jalvovo.bloodsugar.merchant.ui.login.LoginActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.bank.AddBankActivity;
import com.jalvovo.bloodsugar.merchant.ui.show.ShowActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.activity.UrineMainActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The home tab, the doctor card, free or busy, logout, quitting and the push receiver, from doctor 1001's MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The home notice cards, once loaded. */
    public static ListView cards(Activity main) {
        // Waits until the list holds more than two items before returning it. The result of until
        // is ignored here, so a list that never loads is still returned after the wait.
        ListView list = ((PullDownView) main.findViewById(R.id.list)).getListView();
        until(() -> list.getCount() > 2);
        return list;
    }

    /** The list position of the home card of this type. */
    static int card(ListView list, String type) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            // Items that are not queryDoctCard are skipped. The first card with a matching type
            // wins, so any later duplicate is never returned.
            if (o instanceof queryDoctCard && type.equals(((queryDoctCard) o).getCardType())) {
                return i;
            }
        }
        // A missing type fails the test at once instead of returning an index that later calls
        // would misuse.
        throw new AssertionError("no card " + type);
    }

    /** Taps the home card of this type. */
    public static void tap(ListView list, String type) {
        int i = card(list, type);
        // getChildAt takes an on-screen index, so the list position is shifted by the first
        // visible position; for example, position 5 with first visible 3 is child 2.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
        // The condition is never true, so this simply lets the full 300 wait pass while the tap's
        // follow-up work runs.
        until(() -> false, 300);
    }

    /** The views with this id in the view tree (e.g. both pages of the doctor card gallery). */
    static List<View> all(View v, int id, List<View> found) {
        // A depth-first, pre-order walk, so matches are added in tree order. The same list is
        // appended to and returned at every level.
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
        return found;
    }

    static TextView stateLabel(MainActivity main) {
        // The first tv_state in tree order is used, which is the first gallery page's label.
        return (TextView) all(main.findViewById(R.id.image_wall_gallery), R.id.tv_state, new ArrayList<View>()).get(0);
    }

    @Test
    public void quitTakesTwoBackPresses() {
        MainActivity main = AppHost.loginDoctor();
        // The first back press only shows the toast and leaves the activity running; the second
        // press finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsTheAccountAndTheNextStartShowsLogin() {
        MainActivity main = AppHost.loginDoctor();
        click(main, R.id.btn_mine);
        click(main, R.id.exit_bt);
        // The logout confirmation is a PopupWindow, so it is taken from Robolectric's record of
        // the latest popup rather than from the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_submit).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Both the phone and the user id in Configure must be null after logout; with them
        // cleared, the next ShowActivity launch goes to login.
        assertNull(GuiceContainer.get(Configure.class).getUserPhone());
        assertNull(GuiceContainer.get(Configure.class).getUserId());
        AppHost.launch(ShowActivity.class);
        assertTrue(AppHost.next() instanceof LoginActivity);
    }

    @Test
    public void homeCardsShowUnreadCountsAndOpenTheirScreens() {
        MainActivity main = AppHost.loginDoctor();
        ListView list = cards(main);
        assertTrue(texts(main).contains("关怀提醒\n患者张伟近3天血糖偏高，请及时关注\n"));
        // The badge is read from the card's on-screen row, offset by the first visible position as
        // in tap.
        View care = list.getChildAt(card(list, "1") - list.getFirstVisiblePosition());
        assertEquals("2", ((TextView) care.findViewById(R.id.text_number)).getText().toString());
        tap(list, "1"); // marked read, the list reloads with the next unread care notice
        assertTrue(until(() -> texts(main).contains("关怀提醒\n患者李娜已连续7天记录血糖\n")));
        assertEquals("1", ((TextView) list.getChildAt(card(list, "1") - list.getFirstVisiblePosition())
                .findViewById(R.id.text_number)).getText().toString());
        // Each row holds a card type, the screen it must open, and the expected "type" extra. A
        // null means the intent carries no such extra, and assertEquals(null, null) passes.
        Object[][] opens = {{"2", ConsultListActivity.class, null}, {"3", EngageActivity.class, "3"},
                {"4", UrineMainActivity.class, "4"}, {"5", AddBankActivity.class, null},
                {"6", ConsultationHistoryActivity.class, "6"}};
        for (Object[] o : opens) {
            tap(list, (String) o[0]);
            Intent next = AppHost.nextIntent();
            assertEquals(((Class<?>) o[1]).getName(), next.getComponent().getClassName());
            assertEquals(o[2], next.getStringExtra("type"));
        }
    }

    @Test
    public void doctorCardShowsMyCodeAndAQrCodeOfIt() throws Exception {
        MainActivity main = AppHost.loginDoctor();
        // The QR image is read only after the card's text has appeared.
        assertTrue(until(() -> texts(main).contains("王明\n患者数：6\n有空\nNO.880001\n")));
        ImageView qr = (ImageView) all(main.findViewById(R.id.image_wall_gallery), R.id.doctor_wei_ma,
                new ArrayList<View>()).get(0);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills px row by row with a stride equal to the width, which is the packed ARGB
        // layout RGBLuminanceSource takes.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white. decode throws when no code is
        // found, and the throws clause lets that exception fail the test.
        String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The payload is a JSON text with the doctor's id, doctor code and user type.
        assertEquals("{\"doctId\":11,\"doctCode\":880001,\"userType\":5}", code);
    }

    @Test
    public void switchBetweenFreeAndBusyAndKeepTheStateWhenTheCallFails() {
        MainActivity main = AppHost.loginDoctor();
        // This result is not asserted; the click below relies on the label having loaded.
        until(() -> "有空".equals(stateLabel(main).getText().toString()));
        stateLabel(main).performClick();
        assertTrue(until(() -> "忙碌中".equals(stateLabel(main).getText().toString())));
        click(main, R.id.btn_patient_consult); // reloads the card from the server
        // Waits the full 1000 so the reload can finish before the label is checked again.
        until(() -> false, 1000);
        assertEquals("忙碌中", stateLabel(main).getText().toString());
        // With the server stopped, the next toggle fails, and the label must keep its previous
        // state.
        AppHost.server.stop();
        stateLabel(main).performClick();
        assertEquals("网络异常", toast());
        assertEquals("忙碌中", stateLabel(main).getText().toString());
    }

    @Test
    public void pushRegistrationReachesTheServerAndMessagesReachTheHomeScreen() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The tee still writes to the console while capturing into log. Autoflush is on so each
        // line reaches log at once for the polling check.
        System.setOut(new PrintStream(new TeeOutputStream(out, log), true));
        MainActivity main;
        try {
            main = AppHost.loginDoctor();
            String id = JPushInterface.getRegistrationID(main);
            assertTrue(until(() -> log.toString().contains("sysUserService.Registration {")
                    && log.toString().contains("\"utUdid\":\"" + id + "\"")));
        } finally {
            // System.out is restored even if login or the wait fails, so later output is not
            // captured into log.
            System.setOut(out);
        }
        // The intent copies the form of JPush's message broadcast: its action, the app package, a
        // category equal to the package name, and the message as an extra.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(main.getPackageName())
                .addCategory(main.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "医生，我头晕");
        main.sendBroadcast(push);
        // Runs the queued receiver work on the main looper before the recorded broadcasts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = null;
        // Keeps the last matching broadcast. If none matches, shown stays null and the assertion
        // below throws NullPointerException.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            shown = MainActivity.MESSAGE_RECEIVED_ACTION.equals(i.getAction()) ? i : shown;
        }
        assertEquals("医生，我头晕", shown.getStringExtra(MainActivity.KEY_MESSAGE));
    }
}
