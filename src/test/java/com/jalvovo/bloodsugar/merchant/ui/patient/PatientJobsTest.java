/*
 * Drives one patient's screens in Robolectric the way a doctor would. Each test logs in through
 * AppHost and opens the patient from the trends feed with openPatient, then taps views and checks
 * the next Intent, the shown text, toasts or popups. The static helpers at the bottom read the
 * app's lists and popups; rows and clickRow both shift by the header count, so row 0 is always the
 * first data row. Popups are read from the application's Robolectric shadow as the latest window,
 * so detailMenu, pickDate and popup() must run right after the tap that opens theirs. Some tests
 * also check the server or the local fz table directly.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.db.DBFactory;
import com.jalvovo.bloodsugar.merchant.db.dao.FzDao;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.NormalDataDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientDetailTop;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.PatientManagerFulpsLookActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.FzOkPopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.popup.FzPopup;
import com.jalvovo.bloodsugar.merchant.ui.urine.activity.HealthUrineFinallyActivity;
import com.jalvovo.bloodsugar.merchant.view.AbWheelView;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** One patient's screens, reached from the trends feed of doctor 1001 (patient 2001 张伟). */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

    /**
     * Walks the parallel arrays types and screens together: for each card type it finds the first
     * card of that type among the detail's rows, taps it and checks the started screen and its
     * extras. Every listed type must appear among the detail's cards for the search to stop.
     */
    @Test
    public void detailShowsTheHeaderAndOpensEachCardsScreen() {
        PatientDetailActivity detail = openPatient("张伟");
        assertEquals("严重", text(detail, R.id.tv_disease_gegree));
        assertEquals("25", text(detail, R.id.tv_service_day));
        int[] types = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x0A, 0x24};
        Class<?>[] screens = {CardSugerActivity.class, CardPressuerActivity.class, FoodInputActivity.class,
                CardSportActivity.class, PatientNormalActivity.class, CarWeightActivity.class,
                HealthUrineFinallyActivity.class, CardHemoglobinActivity.class};
        List<Object> cards = rows(detail);
        for (int i = 0; i < types.length; i++) {
            int at = 0;
            while (((MainDto) cards.get(at)).getCardType() != types[i]) {
                at++;
            }
            MainDto card = (MainDto) cards.get(at);
            clickRow(detail, at);
            // Only the started Intent is checked here; the screen it names is not driven further.
            Intent next = AppHost.nextIntent();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The urine screen is keyed by the tapped card's record id, every other screen by the
            // patient id 2001.
            if (types[i] == 0x0A) {
                assertEquals(card.getDataId(), next.getStringExtra("id"));
            } else {
                assertEquals("2001", next.getStringExtra("userId"));
            }
            // Food and sport also carry the card's entry time.
            if (types[i] == 0x03 || types[i] == 0x04) {
                assertEquals(card.getEntryTime(), next.getStringExtra("time"));
            }
            // For these four types the tapped card must be the MainDto held by the
            // ActivitiesManager singleton.
            if (types[i] == 0x01 || types[i] == 0x02 || types[i] == 0x06 || types[i] == 0x24) {
                assertEquals(card, ActivitiesManager.getInstance().getMainDto());
            }
        }
    }

    /**
     * Opens the profile from the detail's top-right icon, checks the name extra, then launches
     * that Intent. The second half starts the profile screen directly for patient 2006, who has no
     * profile, and expects the prompt toast instead of details.
     */
    @Test
    public void profileShowsThePatientsDetailsOrAsksToCompleteThem() {
        PatientDetailActivity detail = openPatient("张伟");
        AppHost.click(detail, R.id.iv_right);
        Intent intent = AppHost.nextIntent();
        assertEquals("张伟", intent.getStringExtra("name"));
        Activity info = AppHost.launch(intent);
        // Waiting on one field first lets the profile load before all texts are read at once.
        assertTrue(AppHost.until(() -> AppHost.texts(info).contains("1962-05-12")));
        String shown = AppHost.texts(info);
        assertTrue(shown, shown.contains("2型糖尿病") && shown.contains("172") && shown.contains("高血压,高血脂"));

        // 2006 has no records (no card in the feed) and no profile: reached from the patient list
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PatientInfoActivity.class).putExtra("userId", "2006"));
        assertEquals("该患者暂未完善个人资料", AppHost.toast());
    }

    /**
     * Changes the degree through its popup, then checks three places: the detail's label, the
     * value stored on the server and the patient's row in the trends feed. With the server
     * stopped, a second change must fail with the network toast and leave the label as it was.
     */
    @Test
    public void diseaseDegreeIsSavedAndTheFeedReloadsOrTheOldOneComesBack() {
        MainActivity main = AppHost.loginDoctor();
        PatientDetailActivity detail = openPatient(main, "张伟");
        AppHost.click(detail, R.id.tv_disease_gegree);
        popup().findViewById(R.id.trends_disease_gegree_3).performClick();
        assertTrue(AppHost.until(() -> "轻度".equals(text(detail, R.id.tv_disease_gegree))));
        assertTrue(AppHost.until(() -> "3".equals(degreeOnServer("2001"))));

        // The feed fragment is looked up by tag on the same MainActivity that opened the detail,
        // which is why this test keeps main instead of using the one-argument openPatient.
        ListView feed = list(main.getSupportFragmentManager().findFragmentByTag("patientTrendsFragment").getView());
        assertTrue(AppHost.until(() -> { // the "update" broadcast reloads the feed
            for (Object c : rows(feed)) {
                // Only the patient's first row in the feed decides the result.
                if ("张伟".equals(((MainDto) c).getUserName())) {
                    return "3".equals(((MainDto) c).getDiseaseDegree());
                }
            }
            return false;
        }));

        // Everything after this point runs without the server, so it has to come last in the test.
        AppHost.server.stop(); // a failed change puts the old degree back
        AppHost.click(detail, R.id.tv_disease_gegree);
        popup().findViewById(R.id.trends_disease_gegree_2).performClick();
        assertEquals("网络异常，请稍后重试", AppHost.toast());
        // No wait here: the old label must already be back when the toast is read.
        assertEquals("轻度", text(detail, R.id.tv_disease_gegree));
    }

    /**
     * Picks a time on the reminder popup, sends it, and expects the success popup and a row in the
     * local fz table; opening the entry again the same day goes straight to the success popup.
     */
    @Test
    public void returnVisitReminderIsSentOnceADay() {
        PatientDetailActivity detail = openPatient("张伟");
        View fz = detailMenu(detail, R.id.tv_fz);
        assertTrue(popupWindow() instanceof FzPopup);
        // Tapping ll_et opens the wheels; the first btn_send tap writes the chosen time into the
        // time field and the second one sends.
        fz.findViewById(R.id.ll_et).performClick();
        ((AbWheelView) fz.findViewById(R.id.wheelView1)).setCurrentItem(1); // next year
        fz.findViewById(R.id.btn_send).performClick();
        String chosen = ((TextView) fz.findViewById(R.id.time)).getText().toString();
        // With item 1 on the year wheel, the chosen text must start with the current year plus one
        // followed by the year character.
        assertTrue(chosen, chosen.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "年"));
        fz.findViewById(R.id.btn_send).performClick();
        assertTrue(AppHost.until(() -> popupWindow() instanceof FzOkPopup && popupWindow().isShowing()));
        assertTrue(new FzDao().isFz("2001"));

        // Dismissed so the isShowing check below can only pass for a popup opened by the second
        // tap.
        popupWindow().dismiss();
        detailMenu(detail, R.id.tv_fz); // the same day: only "sent" is shown
        assertTrue(popupWindow() instanceof FzOkPopup && popupWindow().isShowing());
    }

    @Test
    public void reminderNeedsAChosenTimeLaterThanNow() {
        PatientDetailActivity detail = openPatient("张伟");
        View fz = detailMenu(detail, R.id.tv_fz);
        fz.findViewById(R.id.btn_send).performClick(); // no time chosen: nothing happens
        // settle lets pending work run, so a late popup change or toast would be caught by the
        // checks below.
        AppHost.settle();
        assertTrue(popupWindow().isShowing());
        assertNull(ShadowToast.getLatestToast());

        fz.findViewById(R.id.ll_et).performClick(); // the wheels start at now
        fz.findViewById(R.id.btn_send).performClick();
        fz.findViewById(R.id.btn_send).performClick();
        // Left at now, the wheels give a time that is not later than now, so the send is refused
        // and nothing is stored.
        assertEquals("复诊时间必须晚于当前时间", AppHost.toast());
        assertFalse(new FzDao().isFz("2001"));
    }

    /**
     * Checks FzDao straight on the database: a stored reminder counts only for the same patient,
     * the same doctor and the same day.
     */
    @Test
    public void onceADayRuleOnTheLocalFzTable() {
        AppHost.loginDoctor();
        FzDao fz = new FzDao();
        assertFalse(fz.isFz("2001"));
        fz.add("2001");
        assertTrue(fz.isFz("2001"));
        assertFalse(fz.isFz("2002"));
        // Moving send_time back by one is enough for isFz to treat the row as sent another day.
        DBFactory.getDB().execSQL("update fz set send_time = send_time - 1");
        assertFalse(fz.isFz("2001")); // sent another day
        fz.add("2001");
        assertTrue(fz.isFz("2001"));
        // The logged-in doctor is 1001, so a row of doctor 1005 does not count.
        DBFactory.getDB().execSQL("update fz set doctor_id = '1005'");
        assertFalse(fz.isFz("2001")); // sent by another doctor
    }

    /**
     * Loads the patient's daily records, narrows them to the sugar type, then to a two-day range,
     * and checks that a start date after the end is refused without changing the list.
     */
    @Test
    public void dailyRecordsFilterByTypeAndDateRange() {
        PatientDetailActivity detail = openPatient("张伟");
        detailMenu(detail, R.id.tv_patient_normal);
        PatientNormalActivity normal = AppHost.next();
        // 30 rows is every record of all types before any filter is applied.
        assertTrue(AppHost.until(() -> rows(normal).size() == 30));

        AppHost.click(normal, R.id.tvRests);
        popup().findViewById(R.id.tv_suger).performClick();
        // types lists the distinct record types shown, so List.of(1) means every row is of type 1.
        assertTrue(AppHost.until(() -> "血糖".equals(text(normal, R.id.tvRests)) && types(normal).equals(List.of(1))));

        pickDate(normal, R.id.tv_start_time, -3);
        pickDate(normal, R.id.tv_end_time, -2);
        assertTrue(AppHost.until(() -> rows(normal).size() == 8)); // 4 readings a day, both days included
        for (Object r : rows(normal)) {
            // The first 10 characters of a record time are its yyyy-MM-dd day, the same form day()
            // returns.
            String day = ((NormalDataDto) r).getTime().substring(0, 10);
            assertTrue(day, day.equals(day(-3)) || day.equals(day(-2)));
        }

        pickDate(normal, R.id.tv_start_time, -1); // after the end
        assertEquals("开始时间不能大于结束时间", AppHost.toast());
        AppHost.settle();
        // The refused start date leaves the earlier 8 rows in place.
        assertEquals(8, rows(normal).size());
    }

    /**
     * For each filter entry it filters the list, opens the first row and waits for each expected
     * text on the record's screen; filters, the derived type and shown are matched by index.
     */
    @Test
    public void eachDailyRecordOpensItsDetail() {
        PatientDetailActivity detail = openPatient("张伟");
        detailMenu(detail, R.id.tv_patient_normal);
        PatientNormalActivity normal = AppHost.next();
        int[] filters = {R.id.tv_suger, R.id.tv_pressure, R.id.tv_food, R.id.tv_sleep, R.id.tv_weight, R.id.tv_other,
                R.id.tv_hemoglobin};
        String[] shown = {"睡前血糖|9.3mmol/l|8.0mmol/l", "148/96", "晚餐热量摄入|379kcal",
                "睡眠时长|6.5h|5.5-7h|睡眠不足", "BMI|26.4kg/m²|过重", "体温|36.8℃|便秘|3天", "糖化血红蛋白|7.2%|4.0-6.5%"};
        for (int i = 0; i < filters.length; i++) {
            AppHost.click(normal, R.id.tvRests);
            popup().findViewById(filters[i]).performClick();
            // Filter index to record type: the last filter (tv_hemoglobin) is type 11, the rest
            // come from the array, e.g. i = 3 (tv_sleep) gives 5 and i = 4 (tv_weight) gives 6.
            final int type = i == 6 ? 11 : new int[] {1, 2, 3, 5, 6, 9}[i];
            assertTrue(AppHost.until(() -> types(normal).equals(List.of(type))));
            clickRow(normal, 0);
            Activity look = AppHost.next();
            // Each piece between the bars is waited for on its own, so the pieces may appear
            // anywhere in the screen's texts.
            for (String part : shown[i].split("\\|")) {
                assertTrue(look.getClass().getSimpleName() + " " + part,
                        AppHost.until(() -> AppHost.texts(look).contains(part)));
            }
        }
    }

    /**
     * Opens the follow-up list and checks that tapping its one row starts the look screen with a
     * URL carrying the patient and follow-up ids.
     */
    @Test
    public void followUpHistoryOpensTheFilledForm() {
        PatientDetailActivity detail = openPatient("张伟");
        detailMenu(detail, R.id.tv_patient_flup);
        Activity history = AppHost.next();
        assertTrue(AppHost.until(() -> rows(history).size() == 1)); // only the filled one (f1)
        clickRow(history, 0);
        Intent look = AppHost.nextIntent();
        assertEquals(PatientManagerFulpsLookActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getStringExtra("url").endsWith("result.jsp?userId=2001&flupId=f1"));
    }

    /**
     * Logs a doctor in and opens the named patient from that session's main screen.
     */
    public static PatientDetailActivity openPatient(String name) {
        return openPatient(AppHost.loginDoctor(), name);
    }

    /** Taps the trends tab and the patient's newest card, as the doctor would. */
    public static PatientDetailActivity openPatient(MainActivity main, String name) {
        AppHost.click(main, R.id.btn_patient_trends);
        ListView feed = list(main.getSupportFragmentManager().findFragmentByTag("patientTrendsFragment").getView());
        // Waits for the feed to load before searching; the named patient must have a card there
        // for the search loop to stop.
        assertTrue(AppHost.until(() -> rows(feed).size() > 0));
        List<Object> cards = rows(feed);
        int at = 0;
        while (!name.equals(((MainDto) cards.get(at)).getUserName())) {
            at++;
        }
        // performItemClick positions include the list's header views, so the header count is
        // added.
        feed.performItemClick(null, at + feed.getHeaderViewsCount(), 0);
        PatientDetailActivity detail = AppHost.next();
        // Returns only once the detail shows the patient's name and has loaded at least one card.
        assertTrue(AppHost.until(() -> name.equals(text(detail, R.id.tv_name)) && rows(detail).size() > 0));
        return detail;
    }

    /** Opens the detail's menu (ivRests) and taps one of its entries; returns the latest popup's view. */
    public static View detailMenu(Activity detail, int entry) {
        AppHost.click(detail, R.id.ivRests);
        popup().findViewById(entry).performClick();
        // Lets the tapped entry open its popup or screen; if it opens no new popup, popup() still
        // returns the menu's own view.
        AppHost.settle();
        return popup();
    }

    /** Picks today plus the given days on the date wheels that the field opens. */
    public static void pickDate(Activity a, int field, int days) {
        AppHost.click(a, field);
        // The date wheels are read from the popup that the field tap just opened.
        View wheels = popup();
        Calendar c = Calendar.getInstance();
        // The date is moved by whole days so month and year ends roll over; the wheels take
        // indexes, so the year is counted from 1990, the month is Calendar's 0-based month and the
        // day loses 1.
        c.add(Calendar.DAY_OF_MONTH, days);
        ((AbWheelView) wheels.findViewById(R.id.wheelView1)).setCurrentItem(c.get(Calendar.YEAR) - 1990);
        ((AbWheelView) wheels.findViewById(R.id.wheelView2)).setCurrentItem(c.get(Calendar.MONTH));
        ((AbWheelView) wheels.findViewById(R.id.wheelView3)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wheels.findViewById(R.id.button_ok).performClick();
    }

    public static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // %tF formats the calendar as yyyy-MM-dd, matching the first 10 characters of a record
        // time.
        return String.format("%tF", c);
    }

    public static PopupWindow popupWindow() {
        // This is the newest popup window of the whole application, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static View popup() {
        return popupWindow().getContentView();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    public static ListView list(View root) {
        // Both the feed and the detail screens hold their ListView inside the PullDownView with id
        // list.
        return ((PullDownView) root.findViewById(R.id.list)).getListView();
    }

    public static List<Object> rows(Activity a) {
        return rows(list(a));
    }

    public static List<Object> rows(ListView lv) {
        List<Object> out = new ArrayList<Object>();
        // Skips header and footer views so index 0 is the first data row: with 1 header, no footer
        // and a count of 31, positions 1 to 30 give 30 items.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(lv.getItemAtPosition(i));
        }
        return out;
    }

    public static void clickRow(Activity a, int row) {
        ListView lv = list(a);
        // Shifts by the header count to match the indexes rows returns.
        lv.performItemClick(null, row + lv.getHeaderViewsCount(), 0);
    }

    private static List<Integer> types(Activity normal) {
        List<Integer> out = new ArrayList<Integer>();
        for (Object r : rows(normal)) {
            // Keeps first-seen order and drops repeats, so a list filtered to one type yields a
            // one-element list.
            if (!out.contains(((NormalDataDto) r).getType())) {
                out.add(((NormalDataDto) r).getType());
            }
        }
        return out;
    }

    private static String degreeOnServer(String userId) {
        try {
            // Asks the server directly through the container's RPCService, bypassing the screens.
            return ((PatientDetailTop) GuiceContainer.get(RPCService.class).selectDoctUserprofile(userId).obj)
                    .getDiseaseDegree();
        } catch (java.net.ConnectException e) {
            // ConnectException is checked, so it is rethrown as an AssertionError to fit inside
            // the until lambda.
            throw new AssertionError(e);
        }
    }
}
