/*
 * Opens a patient's cards from the doctor's timeline and checks each card's figures and states,
 * and the screens reached from them. openCard logs in with a seed change, opens the patient, scans
 * the timeline rows for the first card of the requested type and clicks it. The type of the
 * caller's variable decides which activity class is expected back. Dates are taken relative to
 * today through day, so the expected months follow the run date.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.clickRow;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.day;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.openPatient;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.pickDate;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.popup;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.rows;
import static com.jalvovo.bloodsugar.merchant.ui.patient.PatientJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.PressuerDto;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MonthDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerDrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

/** Patient 2001's cards, opened from his timeline as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    @Test
    public void sugarCardShowsTheLatestReadingItsSlotsAndTheMonthsShares() throws Exception {
        // This reading lies 70 days back; it is what moves the card to an earlier month when its
        // slot is picked below.
        CardSugerActivity card = openCard(0x01, seed -> seed.withArray("records").addObject().put("kind", "bs")
                .put("userId", "2001").put("t", "@-70 11:00").put("bsValue", 8.0).put("bsEntryFlag", 3)); // before lunch
        // The newest reading is the bedtime one, 9.3.
        assertEquals("9.3", text(card, R.id.tv_suger_data));
        assertTrue(text(card, R.id.tv_suger_time).contains("睡前"));
        // day gives yyyy-MM-dd text, so its first seven characters are the year and month of
        // yesterday's readings.
        String month = day(-1).substring(0, 7);
        // The expected high count is fetched from the service for the same month, so the check
        // holds for any count above zero.
        MonthDto shares = (MonthDto) GuiceContainer.get(RPCService.class).monthBloodSuger("2001", month).obj;
        assertTrue(shares.getHigh() > 0);
        assertTrue(AppHost.until(() -> ("偏高" + shares.getHigh() + "次").equals(text(card, R.id.card_hight_text))));
        // substring(5) of a yyyy-MM string leaves the two-digit month.
        assertEquals(month.substring(5) + "月份血糖统计", text(card, R.id.cardsuger_month_title));
        SugerDrawView chart = card.findViewById(R.id.draw_suger); // the day's readings: 6.9, 11.3, 9.2, 9.3
        // Advancing the main looper by a second lets delayed work posted for the chart run before
        // it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The chart is drawn into an offscreen bitmap of its own size before the tap is sent.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tap lands on the first point, the 6.9 reading, placed in pixels by the chart's own
        // positionX and valueToY.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.chart.positionX(1),
                chart.chart.valueToY(6.9), 0));
        assertEquals("a tap selects the first", "6.9", text(card, R.id.tv_suger_data));

        AppHost.click(card, R.id.tv_type);
        // Choosing the before-breakfast slot switches the card to that slot's latest reading.
        popup().findViewById(R.id.car_suger_monning_1).performClick();
        assertTrue(AppHost.until(() -> "早餐前".equals(text(card, R.id.tv_type))));
        assertTrue(text(card, R.id.tv_suger_time).contains("早餐前"));
        assertEquals("6.9", text(card, R.id.tv_suger_data));

        AppHost.click(card, R.id.iv_alert_icon);
        Activity look = AppHost.next();
        // The state screen shows the slot's range; 6.9 lies inside 4.4-7.0, hence normal.
        assertTrue(AppHost.until(() -> "正常".equals(text(look, R.id.pressuer_look_title))));
        assertEquals("4.4-7.0mmol/l", text(look, R.id.pressure_dbp_text_2));

        AppHost.click(card, R.id.tv_type);
        popup().findViewById(R.id.car_suger_center_1).performClick(); // its only reading is of another month
        String before = day(-70).substring(0, 7);
        assertTrue(AppHost.until(() -> (before.substring(5) + "月份血糖统计").equals(text(card, R.id.cardsuger_month_title))));
        AppHost.click(card, R.id.card_hight_text);
        // The high-history link carries the month in the "time" extra, which is now the earlier
        // month.
        assertEquals(before, AppHost.nextIntent().getStringExtra("time"));

        AppHost.click(card, R.id.tv_type);
        popup().findViewById(R.id.car_suger_center_2).performClick(); // no reading after lunch
        // A slot with no reading shows a toast, and the value falls back to "--".
        assertEquals("暂无血糖数据", AppHost.toast());
        assertEquals("--", text(card, R.id.tv_suger_data));
    }

    @Test
    public void sugarStateFollowsThePatientsRangeOfTheSlot() {
        AppHost.loginDoctor();
        // Each row holds the slot, the value and the expected state. Values such as 7.0 and 7.1,
        // or 4.3 and 4.4, sit just inside and just outside the range bounds, and slot 0 is checked
        // for both high and low.
        String[][] cases = {{"1", "7.0", "正常"}, {"1", "7.1", "偏高"}, {"1", "4.3", "偏低"}, {"3", "4.4", "正常"},
                {"2", "10.0", "正常"}, {"6", "10.1", "偏高"}, {"0", "8.1", "偏高"}, {"0", "4.3", "偏低"}};
        for (String[] c : cases) { // as the card passes the reading (no state): the state comes from the range
            Activity look = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SugerLookActivity.class)
                    .putExtra("data", c[1]).putExtra("type", c[0]).putExtra("userId", "2001"));
            // The message names the slot and value, so a failing row can be told apart.
            assertTrue(c[0] + "/" + c[1], AppHost.until(() -> c[2].equals(text(look, R.id.pressuer_look_title))));
        }
    }

    @Test
    public void sugarHistoryByDateRangeAndHighOnly() {
        CardSugerActivity card = openCard(0x01);
        AppHost.click(card, R.id.ivRests);
        popup().findViewById(R.id.tv_patient_suger_history).performClick();
        Activity history = AppHost.next();
        // Thirty rows show before any date is picked.
        assertTrue(AppHost.until(() -> rows(history).size() == 30));
        pickDate(history, R.id.tv_start_time, -3);
        pickDate(history, R.id.tv_end_time, -3);
        assertTrue(AppHost.until(() -> rows(history).size() == 4)); // one day, both bounds included
        // Every row of the one-day range must carry that day's date.
        for (Object r : rows(history)) {
            assertEquals(day(-3), ((SugerDto) r).getBsEntryTime().substring(0, 10));
        }
        pickDate(history, R.id.tv_end_time, -4);
        // An end date earlier than the start date is refused with a toast.
        assertEquals("开始时间不能大于结束时间", AppHost.toast());

        // The card's high link opens this month's readings; every row must fall in the month and
        // carry exception flag "1".
        AppHost.click(card, R.id.card_hight_text);
        Activity high = AppHost.next();
        String month = day(-1).substring(0, 7);
        assertEquals(month + "月血糖偏高历史记录", text(high, R.id.normal_top_title_text));
        assertTrue(AppHost.until(() -> rows(high).size() > 0));
        for (Object r : rows(high)) {
            SugerDto s = (SugerDto) r;
            assertTrue(s.getBsEntryTime(), s.getBsEntryTime().startsWith(month) && "1".equals(s.getExceptionFlag()));
        }
    }

    @Test
    public void pressureCardShowsTheLatestItsStateAndItsHighHistory() {
        CardPressuerActivity card = openCard(0x02);
        // The latest pressure reading shows as systolic/diastolic, with the heart rate in its own
        // field.
        assertEquals("148/96", text(card, R.id.tv_pressure_data));
        assertEquals("76", text(card, R.id.tv_heart_data));
        assertTrue(AppHost.until(() -> text(card, R.id.card_hight_text).matches("偏高\\d+次")));

        AppHost.click(card, R.id.iv_alert_icon);
        // The state is passed in the intent extra and checked first; the screen is then launched
        // by hand from that intent.
        Intent look = AppHost.nextIntent();
        assertEquals("1级高血压（轻度）", look.getStringExtra("state"));
        Activity shown = AppHost.launch(look);
        assertTrue(AppHost.texts(shown).contains("148/96mmHg"));

        AppHost.click(card, R.id.card_hight_text);
        Activity high = AppHost.next();
        assertTrue(AppHost.until(() -> rows(high).size() > 0));
        String month = day(-1).substring(0, 7);
        // Stripping every non-digit from the label leaves the count, so "偏高3次" gives 3, which must
        // equal the number of history rows.
        int n = Integer.parseInt(text(card, R.id.card_hight_text).replaceAll("\\D", ""));
        assertEquals(n, rows(high).size());
        for (Object r : rows(high)) {
            PressuerDto p = (PressuerDto) r;
            assertTrue(p.getBpEntryTime().startsWith(month) && "1".equals(p.getExceptionFlag()));
        }
    }

    @Test
    public void weightCardShowsWeightBmiAndBodyComposition() {
        CarWeightActivity card = openCard(0x06);
        assertEquals("78.1", text(card, R.id.tv_weight_data));
        // A BMI of 26.4 is classed as overweight, and the card also shows a body-fat share and an
        // energy figure.
        assertEquals("BMI 26.4kg/m²", text(card, R.id.tv_bmi));
        assertEquals("过重", text(card, R.id.tv_bmi_state).trim());
        assertEquals("28.5%", text(card, R.id.tv_progress_fat));
        assertEquals("1650kcal", text(card, R.id.tv_jcdx_data).trim());
        AppHost.click(card, R.id.iv_alert_icon);
        Activity look = AppHost.next();
        assertEquals("过重", text(look, R.id.pressuer_look_title));
        assertTrue(AppHost.texts(look).contains("26.4kg/m²"));

        // With the patient's height removed from the seed, no BMI can be computed, and the state
        // stays empty.
        card = openCard(0x06, seed -> ((ObjectNode) seed.withArray("patients").get(0)).remove("height")); // so no BMI
        assertEquals("BMI --", text(card, R.id.tv_bmi));
        assertEquals("", text(card, R.id.tv_bmi_state).trim()); // not classed as underweight
        AppHost.click(card, R.id.iv_alert_icon);
        assertEquals("", text(AppHost.next(), R.id.pressuer_look_title));
    }

    @Test
    public void hemoglobinCardShowsTheLatestAgainstTheTarget() {
        CardHemoglobinActivity card = openCard(0x24);
        // A value of 7.2% is above the 4.0-6.5% target, so control is shown as high.
        assertEquals("7.2%", text(card, R.id.tv_draw_data));
        AppHost.click(card, R.id.iv_alert_icon);
        Activity look = AppHost.next();
        assertTrue(AppHost.until(() -> "血糖控制偏高".equals(text(look, R.id.pressuer_look_title))));
        assertEquals("4.0-6.5%", text(look, R.id.pressure_dbp_text_2));
    }

    @Test
    public void mealsOfTheDayShowEatenAgainstRecommended() {
        FoodInputActivity food = openCard(0x03);
        // The recommended total loads after the card opens, so it is waited for.
        assertTrue(AppHost.until(() -> "1900kcal".equals(text(food, R.id.tv_sum_kcal))));
        assertEquals("1354", text(food, R.id.tv_now_kcal)); // day -1: 402 + 80 + 493 + 379
        assertEquals("482kcal", text(food, R.id.tv_mornning_kcal)); // breakfast and the morning snack
        assertEquals("570kcal", text(food, R.id.tv_mornning_recommend_kcal));
        assertEquals("379kcal", text(food, R.id.tv_night_kcal));
    }

    @Test
    public void exerciseOfTheDayShowsBurntAgainstRecommended() {
        CardSportActivity sport = openCard(0x04);
        // 210 burnt against 300 recommended gives the 70% share.
        assertTrue(AppHost.until(() -> "210".equals(text(sport, R.id.sport_sumsize))));
        assertEquals("300kcal", text(sport, R.id.sport_sum));
        assertEquals("0", text(sport, R.id.sport_time));
        assertEquals("45", text(sport, R.id.sport_time_mm));
        assertEquals("70%", text(sport, R.id.sport_bi));
    }

    /** Opens 张伟's newest card of the type from his timeline. */
    private static <T extends Activity> T openCard(int type) {
        // Uses the seed unchanged.
        return openCard(type, seed -> { });
    }

    private static <T extends Activity> T openCard(int type, Consumer<ObjectNode> change) {
        // Each call logs in again with the changed seed, then opens the patient's detail screen
        // from the timeline.
        PatientDetailActivity detail = openPatient(AppHost.loginDoctor(change), "张伟");
        List<Object> cards = rows(detail);
        int at = 0;
        // The scan stops at the first card of the type in row order; if no row matches, get throws
        // IndexOutOfBoundsException once the index runs past the end.
        while (((MainDto) cards.get(at)).getCardType() != type) {
            at++;
        }
        clickRow(detail, at);
        // The clicked row starts the card's activity, and next hands it back typed as the caller's
        // variable.
        return AppHost.next();
    }
}
