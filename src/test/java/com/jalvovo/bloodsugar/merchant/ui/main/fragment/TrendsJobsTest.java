/*
 * Each test logs in, opens the trends tab with trendsTab, and reads the feed as the MainDto items
 * between the list's header and footer rows. The tests cover filtering by degree through a popup,
 * paging with the load-more control in both list and grid layouts, and the new-cards badge. That
 * badge depends on the time field ActivitiesManager shares with the app. The tests also cover the
 * separate name search screen. withText searches a view tree depth-first for a TextView with an
 * exact text, which is how the load-more control is found in both layouts.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.ActivitiesManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;
import com.jalvovo.bloodsugar.merchant.ui.trends.PatientTrendsSearchActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The patients' latest data feed and its search by name, on the stand-in's seed data (doctor 1001). */
@RunWith(RobolectricTestRunner.class)
public class TrendsJobsTest {

    @Test
    public void feedFiltersByDegreeAndOpensThePatient() {
        MainActivity main = AppHost.loginDoctor();
        View feed = trendsTab(main);
        List<MainDto> all = cards(list(feed));
        // names removes duplicates, so these checks are on distinct patients.
        assertTrue(names(all).contains("张伟") && names(all).contains("李娜"));

        feed.findViewById(R.id.tv_type).performClick();
        // The degree choices live in the latest PopupWindow, which popup fetches.
        popup().findViewById(R.id.trends_disease_gegree_3).performClick();
        assertTrue(AppHost.until(() -> names(cards(list(feed))).equals(List.of("王强"))));
        assertEquals("轻度", ((TextView) feed.findViewById(R.id.tv_type)).getText().toString());

        feed.findViewById(R.id.tv_type).performClick();
        popup().findViewById(R.id.trends_disease_gegree_nor).performClick(); // degree 0, sent as "5"
        assertTrue(AppHost.until(() -> names(cards(list(feed))).equals(List.of("刘洋"))));

        ListView lv = list(feed);
        // Builds the first data row's view straight from the adapter, at the position right after
        // the headers, so the row does not need to be on screen.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("未分组", ((TextView) row.findViewById(R.id.tv_disease_gegree)).getText().toString());
        // A null view is passed; the click still reaches the listener with the position.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent detail = AppHost.nextIntent();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2004", detail.getStringExtra("userId"));
    }

    @Test
    public void feedLoadsMorePagesAndTheGridOpensTheSamePatient() {
        MainActivity main = AppHost.loginDoctor();
        View feed = trendsTab(main);
        // The first page holds 20 cards, and each load-more adds 20: 20, then 40, then 60.
        assertEquals(20, cards(list(feed)).size());
        footer(list(feed)).performClick();
        assertTrue(AppHost.until(() -> cards(list(feed)).size() == 40));

        feed.findViewById(R.id.iv_grid).performClick();
        ViewGroup grid = (ViewGroup) feed.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.list).getVisibility());
        // In grid mode the load-more text is inside the grid. The card count is still read from
        // the hidden list, which the test expects to grow along with the grid.
        withText(grid, "点击加载更多").performClick();
        assertTrue(AppHost.until(() -> cards(list(feed)).size() == 60));
        // The grid's first child has the two columns as its second child, and their rows together
        // must hold all 60 cards.
        ViewGroup columns = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(1);
        ViewGroup left = (ViewGroup) columns.getChildAt(0);
        assertEquals(60, left.getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount());
        left.getChildAt(0).performClick();
        // The first card in the left column must open the same patient as the first card in the
        // list.
        assertEquals(cards(list(feed)).get(0).getUserId(), AppHost.nextIntent().getStringExtra("userId"));
    }

    @Test
    public void newBadgeCountsCardsNewerThanTheNewestSeen() {
        MainActivity main = AppHost.loginDoctor();
        View feed = trendsTab(main);
        List<MainDto> seen = cards(list(feed));
        TextView badge = (TextView) main.findViewById(R.id.tv_patient_trends_count);
        // Opening the tab stores the newest card's createTime in ActivitiesManager's shared time
        // field, and the badge then hides.
        assertEquals(seen.get(0).getCreateTime(), ActivitiesManager.getInstance().time);
        assertTrue(AppHost.until(() -> badge.getVisibility() == View.GONE));

        String before = seen.get(5).getCreateTime(); // as if the feed was last seen when this card was the newest
        int newer = 0;
        for (MainDto c : seen) {
            // Counts cards that are strictly newer, using string comparison, which orders this
            // fixed date-time form correctly. With cards sorted newest first and distinct times,
            // this gives 5.
            newer += c.getCreateTime().compareTo(before) > 0 ? 1 : 0;
        }
        ActivitiesManager.getInstance().time = before;
        // Switching tabs makes the app compare the feed with the rewound time and show the count.
        AppHost.click(main, R.id.btn_mine);
        final String count = String.valueOf(newer);
        assertTrue(AppHost.until(() -> badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString())));

        // A time older than every card makes the badge show three dots instead of a number.
        ActivitiesManager.getInstance().time = "2000-01-01 00:00:00";
        AppHost.click(main, R.id.btn_patient_manager);
        assertTrue(AppHost.until(() -> "···".equals(badge.getText().toString())));

        AppHost.click(main, R.id.btn_patient_trends); // the feed is seen again: the badge goes
        assertTrue(AppHost.until(() -> badge.getVisibility() == View.GONE));
        assertEquals(seen.get(0).getCreateTime(), ActivitiesManager.getInstance().time);
    }

    @Test
    public void searchByNameShowsOnlyThatPatientsCards() {
        MainActivity main = AppHost.loginDoctor();
        View feed = trendsTab(main);
        feed.findViewById(R.id.ivRests).performClick();
        PatientTrendsSearchActivity search = AppHost.next();

        AppHost.click(search, R.id.tvRests);
        // An empty search is refused with a toast, and no request is checked.
        assertEquals("请输入搜索内容", AppHost.toast());

        AppHost.type(search, R.id.et_search, "李娜");
        AppHost.click(search, R.id.tvRests);
        // The search screen's list is found from its decor view with the same helper the tab uses.
        ListView lv = list(search.getWindow().getDecorView());
        assertTrue(AppHost.until(() -> cards(lv).size() > 0));
        assertEquals(List.of("李娜"), names(cards(lv)));
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        assertEquals("2002", AppHost.nextIntent().getStringExtra("userId"));

        AppHost.type(search, R.id.et_search, "无此人");
        AppHost.click(search, R.id.tvRests);
        assertTrue(AppHost.until(() -> search.findViewById(R.id.tv_list_hint).getVisibility() == View.VISIBLE));
        // With no match, the hint is shown and the list holds no cards.
        assertEquals(0, cards(lv).size());
    }

    /** Taps the trends tab and waits for the first page of the feed; returns the tab's view. */
    private static View trendsTab(MainActivity main) {
        AppHost.click(main, R.id.btn_patient_trends);
        View feed = main.getSupportFragmentManager().findFragmentByTag("patientTrendsFragment").getView();
        // Asserting here makes the test fail early if the first page never loads.
        assertTrue(AppHost.until(() -> cards(list(feed)).size() > 0));
        return feed;
    }

    private static ListView list(View root) {
        return ((PullDownView) root.findViewById(R.id.list)).getListView();
    }

    private static List<MainDto> cards(ListView lv) {
        List<MainDto> out = new ArrayList<MainDto>();
        // Skips the header and footer rows by index; every item in between is cast to MainDto.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            out.add((MainDto) lv.getItemAtPosition(i));
        }
        return out;
    }

    private static List<String> names(List<MainDto> cards) {
        List<String> out = new ArrayList<String>();
        for (MainDto c : cards) {
            // Keeps first-seen order and drops repeats, so a patient with several cards appears
            // once, which the List.of comparisons rely on.
            if (!out.contains(c.getUserName())) {
                out.add(c.getUserName());
            }
        }
        return out;
    }

    private static View footer(ListView lv) {
        // The footer is the last adapter position. Its view is built fresh and searched for the
        // load-more text.
        return withText(lv.getAdapter().getView(lv.getCount() - 1, null, lv), "点击加载更多");
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The ViewGroup check sits in the loop guard, so a leaf view ends the loop at once.
        // Returns null when nothing matches, and a caller's performClick then throws.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
