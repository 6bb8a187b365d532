/*
 * Robolectric tests of the urine analysis screens. They cover the waiting lists split by single
 * and statistical tests, claiming a test, writing its analysis, the doctor's own analyses,
 * stepping through a statistical test's periods, and one result with the explanation of an index.
 * Small helpers open the hall from the management menu, wait for list rows and tables to fill,
 * open a row, and read texts, underlines and layout bounds. Because loading is asynchronous,
 * nearly every check goes through AppHost.until. Several tests use the results of earlier steps in
 * the same test, such as a claim made before the same intent is relaunched.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.ui.managerment.ManagementJobsTest;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The urine tests waiting for analysis, claiming and analysing one, and one result, on the stand-in's seed data. */
@RunWith(RobolectricTestRunner.class)
public class UrineJobsTest {

    private static UrineMainActivity hall() {
        // Opens the hall through the management menu item for urine analysis, with the same
        // navigation the other management tests use.
        return ManagementJobsTest.menu(R.id.tv_patient_manager_uran_analyse);
    }

    /** The list of a PullDownView, once it shows n rows (besides its header and footer). */
    private static ListView rows(Activity a, int id, int n) {
        ListView list = ((PullDownView) a.findViewById(id)).getListView();
        // With n = 1 this waits until the adapter reports 3 items. If the count is never reached,
        // the assertion fails rather than returning a half-filled list.
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() == n + 2));
        return list;
    }

    private static <T extends Activity> T open(ListView list, int row) {
        // Position row + 1 skips the header at position 0. The view argument is null and the id is
        // 0 because the listener here is only given the position.
        list.performItemClick(null, row + 1, 0);
        return AppHost.next();
    }

    private static boolean shown(String toast) {
        // showedToast matches any toast shown since the last ShadowToast.reset, not only the
        // newest one.
        return AppHost.until(() -> ShadowToast.showedToast(toast));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean tableFilled(UrineOnesAnalysisActivity a) {
        // The table counts as filled once tabLayout holds 11 children.
        return AppHost.until(() -> ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildCount() == 11);
    }

    /** The tab whose underline shows. */
    private static String underlined(Activity hall) {
        // The tabs are checked in the order all, then ones. The first one whose underline is
        // visible wins; if neither is visible, the method returns null.
        for (int id : new int[]{R.id.all, R.id.ones}) {
            // The underline is taken to be child 1 of the tab text's parent, so a change to that
            // layout's child order breaks this helper.
            if (((ViewGroup) hall.findViewById(id).getParent()).getChildAt(1).getVisibility() == View.VISIBLE) {
                return text(hall, id);
            }
        }
        return null;
    }

    /** Once laid out, each of these views of the row has room and ends inside the row. */
    private static boolean inside(View row, int... ids) {
        return AppHost.until(() -> {
            for (int id : ids) {
                View v = row.findViewById(id);
                // A width of 0 means the view has not been laid out yet. A right edge past the
                // row's width means the view overflows the row.
                if (v.getWidth() == 0 || v.getRight() > row.getWidth()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void waitingTestsAreListedBySingleAndStatistical() {
        UrineMainActivity hall = hall();
        rows(hall, R.id.listView, 1);
        assertTrue(AppHost.texts(hall).contains("张伟"));
        // The single tab is underlined by default, and switching tabs moves the underline to 全部.
        assertEquals("单次", underlined(hall));
        AppHost.click(hall, R.id.all);
        assertEquals("全部", underlined(hall));
        // Position 1 is the first data row, just below the header.
        rows(hall, R.id.listView2, 1).performItemClick(null, 1, 0);
        Intent item = AppHost.nextIntent();
        assertEquals(UrineOnesAnalysisActivity.class.getName(), item.getComponent().getClassName());
        // The four extras are joined into one string, so a failure shows all of them at once.
        assertEquals("8002 2002 1 2", item.getStringExtra("urineAlysisId") + " " + item.getStringExtra("userId") + " "
                + item.getStringExtra("type") + " " + item.getStringExtra("status"));
    }

    @Test
    public void claimingATestOpensTheAnalysisOnlyOnce() {
        UrineOnesAnalysisActivity one = open(rows(hall(), R.id.listView, 1), 0);
        assertTrue(tableFilled(one));
        assertTrue(text(one, R.id.user1).contains("性别：男"));
        assertTrue(text(one, R.id.userText), text(one, R.id.userText).startsWith("糖尿病类型：2型糖尿病"));
        // The analysis drawer stays hidden until the test has been claimed.
        assertEquals(View.GONE, one.findViewById(R.id.slidingdrawer).getVisibility());
        AppHost.click(one, R.id.qiang);
        assertTrue(shown("提交成功"));
        assertEquals(View.GONE, one.findViewById(R.id.qiang).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.slidingdrawer).getVisibility());
        // Relaunching the same intent gives a fresh screen whose claim button still shows.
        // Clicking it again must be refused, because the test is already claimed.
        UrineOnesAnalysisActivity again = AppHost.launch(one.getIntent());
        AppHost.click(again, R.id.qiang);
        assertTrue(shown("该分析已被其他医生领取"));
        UrineMainActivity hall = AppHost.launch(UrineMainActivity.class);
        // The only waiting single test is now claimed, so the hall's list is empty and shows its
        // hint.
        assertTrue(AppHost.until(() -> hall.findViewById(R.id.tv_list_hint).getVisibility() == View.VISIBLE));
    }

    @Test
    public void analysisIsWrittenForAClaimedTest() {
        AppHost.click(hall(), R.id.tvRests);
        UrineOnesAnalysisActivity one = open(rows(AppHost.next(), R.id.listView, 2), 0);// 8003, claimed
        assertTrue(tableFilled(one));
        long t = SystemClock.uptimeMillis(); // a tap on 抢 does not claim it a second time
        // A raw DOWN/UP pair at (1, 1) is sent instead of click(). The button may be hidden, and
        // the test only checks that no claim toast follows.
        one.findViewById(R.id.qiang).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        one.findViewById(R.id.qiang).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The test waits the full 1500 ms for any toast; until returning false means none
        // appeared.
        assertFalse(AppHost.until(() -> ShadowToast.shownToastCount() > 0, 1500));
        assertEquals(View.VISIBLE, one.findViewById(R.id.slidingdrawer).getVisibility());
        // Only the first field is filled, so the submit must ask for the causes and complications
        // field.
        AppHost.type(one, R.id.et_1, "肾功能轻度受损可能");
        AppHost.click(one, R.id.btn_submit);
        assertTrue(shown("请填写可能原因及并发症"));
        AppHost.type(one, R.id.et_2, "暂无");
        AppHost.click(one, R.id.btn_submit);
        // After a successful submit, the form turns into text views and the submit button hides,
        // so the test waits for tv_1 first.
        assertTrue(AppHost.until(() -> one.findViewById(R.id.tv_1).getVisibility() == View.VISIBLE));
        assertEquals("肾功能轻度受损可能 暂无 已提交分析",
                text(one, R.id.tv_1) + " " + text(one, R.id.tv_2) + " " + text(one, R.id.btn_cut));
        assertEquals(View.GONE, one.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void myAnalysesShowTheirStateAndOpenReadOnly() {
        UrineMainActivity hall = hall();
        AppHost.click(hall, R.id.tvRests);
        UrineMyAnalysisActivity mine = AppHost.next();
        ListView list = rows(mine, R.id.listView, 2);
        String texts = AppHost.texts(mine);
        // The in-progress item must be listed before the analysed one.
        assertTrue(texts, texts.indexOf("分析中") < texts.indexOf("已分析"));
        UrineOnesAnalysisActivity done = open(list, 1);// 8004, analysed
        assertTrue(tableFilled(done));
        assertTrue(AppHost.until(() -> "轻度尿路感染可能".equals(text(done, R.id.tv_1))));
        // An analysed test opens without the input field, so it is read-only.
        assertEquals(View.GONE, done.findViewById(R.id.et_1).getVisibility());
    }

    @Test
    public void statisticalTestStepsThroughThePeriodsRecords() {
        UrineMainActivity hall = hall();
        AppHost.click(hall, R.id.all);
        UrineOnesAnalysisActivity stat = open(rows(hall, R.id.listView2, 1), 0);
        assertTrue(tableFilled(stat));
        AppHost.click(stat, R.id.look);
        HealthUrineAnalysisAllDetailsActivity details = AppHost.next();
        ViewGroup data = (ViewGroup) details.findViewById(R.id.dataLayout);
        assertTrue(AppHost.until(() -> data.getChildCount() == 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the names' column is sized from the screen
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.leftLayout)).getChildCount());
        AppHost.click(details, R.id.back);
        // The first period is already showing, so going back has no more data.
        assertTrue(shown("没有更多数据了"));
        AppHost.click(details, R.id.next);
        assertTrue(AppHost.until(() -> data.getChildCount() == 1));
        // The earlier identical toast would already satisfy showedToast, so it is cleared before
        // the next check.
        ShadowToast.reset();
        AppHost.click(details, R.id.next);
        assertTrue(shown("没有更多数据了"));
        AppHost.click(details, R.id.back);
        // Going back from the second period restores the first period's 10 rows.
        assertTrue(AppHost.until(() -> data.getChildCount() == 10));
        // The rows' heights are laid out only after the return, so the test waits for them.
        assertTrue(AppHost.until(() -> data.getChildAt(0).findViewById(R.id.tx1).getHeight() > 0));
    }

    @Test
    public void oneResultAndTheExplanationOfAnIndex() {
        // The patient detail screen is launched directly for patient 2001 once a doctor is logged
        // in.
        AppHost.loginDoctor();
        Intent patient = new Intent().setClassName("com.jalvovo.bloodsugar.merchant", PatientDetailActivity.class.getName());
        PatientDetailActivity detail = AppHost.launch(patient.putExtra("userId", "2001"));
        ListView cards = ((PullDownView) detail.findViewById(R.id.list)).getListView();
        // A one-element array holds the found position, because the lambda can only capture
        // effectively final locals.
        int[] urine = {-1};
        assertTrue(AppHost.until(() -> {
            // Indexes 1 to count − 2 skip the list's header and footer.
            for (int i = 1; i < cards.getAdapter().getCount() - 1; i++) {
                if (((MainDto) cards.getAdapter().getItem(i)).getCardType() == 0x0A) {
                    urine[0] = i;
                    return true;
                }
            }
            return false;
        }));
        cards.performItemClick(null, urine[0], 0);
        HealthUrineFinallyActivity result = AppHost.next();
        ViewGroup rows = (ViewGroup) result.findViewById(R.id.dataLayout);
        // The result screen fills 11 rows, one per urine item, before its score can be checked.
        assertTrue(AppHost.until(() -> rows.getChildCount() == 11));
        assertEquals("92", text(result, R.id.fenshu));
        assertTrue(inside(rows.getChildAt(9), R.id.mTypeNameText, R.id.gdText, R.id.mGdTypeText));
        rows.getChildAt(9).performClick();// 葡萄糖
        HealthDataExplanationActivity explanation = AppHost.next();
        assertEquals(explanation.getString(R.string.urine_explanation_glu_js_text), text(explanation, R.id.jsText));
        assertTrue(inside(((ViewGroup) explanation.findViewById(R.id.pointLayout)).getChildAt(0), R.id.gdText, R.id.zcText));
        ViewGroup heads = (ViewGroup) explanation.findViewById(R.id.mHeadList);
        View ph = heads.getChildAt(4);
        long t = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to heads, so the centre of the fifth head is given in
        // heads' own coordinates, which is what heads.dispatchTouchEvent expects.
        float x = ph.getLeft() + ph.getWidth() / 2f, y = ph.getTop() + ph.getHeight() / 2f;
        heads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        heads.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Tapping that head switches the explanation text to the pH text.
        assertEquals(explanation.getString(R.string.urine_explanation_ph_js_text), text(explanation, R.id.jsText));
    }
}
