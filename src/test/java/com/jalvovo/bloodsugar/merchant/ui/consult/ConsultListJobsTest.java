/*
 * Robolectric tests that log in as doctor 1001, or as another account, and tap a home card of a
 * given type to reach the consultation, engagement and return-visit lists. They then check rows,
 * unread marks, search, paging and the empty-list hint. The seed can be changed before login
 * through a Consumer, as morePatients does to push consultations past one page. Background work is
 * awaited through the AsyncTask executor's counters, and network failure is produced by stopping
 * AppHost.server.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult;

import static com.jalvovo.bloodsugar.merchant.AppHost.click;
import static com.jalvovo.bloodsugar.merchant.AppHost.next;
import static com.jalvovo.bloodsugar.merchant.AppHost.nextIntent;
import static com.jalvovo.bloodsugar.merchant.AppHost.texts;
import static com.jalvovo.bloodsugar.merchant.AppHost.toast;
import static com.jalvovo.bloodsugar.merchant.AppHost.type;
import static com.jalvovo.bloodsugar.merchant.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.consultation.ConsultSearchActivity;
import com.jalvovo.bloodsugar.merchant.ui.consultation.ConsultationHistoryActivity;
import com.jalvovo.bloodsugar.merchant.ui.engage.EngageActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.HomeJobsTest;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

/** Consultations, their search, engagements and return visits, from doctor 1001's home cards. */
@RunWith(RobolectricTestRunner.class)
public class ConsultListJobsTest {

    /** Doctor 1001's screen that the home card of this type opens. */
    static <T extends Activity> T fromCard(String type) {
        // Passes a no-op change, so the seed data is used as it is.
        return fromCard(type, seed -> { });
    }

    static <T extends Activity> T fromCard(String type, Consumer<ObjectNode> change) {
        // The change is applied to the seed before the doctor logs in, so added rows exist when
        // the card's screen first loads; next() then returns the activity that the tap started.
        HomeJobsTest.tap(HomeJobsTest.cards(AppHost.loginDoctor(change)), type);
        return next();
    }

    /** 20 more patients of doctor 1001, each with an older message: more than a page of consultations. */
    static void morePatients(ObjectNode seed) {
        // Each pass i from 10 to 29 adds one patient and one message, with the two-digit suffix
        // keeping them distinct: i = 10 gives userId "2910", loginId "13900002910" and
        // messagesRecordsId 6910.
        for (int i = 10; i < 30; i++) {
            seed.withArray("patients").addObject().put("userId", "29" + i).put("doctId", "1001").put("userName", "患者" + i)
                    .put("loginId", "139000029" + i).put("headPortrait", "");
            seed.withArray("messages").addObject().put("messagesRecordsId", 6900 + i).put("userId", "29" + i)
                    .put("dispatcherId", "1001").put("transmissionType", "1").put("content", "您好")
                    .put("createTime", "@-30 10:00").put("type", "1").put("readstatus", 1);
        }
    }

    static ListView list(Activity a, int rows) {
        ListView list = ((PullDownView) a.findViewById(R.id.list)).getListView();
        // Blocks until the adapter holds at least this many data rows plus two, so rows = 20 waits
        // for a count of 22.
        until(() -> list.getCount() >= rows + 2); // with the pull-down header and footer
        return list;
    }

    /** The unread mark of the row at this list position. */
    static int unread(ListView list, int position) {
        // getChildAt counts only the rows on screen, so the adapter position minus the first
        // visible position gives the child index; position 1 is the first data row, after the
        // header.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.iv_alert).getVisibility();
    }

    static boolean hint(Activity a) {
        // Returns until's result so that callers can assert on it.
        return until(() -> a.findViewById(R.id.tv_list_hint).getVisibility() == View.VISIBLE);
    }

    static ThreadPoolExecutor pool() {
        // The cast exposes the active and completed task counts, which the tests use to tell when
        // background loads have finished.
        return (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    }

    @Test
    public void consultationsOpenTheChatAndAreMarkedRead() {
        ConsultListActivity consults = fromCard("2", ConsultListJobsTest::morePatients);
        ListView list = list(consults, 20);
        assertTrue(texts(consults).contains("李娜\n您有一则语音消息\n"));
        assertTrue(texts(consults).contains("张伟\n这是我今天的早餐\n"));
        assertEquals(View.VISIBLE, unread(list, 1));
        // Idle first, so the snapshot taken next can only be passed by work that the click starts.
        until(() -> pool().getActiveCount() == 0);
        long done = pool().getCompletedTaskCount();
        list.performItemClick(null, 1, 0);
        Intent chat = nextIntent();
        assertEquals(ConsultActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra("userid"));
        until(() -> pool().getCompletedTaskCount() > done); // the read mark is saved
        consults.onResume(); // back from the chat: the first page again
        assertTrue(until(() -> unread(list, 1) == View.INVISIBLE));
        // 22 is 20 rows plus header and footer: the reload replaced the list and did not append to
        // it.
        assertEquals(22, list.getCount());
        click(consults, R.id.ivRests);
        assertEquals(ConsultSearchActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void searchConsultationsByPatientName() {
        ConsultListActivity consults = fromCard("2", ConsultListJobsTest::morePatients);
        click(consults, R.id.ivRests);
        ConsultSearchActivity search = next();
        // An empty search box only gives a toast.
        click(search, R.id.tvRests);
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.et_search, "患者");
        click(search, R.id.tvRests);
        ListView list = list(search, 20);
        type(search, R.id.et_search, "张"); // a new search starts at its first page
        click(search, R.id.tvRests);
        // 3 is the header, the one match and the footer.
        assertTrue(until(() -> list.getCount() == 3));
        assertTrue(texts(search).contains("张伟\n这是我今天的早餐\n"));
        list.performItemClick(null, 1, 0);
        assertEquals("2001", nextIntent().getStringExtra("userid"));
        type(search, R.id.et_search, "赵"); // 赵磊 never wrote
        click(search, R.id.tvRests);
        assertTrue(hint(search));
        AppHost.server.stop();
        // Clears earlier toasts, so toast() reports the one from the failed search.
        ShadowToast.reset();
        click(search, R.id.tvRests);
        assertEquals("网络异常，请稍后重试", toast());
    }

    @Test
    public void engagementsAreMarkedReadWhenTapped() {
        EngageActivity engage = fromCard("3");
        ListView list = list(engage, 2);
        assertTrue(texts(engage).contains("聘请列表\n"));
        assertTrue(texts(engage).contains("李娜\n患者李娜已聘请你为私人医生\n"));
        assertEquals(View.VISIBLE, unread(list, 1));
        list.performItemClick(null, 1, 0);
        assertTrue(until(() -> unread(list, 1) == View.INVISIBLE));
    }

    @Test
    public void returnVisitsShowTheAnswerAndAreMarkedRead() {
        ConsultationHistoryActivity visits = fromCard("6");
        ListView list = list(visits, 2);
        assertTrue(texts(visits).contains("复诊列表\n"));
        assertTrue(texts(visits).matches("(?s).*张伟\n复诊时间\\d{4}-\\d\\d-\\d\\d\n已接受\n王强\n复诊时间.*\n已拒绝\n.*"));
        assertEquals(View.VISIBLE, unread(list, 1));
        list.performItemClick(null, 1, 0);
        assertTrue(until(() -> unread(list, 1) == View.INVISIBLE));
    }

    @Test
    public void engagementsAndReturnVisitsComeWholeSoMoreFetchesNoCopies() {
        EngageActivity engage = fromCard("3", seed -> {
            // Sixteen passes with even i giving card type "3" and odd i giving "6", so each type
            // gains eight.
            for (int i = 10; i < 26; i++) {// 8 more of each type: 10 engagements, 10 return visits
                seed.withArray("cards").addObject().put("cardId", "c9" + i).put("doctId", "1001").put("userId", "2001")
                        .put("cardType", i % 2 == 0 ? "3" : "6").put("createTime", "@-30 10:00").put("readstatus", "1").put("flag", "2");
            }
        });
        ListView list = list(engage, 10);
        // Asking for more after the whole list has come must leave 12 entries, that is 10 rows
        // plus header and footer, with no repeated rows.
        engage.onMore();
        AppHost.settle();
        assertEquals(12, list.getCount());
        ConsultationHistoryActivity visits = AppHost.launch(new Intent(engage, ConsultationHistoryActivity.class).putExtra("type", "6"));
        ListView visitList = list(visits, 10);
        visits.onMore();
        AppHost.settle();
        assertEquals(12, visitList.getCount());
    }

    @Test
    public void emptyOrFailedListsShowTheHint() {
        AppHost.startServer();
        // Logs in through the server started here, without the seed change that loginDoctor
        // allows.
        AppHost.login("13800000005", "123456"); // nutritionist 1005: no engagements, no return visits
        MainActivity main = next();
        assertTrue(hint(AppHost.launch(new Intent(main, EngageActivity.class).putExtra("type", "3"))));
        assertTrue(hint(AppHost.launch(new Intent(main, ConsultationHistoryActivity.class).putExtra("type", "6"))));
        ConsultListActivity consults = AppHost.launch(ConsultListActivity.class);
        // Waits for one row first, so the hint that follows comes from the failed refresh and not
        // from a first load that had not yet arrived.
        list(consults, 1);
        AppHost.server.stop();
        consults.onRefresh();
        assertTrue(hint(consults));
    }
}
