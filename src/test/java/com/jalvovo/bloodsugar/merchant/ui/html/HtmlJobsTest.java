/*
 * Tests open the web-page screens from the detail menu of patient 2001 and read each screen's
 * title and the last URL its WebView loaded. They then call the "Android" JavaScript interface's
 * pushScreen by reflection, just as the page's script would. This checks which activity each
 * pushed URL opens and that it loads that URL, without running any page script.
 */
package com.jalvovo.bloodsugar.merchant.ui.html;

import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.detailMenu;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.openPatient;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.html.estimate.EstimateActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The analyses and the health report with their history, and the assessment tests, of patient 2001. */
@RunWith(RobolectricTestRunner.class)
public class HtmlJobsTest {
    /**
     * Every page URL checked below starts with this prefix.
     */
    private static final String REPORTS = "http://api.health-reports.example/BloodSugarWebService_V4.0/wap/jsp/";

    @Test
    public void analysesAndReportOpenWithTheirHistoryAndPages() throws Exception {
        PatientDetailActivity detail = openPatient("张伟");
        // The three arrays are read at the same index: a menu entry, its expected title, and its
        // reporttype parameter.
        int[] entries = {R.id.tv_patient_suger_analyse, R.id.tv_patient_pressure_analyse, R.id.tv_patient_health_report};
        String[] titles = {"血糖分析", "血压分析", "健康报告"};
        String[] kinds = {"bs", "bp", "overall"};
        for (int i = 0; i < entries.length; i++) {
            detailMenu(detail, entries[i]);
            Activity report = AppHost.next();
            assertEquals(titles[i], title(report));
            assertEquals(REPORTS + "bloodAnal/reports/tpl/form.html?userId=2001&reporttype=" + kinds[i], url(report));

            // A page opened from the report shows in HtmlPdfActivity with the report's own title.
            pushScreen(report, REPORTS + "bloodAnal/reports/tpl/pdf.html?id=" + i); // the page opens one report
            Activity pdf = AppHost.next();
            assertEquals(HtmlPdfActivity.class, pdf.getClass());
            assertEquals(titles[i], title(pdf));
            assertEquals(REPORTS + "bloodAnal/reports/tpl/pdf.html?id=" + i, url(pdf));

            // The history page carries the report title with a suffix and the same userId and
            // reporttype.
            AppHost.click(report, R.id.tvRests);
            Activity history = AppHost.next();
            assertEquals(titles[i] + "历史", title(history));
            assertEquals(REPORTS + "bloodAnal/reports/tpl/history.html?userId=2001&reporttype=" + kinds[i], url(history));
            pushScreen(history, REPORTS + "bloodAnal/reports/tpl/pdf.html?id=old");
            assertEquals(REPORTS + "bloodAnal/reports/tpl/pdf.html?id=old", url(AppHost.next()));
        }
    }

    @Test
    public void assessmentTestsListOpensATest() throws Exception {
        PatientDetailActivity detail = openPatient("张伟");
        detailMenu(detail, R.id.tv_patient_evaluation_test);
        Activity list = AppHost.next();
        assertEquals("评估测试", title(list));
        assertEquals(REPORTS + "eva/tpl/history.html?userId=2001", url(list));
        pushScreen(list, REPORTS + "eva/tpl/detail.html?id=9");
        Activity test = AppHost.next();
        assertEquals(EstimateActivity.class, test.getClass());
        assertEquals(REPORTS + "eva/tpl/detail.html?id=9", url(test));
    }

    /** What the page's script does: Android.pushScreen(url). */
    private static void pushScreen(Activity a, String url) throws Exception {
        // The object registered under "Android" is fetched from the WebView's shadow. Its method
        // is found on its runtime class and made accessible so that invoke works whatever the
        // class's visibility.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("Android");
        Method m = bridge.getClass().getDeclaredMethod("pushScreen", String.class);
        m.setAccessible(true);
        m.invoke(bridge, url);
    }

    private static String url(Activity a) {
        // The shadow records each loadUrl, so this gives the URL most recently loaded.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.mTitle)).getText().toString();
    }

}
