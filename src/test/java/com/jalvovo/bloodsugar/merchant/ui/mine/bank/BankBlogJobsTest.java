/*
 * Covers binding and unbinding the doctor's bank card, and listing, reading, deleting and writing
 * articles. Each job is done through the screens and then checked against LoginService directly.
 * openBank and openBlogs walk from the mine tab to their screen. write drives the article editor
 * and feeds its result back to the list, because the test launches each started activity itself.
 * Card and article state lives on the server side, so tests read it back with boundCard or
 * onMyBlogList after acting.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.bank;

import static com.jalvovo.bloodsugar.merchant.AppHost.click;
import static com.jalvovo.bloodsugar.merchant.AppHost.next;
import static com.jalvovo.bloodsugar.merchant.AppHost.nextIntent;
import static com.jalvovo.bloodsugar.merchant.AppHost.texts;
import static com.jalvovo.bloodsugar.merchant.AppHost.toast;
import static com.jalvovo.bloodsugar.merchant.AppHost.type;
import static com.jalvovo.bloodsugar.merchant.AppHost.until;
import static com.jalvovo.bloodsugar.merchant.ui.mine.MineJobsTest.mine;
import static com.jalvovo.bloodsugar.merchant.ui.mine.MineJobsTest.clickToast;
import static com.jalvovo.bloodsugar.merchant.ui.mine.MineJobsTest.popup;
import static com.jalvovo.bloodsugar.merchant.ui.mine.MineJobsTest.popupText;
import static com.jalvovo.bloodsugar.merchant.ui.mine.MineJobsTest.press;
import static com.jalvovo.bloodsugar.merchant.ui.mine.MineJobsTest.rows;
import static com.jalvovo.bloodsugar.merchant.ui.mine.MineJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BindBankCardDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.ui.main.MainActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.blog.MyBlogActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.blog.MyBlogDetailActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.blog.WriteBlogActivity;
import com.jalvovo.bloodsugar.merchant.view.pulldown.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The bank card and the articles of the "mine" tab, for doctor 1001. */
@RunWith(RobolectricTestRunner.class)
public class BankBlogJobsTest {

    /** Mine tab -> my income -> the bank card screen. */
    static AddBankActivity openBank() {
        // The path goes through the income screen, whose ivRests button opens the card screen.
        MainActivity main = mine();
        click(main, R.id.rl_income);
        click(next(), R.id.ivRests);
        return next();
    }

    static BindBankCardDto boundCard() throws Exception {
        // With no card bound, obj is null or something other than a BindBankCardDto, and the
        // instanceof test turns both cases into null.
        Object card = GuiceContainer.get(LoginService.class).selectDoctBank().obj;
        return card instanceof BindBankCardDto ? (BindBankCardDto) card : null;
    }

    @Test
    public void bindABankCard() throws Exception {
        AddBankActivity bank = openBank();
        assertEquals("王明", text(bank, R.id.bank_name));
        // The field regroups the 19 digits into fours as they are typed.
        type(bank, R.id.addbank_card_et, "6217001234567890123");
        assertEquals("6217 0012 3456 7890 123", text(bank, R.id.addbank_card_et));
        // The bank name is looked up after typing, so it is waited for; the card line then shows
        // the last four digits.
        assertTrue(until(() -> text(bank, R.id.bankname).equals("中国建设银行")));
        assertEquals("尾号0123  借记卡", text(bank, R.id.bankcard));
        assertEquals("银行卡绑定成功", clickToast(bank, R.id.addbank_bt));
        assertEquals("6217001234567890123", boundCard().getBankCard());
    }

    @Test
    public void bindingRefusesAMissingMalformedOrTakenCard() throws Exception {
        AddBankActivity bank = openBank();
        // An empty number, a number that the submit refuses, and a card already bound elsewhere
        // each get their own toast, and none of them binds a card.
        String[][] cases = {{"", "请输入银行卡卡号"}, {"1234567890123456789", "提交失败，请稍后重试"},
                {"6222021234567890123", "该银行卡已被绑定"}};
        for (String[] c : cases) {
            type(bank, R.id.addbank_card_et, c[0]);
            assertEquals(c[1], clickToast(bank, R.id.addbank_bt));
        }
        assertEquals(null, boundCard());
    }

    @Test
    public void unbindMyBankCard() throws Exception {
        MainActivity main = AppHost.loginDoctor();
        // The card is inserted through the service before the tab opens, so both the tab and the
        // card screen load it as bound.
        GuiceContainer.get(LoginService.class).insertDoctBank("2026-01-01 10:00:00", "6217001234567890123");
        click(main, R.id.btn_mine);
        assertTrue(until(() -> texts(main).contains("已绑定银行卡")));
        click(main, R.id.rl_income);
        click(next(), R.id.ivRests);
        AddBankActivity bank = next();
        // The button's label switches between unbinding and binding as the card state changes.
        assertTrue(until(() -> text(bank, R.id.addbank_bt).equals("取消绑定")));
        assertEquals("尾号0123  借记卡", text(bank, R.id.bankcard));
        click(bank, R.id.addbank_bt);
        assertEquals("您确定要取消绑定该银行卡?", popupText());
        press(popup().getContentView(), R.id.btn_submit);
        assertEquals("取消绑定成功", toast());
        assertEquals("确认绑定", text(bank, R.id.addbank_bt));
        assertEquals(null, boundCard());
    }

    static MyBlogActivity openBlogs() {
        MainActivity main = mine();
        click(main, R.id.rl_blogs);
        MyBlogActivity blogs = next();
        // The seeded doctor has three articles; waiting for them makes sure the list is loaded
        // before any row is clicked.
        assertTrue(until(() -> rows(blogs) == 3));
        return blogs;
    }

    static ListView list(MyBlogActivity blogs) {
        return ((PullDownView) blogs.findViewById(R.id.list)).getListView();
    }

    @Test
    public void readMyArticles() {
        MyBlogActivity blogs = openBlogs();
        // Position 1 is the first article, because position 0 of the list view is its header.
        list(blogs).performItemClick(null, 1, 0);
        MyBlogDetailActivity detail = next();
        assertTrue(texts(detail).contains("糖尿病患者如何吃早餐\n文章作者:王明 (No.880001)\n北京协和医院\n"));
        assertTrue(texts(detail).contains("早餐要定时定量，主食选择全谷物，搭配优质蛋白。"));
    }

    @Test
    public void deleteAnArticle() throws Exception {
        MyBlogActivity blogs = openBlogs();
        // The long-click listener is called directly, since performItemClick only reaches the
        // item-click listener; the long click asks for confirmation before deleting.
        list(blogs).getOnItemLongClickListener().onItemLongClick(list(blogs), null, 1, 0);
        assertEquals("您确定删除此科普?", popupText());
        press(popup().getContentView(), R.id.btn_submit);
        // After the deletion the list reloads to two rows, and the server's first page lists the
        // remaining articles.
        assertTrue(until(() -> rows(blogs) == 2));
        @SuppressWarnings("unchecked")
        List<BlogDto> left = (List<BlogDto>) GuiceContainer.get(LoginService.class).onMyBlogList("1001", "1", "10").obj;
        assertEquals(2, left.size());
        assertEquals("正确监测血糖的五个要点", left.get(0).getTitle());
    }

    /** Writes an article with this many pictures from the list's write button; the list gets its result. */
    static void write(MyBlogActivity blogs, int pictures) {
        click(blogs, R.id.ivRests);
        // The started intent is kept so it can launch the editor by hand and, later, be answered
        // with the editor's result.
        Intent started = nextIntent();
        WriteBlogActivity write = AppHost.launch(started);
        type(write, R.id.writeblog_title, "低血糖的识别与处理");
        type(write, R.id.writeblog_content, "出现心慌、出汗时立即测血糖。");
        for (int i = 0; i < pictures; i++) { // from the gallery, then cropped
            click(write, R.id.cremat_blog_photo);
            press(popup().getContentView(), R.id.cancleButton);
            shadowOf(write).receiveResult(nextIntent(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
            shadowOf(write).receiveResult(nextIntent(), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        }
        View photo = write.findViewById(R.id.cremat_blog_photo);
        // After three pictures the add-photo button is hidden; with fewer pictures the condition
        // is true at once.
        assertTrue(until(() -> pictures < 3 || photo.getVisibility() == View.GONE)); // three pictures are uploaded
        assertEquals("发布成功", clickToast(write, R.id.writeblog_submit));
        assertEquals(300, shadowOf(write).getResultCode());
        // Answering the kept intent with code 300 hands the editor's result back to the list
        // screen.
        shadowOf(blogs).receiveResult(started, 300, null);
    }

    @Test
    public void anArticleWithPicturesIsPostedAndListedFirst() {
        // Seven older articles, from 60 to 66 days back, bring the list up to ten.
        MainActivity main = AppHost.loginDoctor(seed -> { // 7 more, older: a full first page of 10
            for (int i = 0; i < 7; i++) {
                seed.withArray("blogs").addObject().put("doctBlogId", "b9" + i).put("doctId", "1001")
                        .put("title", "旧文" + i).put("content", "<p>旧文</p>").put("blogTime", "@-" + (60 + i) + " 10:00");
            }
        });
        click(main, R.id.btn_mine);
        click(main, R.id.rl_blogs);
        MyBlogActivity blogs = next();
        assertTrue(until(() -> rows(blogs) == 10));
        write(blogs, 3);
        // The new article comes first, at position 1 after the header, and the list shows the
        // first page again instead of appending.
        assertTrue(until(() -> "低血糖的识别与处理".equals(((BlogDto) list(blogs).getItemAtPosition(1)).getTitle())));
        assertEquals(10, rows(blogs)); // the first page again
        BlogDto posted = (BlogDto) list(blogs).getItemAtPosition(1);
        // The third picture was uploaded, so its field holds a server URL.
        assertTrue(posted.getImage3(), posted.getImage3().startsWith("http://"));
    }

    @Test
    public void aDoctorsFirstArticleShowsTheList() {
        // Doctor 1002 logs in here instead of the usual doctor, so the server is started first;
        // next then consumes the main activity that the login opens.
        AppHost.startServer();
        AppHost.login("13800000002", "123456"); // doctor 1002 has no articles
        next();
        MyBlogActivity blogs = AppHost.launch(MyBlogActivity.class);
        View list = blogs.findViewById(R.id.list);
        // With no articles the list is hidden, and it appears once the first article is posted.
        assertTrue(until(() -> list.getVisibility() == View.GONE));
        write(blogs, 0);
        assertTrue(until(() -> list.getVisibility() == View.VISIBLE && rows(blogs) == 1));
    }

    @Test
    public void anArticleWithoutTitleOrContentIsRefused() {
        AppHost.loginDoctor();
        Activity write = AppHost.launch(WriteBlogActivity.class);
        // The title is checked before the content.
        assertEquals("请输入标题", clickToast(write, R.id.writeblog_submit));
        type(write, R.id.writeblog_title, "标题");
        assertEquals("请输入内容", clickToast(write, R.id.writeblog_submit));
    }
}
