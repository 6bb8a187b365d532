/*
 * Tests reach DoctorProposeActivity through the PatientJobsTest helpers: openPatient for the
 * patient's detail screen, then detailMenu for its advice entry. The detail screen is cached in
 * the detail field, so repeated openAdvice calls within a test reuse it. The add test fills the
 * field first with a custom seed, so openAdvice does not log in again. rows gives the adapter's
 * data items and list the ListView, whose header shifts positions.
 */
package com.jalvovo.bloodsugar.merchant.ui.doctor;

import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.detailMenu;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.list;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.openPatient;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.popup;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Doctor 1001's advice to patient 2001 (seed: two pieces of advice), from the patient's detail menu. */
@RunWith(RobolectricTestRunner.class)
public class AdviceJobsTest {

    @Test
    public void adviceListOpensAnAdvice() {
        DoctorProposeActivity advice = openAdvice();
        List<Object> shown = rows(advice);
        assertEquals("建议晚餐后散步30分钟，主食减量三分之一。", ((DoctorDto) shown.get(0)).getContent()); // newest first
        assertEquals("血压偏高，请低盐饮食，每日早晚各测一次血压。", ((DoctorDto) shown.get(1)).getContent());
        ListView lv = list(advice);
        // The first data row sits after the header views, so it is clicked at getHeaderViewsCount.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity detail = AppHost.next();
        assertEquals("建议晚餐后散步30分钟，主食减量三分之一。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("王明", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void addAdviceWithTextAndPhoto() throws Exception {
        // Eight advice entries with ids "a90" to "a97" join the two seeded ones for ten in total,
        // enough for a full first page.
        detail = openPatient(AppHost.loginDoctor(seed -> { // 8 more, older: a full first page of 10
            for (int i = 0; i < 8; i++) {
                seed.withArray("advice").addObject().put("doctAdviceId", "a9" + i).put("doctId", "1001")
                        .put("userId", "2001").put("content", "第" + i + "条建议").put("adviceTime", "@-" + (20 + i) + " 10:00");
            }
        }), "张伟");
        DoctorProposeActivity advice = openAdvice();
        AppHost.click(advice, R.id.add_doctor);
        Intent addIntent = AppHost.nextIntent();
        DoctorAddActivity add = AppHost.launch(addIntent);

        AppHost.click(add, R.id.cremat_blog_photo);
        popup().findViewById(R.id.cancleButton).performClick(); // from the gallery, then cropped
        // The first result answers the gallery with an image URI, which makes the screen start a
        // crop intent. That intent is then answered with a 250 x 250 bitmap.
        shadowOf(add).receiveResult(AppHost.nextIntent(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = AppHost.nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        AppHost.type(add, R.id.doctoradd_content, "请每周复查一次空腹血糖。");
        AppHost.click(add, R.id.writeblog_submit); // sent before the photo's upload has answered
        assertEquals("图片上传中，请稍候", AppHost.toast());
        // head is private and set only once the upload has answered, so it is read by reflection
        // and polled until non-null.
        java.lang.reflect.Field head = DoctorAddActivity.class.getDeclaredField("head");
        head.setAccessible(true);
        assertTrue(AppHost.until(() -> readField(head, add) != null)); // the photo is uploaded

        AppHost.click(add, R.id.writeblog_submit);
        assertEquals("发送成功", AppHost.toast());
        assertTrue(add.isFinishing());
        // The add screen's result code and Intent are fed back to the list as its activity result,
        // which makes the list reload its first page.
        shadowOf(advice).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(AppHost.until(() -> "请每周复查一次空腹血糖。".equals(((DoctorDto) rows(advice).get(0)).getContent())));
        assertEquals(10, rows(advice).size()); // the first page again
        DoctorDto added = (DoctorDto) rows(advice).get(0);
        // The stored image is a full URL ending in a numeric .jpg name under upload/img.
        assertTrue(added.getImage(), added.getImage().matches("http://files\\.sugarcare\\.example/upload/img/\\d+\\.jpg"));
    }

    @Test
    public void emptyAdviceIsRefused() {
        DoctorProposeActivity advice = openAdvice();
        AppHost.click(advice, R.id.add_doctor);
        DoctorAddActivity add = AppHost.next();
        AppHost.click(add, R.id.writeblog_submit);
        assertEquals("请输入建议内容", AppHost.toast());
        assertFalse(add.isFinishing());
        // After going back, reopening from the same detail screen still shows two entries, so the
        // refused advice was never stored.
        AppHost.click(advice, R.id.btnBack);
        assertEquals(2, rows(openAdvice()).size());
    }

    @Test
    public void deleteAnAdviceAfterConfirming() {
        DoctorProposeActivity advice = openAdvice();
        longPress(advice, 1);
        assertEquals("您确定删除该建议?", ((TextView) popup().findViewById(R.id.tv_name)).getText().toString());
        popup().findViewById(R.id.btn_cancel).performClick();
        // settle runs pending work, so the count after cancelling is final and not read before a
        // possible reload.
        AppHost.settle();
        assertEquals(2, rows(advice).size());

        longPress(advice, 1);
        popup().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHost.until(() -> rows(advice).size() == 1));
        assertEquals("建议晚餐后散步30分钟，主食减量三分之一。", ((DoctorDto) rows(advice).get(0)).getContent());
        AppHost.click(advice, R.id.btnBack);
        DoctorProposeActivity again = openAdvice();
        assertEquals(1, rows(again).size()); // deleted on the server too

        // With the server stopped, confirming fails with a toast, and the row stays in the list.
        AppHost.server.stop();
        longPress(again, 0);
        popup().findViewById(R.id.btn_ok).performClick();
        assertEquals("删除失败", AppHost.toast());
        assertEquals(1, rows(again).size());
    }

    /**
     * JUnit builds a new instance for each test, so this field starts null in every test until
     * openAdvice or the add test sets it.
     */
    private Activity detail;

    /** 张伟's detail (from the trends feed), then its menu entry 医师建议. */
    private DoctorProposeActivity openAdvice() {
        if (detail == null) {
            detail = openPatient("张伟");
        }
        detailMenu(detail, R.id.tv_patient_doctor_advice);
        DoctorProposeActivity advice = AppHost.next();
        assertTrue(AppHost.until(() -> rows(advice).size() > 0));
        return advice;
    }

    private static void longPress(DoctorProposeActivity advice, int row) {
        ListView lv = list(advice);
        // The long-click listener is called directly with a null view, and the row is offset by
        // the header count to give a list position.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row + lv.getHeaderViewsCount(), 0);
    }

    /**
     * IllegalAccessException is checked, so it is wrapped in an AssertionError, which lets the
     * call sit inside the lambda passed to AppHost.until.
     */
    private static Object readField(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
