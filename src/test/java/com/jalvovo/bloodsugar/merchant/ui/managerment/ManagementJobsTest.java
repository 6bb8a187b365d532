/*
 * Robolectric tests of the patient-management tab of doctor 1001 and the screens opened from its
 * popup menu: patient search, mass messages and follow-ups with their histories. Helpers reach the
 * tab's fragment, pick menu entries from the latest popup window, and wait for the five-group
 * expandable lists to lay out before rows are ticked by child index. Some results are checked in
 * the app's lists and WebView URLs. Others are checked by calling RPCService from GuiceContainer
 * directly, after a send.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MesageAllHistory;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllHistoryUser;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerChildDto;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The patient-management tab, mass messages and follow-ups, on the stand-in's seed data. */
@RunWith(RobolectricTestRunner.class)
public class ManagementJobsTest {

    /** Doctor 1001 logged in, on the patient-management tab: its view. */
    private static View managerTab() {
        MainActivity main = AppHost.loginDoctor();
        AppHost.click(main, R.id.btn_patient_manager);
        // The fragment is found by its tag, and its view is returned, so callers search inside the
        // tab only.
        return main.getSupportFragmentManager().findFragmentByTag("patientManagerFragment").getView();
    }

    /** Opens the tab's menu and picks an entry: the screen it starts. */
    public static <T extends Activity> T menu(int item) {
        managerTab().findViewById(R.id.ivRests).performClick();
        // Robolectric records the application's most recent popup window; the entry is clicked
        // inside its content view, and next() returns the screen that the entry started.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return AppHost.next();
    }

    private static boolean shown(String toast) {
        return AppHost.until(() -> ShadowToast.showedToast(toast));
    }

    private static ExpandableListView groups(Activity a) {
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
        // Waits until five group rows are laid out, with none expanded, because tick takes a
        // group's index as its child index in the list.
        AppHost.until(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0 && list.getChildCount() == 5);
        return list;
    }

    /** Ticks a whole group (0 all, 1 serious, 2 moderate, 3 mild, 4 ungrouped). */
    private static void tick(ExpandableListView list, int group) {
        // settle() lets the tick's effects on the adapter finish before the caller goes on.
        list.getChildAt(group).findViewById(R.id.iv_check).performClick();
        AppHost.settle();
    }

    /** The number of patients in each group. */
    private static String counts(ExpandableListView list) {
        StringBuilder n = new StringBuilder();
        // Joins the five group sizes with single spaces, for example "6 1 2 1 2", where the first
        // group holds the total of the other four.
        for (int i = 0; i < 5; i++) {
            n.append(i > 0 ? " " : "").append(list.getExpandableListAdapter().getChildrenCount(i));
        }
        return n.toString();
    }

    @Test
    public void patientListIsGroupedBySeverityAndOpensAPatient() {
        View tab = managerTab();
        ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.list);
        AppHost.until(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals("6 1 2 1 2", counts(list));
        // Flat position 1 is the second group, whose expansion makes position 2 its first patient,
        // the one with userId 2001.
        list.performItemClick(null, 1, 0);// 严重患者
        AppHost.settle();
        list.performItemClick(null, 2, 0);
        Intent detail = AppHost.nextIntent();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("userId"));
    }

    @Test
    public void searchPatientByName() {
        managerTab().findViewById(R.id.ll_search).performClick();
        PatientManagerSearchActivity search = AppHost.next();
        // Searching with an empty box must only toast.
        AppHost.click(search, R.id.tvRests);
        assertTrue(shown("请输入搜索内容"));
        AppHost.type(search, R.id.et_search, "无此人");
        AppHost.click(search, R.id.tvRests);
        assertTrue(AppHost.until(() -> search.findViewById(R.id.tv_list_hint).getVisibility() == View.VISIBLE));
        AppHost.type(search, R.id.et_search, "李");
        AppHost.click(search, R.id.tvRests);
        PullDownView pull = (PullDownView) search.findViewById(R.id.list);
        ListView list = pull.getListView();
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 3));// header, 李娜, footer
        // One pointer that goes down at y 10 and moves through 60 to 300 before going up, with
        // event times 10 ms apart from t.
        long t = SystemClock.uptimeMillis();// pulled down past the header and let go: the list is searched again
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 300, 0));
        // The header shows this text while the new search runs and drops it when the search is
        // done.
        assertTrue(AppHost.texts(search).contains("正在刷新..."));
        assertTrue(AppHost.until(() -> !AppHost.texts(search).contains("正在刷新...")));
        list.performItemClick(null, 1, 0);
        assertEquals("2002", AppHost.nextIntent().getStringExtra("userId"));
    }

    @Test
    public void massMessageGoesToTheTickedPatients() throws Exception {
        PatientManagerMessagesActivity send = menu(R.id.tv_patient_manager_messages);
        ExpandableListView list = groups(send);
        // The message text is checked before the patient choice, so the toasts appear in this
        // order.
        AppHost.click(send, R.id.btn_send);
        assertTrue(shown("请输入留言内容"));
        AppHost.type(send, R.id.et_message, "明天上午门诊停诊一次");
        AppHost.click(send, R.id.btn_send);
        assertTrue(shown("请选择患者"));
        tick(list, 2);// 中度患者: 李娜, 陈静
        AppHost.click(send, R.id.btn_send);
        assertTrue(shown("发送成功"));
        assertTrue(send.isFinishing());
        // Reads the result back through the RPC service itself, not from any screen.
        RPCService rpc = GuiceContainer.get(RPCService.class);
        // Element 0 is taken as the message just sent.
        MesageAllHistory last = ((List<MesageAllHistory>) rpc.massHistory("1", "30").obj).get(0);
        assertEquals("明天上午门诊停诊一次", last.getContent());
        // A TreeSet sorts the names, so the check does not depend on the order in which the server
        // lists recipients.
        Set<String> to = new TreeSet<>();
        for (MessageAllHistoryUser u : (List<MessageAllHistoryUser>) rpc.massPeopleList("1", "30", last.getCreateTime()).obj) {
            to.add(u.getUserName());
        }
        assertEquals("[李娜, 陈静]", to.toString());
    }

    @Test
    public void massMessageHistoryShowsItsRecipients() {
        PatientManagerMessagesActivity send = menu(R.id.tv_patient_manager_messages);
        AppHost.click(send, R.id.tvRests);
        PatientManagerMessagesHistoryActivity history = AppHost.next();
        ListView list = ((PullDownView) history.findViewById(R.id.list)).getListView();
        // Position 1 is the newest message and position 2 the older one.
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 4));
        list.performItemClick(null, 2, 0);// the older message, to five patients
        MessagesHistoryUserActivity users = AppHost.next();
        ListView people = ((PullDownView) users.findViewById(R.id.list)).getListView();
        assertTrue(AppHost.until(() -> people.getAdapter().getCount() == 8));// 2 headers, 5 patients, footer
        String texts = AppHost.texts(users);
        assertTrue(texts, texts.contains("本周六上午有糖尿病饮食讲座") && texts.contains("陈静"));
    }

    @Test
    public void followUpGoesToTheTickedPatientsUntilAllHaveOne() throws Exception {
        PatientManagerFulpsActivity flup = menu(R.id.tv_patient_manager_flup);
        ExpandableListView list = groups(flup);
        assertEquals("4 0 2 0 2", counts(list));// none sent within 30 days
        AppHost.click(flup, R.id.btn_send);
        assertTrue(shown("请选择患者"));
        tick(list, 2);
        AppHost.click(flup, R.id.btn_send);
        assertTrue(shown("发送成功"));
        assertTrue(flup.isFinishing());
        // After the two ticked patients got a follow-up, only the two others are still returned as
        // open.
        List<PatientManagerChildDto> left = (List<PatientManagerChildDto>) GuiceContainer.get(RPCService.class).doctFluptoUser().obj;
        assertEquals(2, left.size());
        flup = AppHost.launch(PatientManagerFulpsActivity.class);
        // Ticking group 0 picks every patient who has no follow-up yet.
        tick(groups(flup), 0);
        AppHost.click(flup, R.id.btn_send);
        assertTrue(AppHost.until(flup::isFinishing));
        // With no patient left, opening the screen again only shows this toast.
        AppHost.launch(PatientManagerFulpsActivity.class);
        assertTrue(shown("您30天内已向所有患者发送随访"));
    }

    @Test
    public void followUpHistoryOpensTheResultOfASubmittedOne() {
        PatientManagerFulpsActivity flup = menu(R.id.tv_patient_manager_flup);
        AppHost.click(flup, R.id.tvRests);
        PatientManagerFulpsHistoryActivity history = AppHost.next();
        ListView list = ((PullDownView) history.findViewById(R.id.list)).getListView();
        // The list starts on the sent tab; each tab switch reloads the list, and the count
        // includes header and footer.
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 4));// status 0: f2, f5
        AppHost.click(history, R.id.ll_patient_flups_send);
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 5));// status 1: f4, f1, f3
        list.performItemClick(null, 1, 0);
        // A sent follow-up opens a screen with no url extra.
        assertNull(AppHost.nextIntent().getStringExtra("url"));
        AppHost.click(history, R.id.ll_patient_flups_submit);
        assertTrue(AppHost.until(() -> list.getAdapter().getCount() == 4));
        list.performItemClick(null, 1, 0);
        PatientManagerFulpsLookActivity look = AppHost.next();
        String url = shadowOf((WebView) look.findViewById(R.id.mWeb)).getLastLoadedUrl();
        // A submitted follow-up opens its result page, chosen by patient and follow-up id.
        assertTrue(url, url.endsWith("tpl/result.jsp?userId=2001&flupId=f2"));
    }

    @Test
    public void followUpQuestionnaireCanBePreviewed() {
        PatientManagerFulpsActivity flup = menu(R.id.tv_patient_manager_flup);
        AppHost.click(flup, R.id.tv_look);
        PatientManagerFulpsLookActivity look = AppHost.next();
        String url = shadowOf((WebView) look.findViewById(R.id.mWeb)).getLastLoadedUrl();
        // The preview loads the questionnaire template at page 1.
        assertTrue(url, url.endsWith("/doctorFollowUpDetail/tpl/template.html?pageNum=1"));
    }
}
