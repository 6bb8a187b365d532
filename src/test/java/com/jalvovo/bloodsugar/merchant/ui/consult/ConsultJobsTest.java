/*
 * Robolectric tests log in as the doctor in setUp and reach ConsultActivity the way a user does,
 * by tapping the patient's row in ConsultListActivity. openChat polls the list with AppHost.until
 * until the row appears, then waits for the chat history to load. bubble renders one adapter row
 * to read its name and text, and stored reads back, through ConsultService, what the server kept.
 * This lets each test check both the screen and the stored result. The tests cover the stored
 * history, a pushed incoming message, sending text, a picture and a voice clip, playing a short
 * voice, and the recharge details.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.ConsultService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageSearchDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessagesRecords;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.List;

/** The chat with a patient, and the patient's recharge details. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

    @Before
    public void setUp() {
        AppHost.loginDoctor();
    }

    /** Opens the chat with the patient from the consultation list, and waits for its history. */
    private static ConsultActivity openChat(String userId) {
        // The list loads asynchronously, so the lambda re-scans it on every poll.
        ConsultListActivity list = AppHost.launch(ConsultListActivity.class);
        final ListView lv = ((PullDownView) list.findViewById(R.id.list)).getListView();
        // The position lives in a one-element array because the lambda can only capture
        // effectively final locals.
        final int[] row = {-1};
        AppHost.until(() -> {
            // Position 0 is the pull-down header, so the scan starts at 1. If several rows match,
            // the last one wins.
            for (int i = 1; i < lv.getCount(); i++) {
                Object item = lv.getItemAtPosition(i);
                if (item instanceof MessageSearchDto && userId.equals(((MessageSearchDto) item).getUserId())) {
                    row[0] = i;
                }
            }
            return row[0] > 0;
        });
        // The click passes a null view and the row position as both position and id, and
        // AppHost.next returns the activity that it started.
        lv.performItemClick(null, row[0], row[0]);
        ConsultActivity chat = AppHost.next();
        assertEquals(userId, chat.getIntent().getStringExtra("userid"));
        // Waiting for the first rows means callers never see an empty chat that is still loading.
        AppHost.until(() -> rows(chat).getCount() > 0);
        return chat;
    }

    private static ListAdapter rows(Activity chat) {
        return ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter();
    }

    /** The name and text shown in a chat bubble. */
    private static String bubble(Activity chat, int i) {
        // Passing a null convertView builds a fresh row each time, so the text reflects the
        // adapter's current data.
        View v = rows(chat).getView(i, null, null);
        return ((TextView) v.findViewById(R.id.chat_name)).getText() + ":"
                + ((TextView) v.findViewById(R.id.chat_text)).getText();
    }

    private static List<MessagesRecords> stored(String userId) throws Exception {
        @SuppressWarnings("unchecked")
        List<MessagesRecords> r = (List<MessagesRecords>) GuiceContainer.get(ConsultService.class)
                .getMessagesRecords("1001", userId, "1", "20").obj;
        return r;
    }

    @Test
    public void theChatShowsTheStoredHistory() {
        ConsultActivity chat = openChat("2001");
        // The seeded history for this patient holds six messages, and bubble 0 is the oldest one
        // shown.
        assertEquals(6, rows(chat).getCount());
        assertEquals("王明:本周六上午有糖尿病饮食讲座，欢迎参加。", bubble(chat, 0));
        assertEquals("张伟:王医生，我今天早上空腹血糖7.8，需要调整用药吗？", bubble(chat, 2));
        assertEquals("王明:先保持现在的用药，注意晚餐减少主食，明天再测一次。", bubble(chat, 3));
        // Row 4 holds a picture. Tapping it sends its relative path in the "url" extra, and the
        // launched picture screen then finishes on a tap.
        rows(chat).getView(4, null, null).findViewById(R.id.chat_picture).performClick();
        Intent big = AppHost.nextIntent();
        assertEquals("upload/img/chat1.png", big.getStringExtra("url"));
        Activity picture = AppHost.launch(big);
        AppHost.click(picture, R.id.rela_image); // a tap closes the big picture
        assertTrue(picture.isFinishing());

        // The broadcast imitates a JPush custom message: the category is the app's package, and
        // the extra JSON names sender 2001. The open chat with 2001 appends it as the seventh row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.jalvovo.bloodsugar.merchant").putExtra(JPushInterface.EXTRA_MESSAGE, "好的，谢谢")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"live_id\":\"2001\",\"typeflag\":\"1\"}"));
        AppHost.until(() -> rows(chat).getCount() == 7);
        assertEquals("张伟:好的，谢谢", bubble(chat, 6));
    }

    @Test
    public void sendTextPictureAndVoice() throws Exception {
        ConsultActivity chat = openChat("2003");
        int before = rows(chat).getCount();
        // Resetting the toasts ensures that AppHost.toast reads the one raised by the empty send,
        // not an earlier one.
        ShadowToast.reset();
        AppHost.click(chat, R.id.btn_send);
        assertEquals("请输入消息内容", AppHost.toast());

        // Forty repeats make a text long enough to wrap over many lines.
        String note = "下周记得来复查，".repeat(40);
        AppHost.type(chat, R.id.et_content, note);
        AppHost.click(chat, R.id.btn_send);
        AppHost.until(() -> rows(chat).getCount() == before + 1);
        assertEquals("王明:" + note, bubble(chat, before));
        View mine = rows(chat).getView(before, null, null); // a long bubble stays inside the chat's width
        // The row is measured at exactly 320 px wide with unbounded height. A negative left on the
        // text's container would mean the bubble is pushed past the left edge.
        mine.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        mine.layout(0, 0, 320, mine.getMeasuredHeight());
        assertTrue(((View) mine.findViewById(R.id.chat_text).getParent()).getLeft() >= 0);

        AppHost.click(chat, R.id.btn_picture);
        // Dialog item 1 starts an activity, and two results answer in order: first a picked image
        // URI, then an Intent carrying a 250 x 250 bitmap in "data". After the upload, one more
        // row appears.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        AppHost.until(() -> rows(chat).getCount() == before + 2);

        View voice = chat.findViewById(R.id.btn_voice);
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN starts recording into the activity's private voiceFile, which is read by
        // reflection so that bytes can be written into it.
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        java.lang.reflect.Field f = ConsultActivity.class.getDeclaredField("voiceFile");
        f.setAccessible(true);
        byte[] clip = "#!AMR\n recorded".getBytes("UTF-8");
        FileUtils.writeByteArrayToFile((File) f.get(chat), clip); // the shadow recorder writes nothing
        // The sleep and the ACTION_UP event 1100 ms after the down event keep the clip over one
        // second. The scrollTime check of at least 1 further down depends on this.
        Thread.sleep(1100);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.until(() -> rows(chat).getCount() == before + 3);

        List<MessagesRecords> stored = stored("2003");
        // Newest records come first: index 0 is the voice clip, with transmissionType 2. Indices 1
        // and 2 are the text and the picture, in either order, so they are joined and matched
        // together.
        assertEquals(before + 3, stored.size());
        MessagesRecords clipRow = stored.get(0);
        assertEquals(Integer.valueOf(2), clipRow.getTransmissionType());
        assertEquals("sent to the patient", Integer.valueOf(0), clipRow.getType());
        String sent = "";
        for (MessagesRecords r : stored.subList(1, 3)) {
            sent += r.getContent() + "|" + r.getImgUrl() + "|";
        }
        assertTrue(sent, sent.contains(note + "|") && sent.matches(".*\\|upload/img/\\d+\\.jpg\\|.*"));
        assertTrue(clipRow.getScrollTime() >= 1);
        // The bytes downloaded from the server under the clip's voiceUrl must equal the bytes
        // written into voiceFile, which shows that the upload kept them whole.
        assertArrayEquals(clip, IOUtils.toByteArray(new URL("http://image.app.example/" + clipRow.getVoiceUrl())));
    }

    @Test
    public void aVoiceOfUnderASecondPlays() {
        // The seed is changed before login, so the fifth seeded message is served with a length of
        // 0.
        AppHost.loginDoctor(seed -> ((ObjectNode) seed.withArray("messages").get(4)).put("scrollTime", 0)); // 李娜's voice
        ConsultActivity chat = openChat("2002");
        View voice = rows(chat).getView(rows(chat).getCount() - 1, null, null); // her newest message
        voice.findViewById(R.id.chat_voice).performClick(); // its length is 0 s
        View icon = voice.findViewById(R.id.chat_voice_icon);
        // AppHost.until returns its last result, so assertTrue fails if the icon never becomes
        // enabled again within the polling time.
        assertTrue(AppHost.until(icon::isEnabled)); // played to its end
    }

    @Test
    public void rechargeDetailsOpenFromTheChat() {
        ConsultActivity chat = openChat("2001");
        final TextView rests = (TextView) chat.findViewById(R.id.tvRests);
        // tvRests is shown only once the patient's recharge data has loaded, so the test waits for
        // it before reading the days left.
        AppHost.until(() -> rests.getVisibility() == View.VISIBLE);
        assertEquals("剩余25天", rests.getText().toString());
        AppHost.click(chat, R.id.tvRests);
        RechargeDetailActivity details = AppHost.next();
        assertEquals("2001", details.getIntent().getStringExtra("userId"));
        final ListView list = (ListView) details.findViewById(R.id.list);
        AppHost.until(() -> list.getCount() > 0);
        // The seed gives this patient two recharge records.
        assertEquals(2, list.getCount());
    }
}
