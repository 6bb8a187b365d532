package com.jalvovo.bloodsugar.merchant.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.HttpManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BindBankCardDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.CheckMsgCodeDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.Doctor;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorTopData;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FlupAddUserDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.HemoglobinLookDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainRDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MesageAllHistory;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllHistoryUser;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageSearchDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessagesRecords;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MonthDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.NormalDataDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientCount;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientDetailTop;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.ProfitSumDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SportDayDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerIdealDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UploadImage;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UserProfile;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCard;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCardByType;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.HealthUrinAllAnalysis;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineAlysis;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecord;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecords;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app's service calls, through HttpManager and the SOAP client, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ServicesTest {
    private LoginService login;
    private ConsultService consult;
    private RPCService rpc;

    @Before
    public void setUp() {
        AppHost.startServer();
        GuiceContainer.get(Configure.class).saveUserId("1001", "5");
        login = GuiceContainer.get(LoginService.class);
        consult = GuiceContainer.get(ConsultService.class);
        rpc = GuiceContainer.get(RPCService.class);
    }

    private static void assertError(int text, Message m) {
        assertEquals(RPCResult.ERROR, m.what);
        assertEquals(RuntimeEnvironment.getApplication().getString(text), m.obj);
    }

    private static String now() {
        return AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMDHMS);
    }

    /** The month of yesterday, which always holds seeded records. */
    private static String yesterdaysMonth() {
        return AbDateUtil.getStringByFormat(System.currentTimeMillis() - 86400000L, AbDateUtil.dateFormatYM);
    }

    private static RegisterDto account(String phone, String pwd) {
        RegisterDto dto = new RegisterDto();
        dto.setLoginId(phone);
        dto.setPassword(UrlUtils.md5(pwd));
        dto.setUserType("5");
        return dto;
    }

    private static CheckMsgCodeDto code(String phone, String code) {
        CheckMsgCodeDto dto = new CheckMsgCodeDto();
        dto.setMobile(phone);
        dto.setMsgType("1");
        dto.setCode(code);
        return dto;
    }

    @Test
    public void accounts() throws Exception {
        assertError(R.string.login_error_502, login.Login(account("13800009999", "123456")));
        assertError(R.string.login_error_503, login.Login(account("13800000001", "654321")));
        Doctor d = (Doctor) login.Login(account("13800000001", "123456")).obj;
        assertEquals("1001", d.getUserId());
        assertEquals(Integer.valueOf(2), d.getAuditStatus());
        // registration: an SMS code for a new number only, checked, then the account logs in
        assertError(R.string.rpc_register_502, login.getMsgCode("13800000001", "1", "5"));
        assertEquals(1, login.getMsgCode("13800009999", "1", "5").what);
        assertError(R.string.check_code_502, login.getCheckMsgCode(code("13800009999", "x")));
        assertEquals(1, login.getCheckMsgCode(code("13800009999", AppHost.server.lastSmsCode())).what);
        assertEquals(1, login.getdoctCode("880009").what);
        assertError(R.string.rpc_error_502, login.getdoctCode("880001"));
        Message reg = login.onRegisterUser(account("13800009999", "abc123"));
        assertEquals(reg.obj, ((Doctor) login.Login(account("13800009999", "abc123")).obj).getUserId());
        // password change needs the old one; a reset sets it by phone number
        assertError(R.string.rpc_update_505, login.setUpdatePwd("1001", UrlUtils.md5("654321"), UrlUtils.md5("000000")));
        assertEquals(1, login.setUpdatePwd("1001", UrlUtils.md5("654321"), UrlUtils.md5("123456")).what);
        assertEquals(1, login.Login(account("13800000001", "654321")).what);
        assertEquals(1, login.setForgetPwd("13800000001", "5", UrlUtils.md5("111111")).what);
        assertEquals(1, login.Login(account("13800000001", "111111")).what);
    }

    @Test
    public void doctorProfile() throws Exception {
        SetInfoDto info = (SetInfoDto) login.onSelectByInfo("1001").obj;
        assertEquals("王明", info.getDoctName());
        info.setDoctName("王明明");
        assertEquals(1, login.onUpdateInfo(info).what);
        assertEquals("王明明", ((SetInfoDto) login.onSelectByInfo("1001").obj).getDoctName());
        assertError(R.string.rpc_error_202, login.onSelectByInfo("9999"));
        // online state and the card with the QR code
        assertEquals(1, rpc.byOnline("0").what);
        DoctorTopData top = (DoctorTopData) rpc.doctProfileByOnlinel().obj;
        assertEquals("0", top.getOnline());
        assertEquals("6", top.getUserHzcount());
        assertNotNull(top.getBitmap());
        // a new doctor's first profile goes under review, once
        GuiceContainer.get(Configure.class).saveUserId("1002", "5");
        assertEquals(1, login.InsertDoctorUserInfo(info).what);
        assertError(R.string.rpc_setinfo_505, login.InsertDoctorUserInfo(info));
        assertEquals(Integer.valueOf(1), ((Doctor) login.Login(account("13800000002", "123456")).obj).getAuditStatus());
        // an uploaded picture is served back; a newer version is offered
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Message up = login.uploadImage(new BASE64Encoder().encode(png), "1002", "1");
        assertEquals(7, up.what);
        assertArrayEquals(png, GuiceContainer.get(HttpManager.class).httpGet((String) up.obj));
        assertEquals("2", rpc.checkVersion().getVernum());
    }

    @Test
    public void articlesAndAdvice() throws Exception {
        BlogDto blog = new BlogDto();
        blog.setDoctId("1001");
        blog.setTitle("夏季控糖");
        blog.setContent("多喝水");
        blog.setBlogTime(now());
        assertEquals(1, login.onSendBlog(blog).what);
        List<BlogDto> blogs = (List<BlogDto>) login.onMyBlogList("1001", "1", "10").obj;
        assertEquals(Arrays.asList(4, "夏季控糖", "王明"), Arrays.asList(blogs.size(), blogs.get(0).getTitle(),
                blogs.get(0).getUserName()));
        assertEquals(1, login.deleteBlogger(blogs.get(0).getDoctBlogId()).what);
        assertEquals(3, ((List<BlogDto>) login.onMyBlogList("1001", "1", "10").obj).size());
        assertEquals(-502, login.onMyBlogList("1002", "1", "10").what);

        DoctorDto advice = new DoctorDto();
        advice.setDcotId("1001");
        advice.setUserId("2004");
        advice.setContent("少吃甜食");
        advice.setAdviceTime(now());
        assertError(R.string.rpc_error_505, login.onMyDoctorList("2004", "1", "10"));
        assertEquals(1, login.onAddDoctor(advice).what);
        List<DoctorDto> list = (List<DoctorDto>) login.onMyDoctorList("2004", "1", "10").obj;
        assertEquals(Arrays.asList("少吃甜食", "王明"), Arrays.asList(list.get(0).getContent(), list.get(0).getDoctName()));
        assertEquals(1, login.onDelDoctor(list.get(0).getDoctAdviceId()).what);
        assertError(R.string.rpc_error_505, login.onMyDoctorList("2004", "1", "10"));
    }

    @Test
    public void bankCardAndIncome() throws Exception {
        assertEquals("-502", login.selectDoctBank().obj);
        assertEquals("中国工商银行", ((BindBankCardDto) login.selectBank("6222020000000000001").obj).getBankType());
        assertEquals("-502", login.selectBank("1234").obj);
        assertError(R.string.rpc_bandcard_502, login.insertDoctBank(now(), "6222021234567890123"));
        assertEquals(1, login.insertDoctBank(now(), "6222020000000000001").what);
        BindBankCardDto card = (BindBankCardDto) login.selectDoctBank().obj;
        assertEquals("6222020000000000001", card.getBankCard());
        assertEquals(1, login.deleteDoctBank(card.getId()).what);
        assertEquals("-502", login.selectDoctBank().obj);
        ProfitSumDto profit = (ProfitSumDto) login.selectProfit(yesterdaysMonth(), null, null, "1", "20").obj;
        assertEquals("360.00", profit.getTotalRevenue());
        assertTrue(profit.getpList().get(0).getEntryTime().startsWith(yesterdaysMonth()));
        assertEquals(1, login.insertBillDoubt(now(), "这笔收益有疑问", "30.00").what);
    }

    @Test
    public void careCardsAndChat() throws Exception {
        // the home cards count the unread notices of a type; reading one counts down
        assertEquals(Integer.valueOf(2), careCard().getNumber());
        List<queryDoctCardByType> care = (List<queryDoctCardByType>) consult.getqueryDoctCardByType("1001", "1").obj;
        assertEquals(Arrays.asList(3, "c101", "0", "张伟"), Arrays.asList(care.size(), care.get(0).getCardId(),
                care.get(0).getReadstatus(), care.get(0).getName()));
        assertEquals(1, consult.updateCare("c101", "1").what);
        care = (List<queryDoctCardByType>) consult.getqueryDoctCardByType("1001", "1").obj;
        assertEquals("1", care.get(0).getReadstatus());
        assertEquals(Integer.valueOf(1), careCard().getNumber());
        assertError(R.string.rpc_error_504, consult.updateCare("nope", "1"));
        // a sent message is the newest of the chat; a chat without messages is empty
        assertEquals(3, consult.addMessagesRecords("1001", "1", "按时吃药", null, null, "2001", null, now(), "0", "5").what);
        Message chat = consult.getMessagesRecords("1001", "2001", "1", "20");
        assertEquals(2, chat.what);
        assertEquals("按时吃药", ((List<MessagesRecords>) chat.obj).get(0).getContent());
        assertEquals(Collections.emptyList(), consult.getMessagesRecords("1001", "2006", "1", "20").obj);
        // chat pictures and voice are uploaded and served from the media host
        byte[] jpg = {(byte) 0xff, (byte) 0xd8, 9, 8};
        Message img = consult.uploadImage(new BASE64Encoder().encode(jpg), "1001", "MESSAGE");
        assertEquals(7, img.what);
        assertArrayEquals(jpg, GuiceContainer.get(HttpManager.class).httpGet("http://image.app.example/" + img.obj));
        UploadImage voice = new UploadImage();
        voice.setFile(new byte[] {'I', 'D', '3'});
        voice.setType("MP3");
        voice.setUserid("1001");
        assertEquals(4, consult.uploadVoice(voice).what);
        assertEquals(1, consult.getUserDaysTask("2001", "5").what);
        assertNull(consult.getUserDaysTask("2003", "5").obj);
        assertEquals(1, consult.setPath("1001", "udid", "token", "YOUR_APP_AUTH_ID").what);
    }

    private queryDoctCard careCard() throws Exception {
        for (queryDoctCard c : (List<queryDoctCard>) consult.getQueryDoctCard("1001").obj) {
            if ("1".equals(c.getCardType())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void patients() throws Exception {
        assertEquals(6, ((List<?>) rpc.selectUserprolist(null).obj).size());
        List<PatientManagerChildDto> found = (List<PatientManagerChildDto>) rpc.selectUserprolist("张").obj;
        assertEquals(Arrays.asList(1, "2001"), Arrays.asList(found.size(), found.get(0).getUserId()));
        assertEquals(Collections.emptyList(), rpc.selectUserprolist("无此人").obj);
        assertEquals(1, rpc.updateDiseaseDegree("2004", "3").what);
        assertEquals("3", ((PatientDetailTop) rpc.selectDoctUserprofile("2004").obj).getDiseaseDegree());
        assertError(R.string.rpc_error_500, rpc.updateDiseaseDegree("2004", "9"));
        assertError(R.string.patient_detail_null, rpc.selectDoctUserprofile("9999"));
        assertEquals("张伟", ((UserProfile) rpc.findUserProfile("2001").obj).getName());
        assertEquals("7.0", ((SugerIdealDto) rpc.selectIdeal("2001").obj)
                .getBeforehight());
        assertNotNull(((HemoglobinLookDto) rpc.hemoglobinLook("2001").obj)
                .getHba1cHight());
        assertEquals("6", ((PatientCount) rpc.queryDoctorToUser(null, null).obj)
                .getHzCount());
        assertEquals(4, ((List<?>) rpc.queryDoctorToUserArea(null, null).obj).size());
        assertEquals(2, ((List<?>) rpc.becomedueRechargeUser("2001").obj).size());
    }

    @Test
    public void healthRecords() throws Exception {
        List<NormalDataDto> daily = (List<NormalDataDto>) rpc.dailyList("2001", null, null, "1", "1", "10").obj;
        assertEquals(10, daily.size());
        assertEquals(1, daily.get(0).getType());
        assertEquals(Collections.emptyList(), rpc.dailyList("2006", null, null, "2", "1", "10").obj);
        List<SugerDto> sugar = (List<SugerDto>) rpc.selectByList("2001", null, null, "1", "10", null, null).obj;
        assertEquals(10, sugar.size());
        assertNotNull(sugar.get(0).getHigh());
        assertError(R.string.rpc_error_insertpressuer_505, rpc.selectByList("2001", null, null, "99", "10", null, null));
        assertError(R.string.rpc_error_latesuger_502, rpc.selectByList("2006", null, null, "1", "10", null, null));
        assertEquals(10, ((List<?>) rpc.selectListPressuer("2001", null, null, "1", "10", null, null).obj).size());
        MonthDto month = (MonthDto) rpc.monthBloodSuger("2001", yesterdaysMonth()).obj;
        assertTrue(month.getHigh() + month.getNormal() + month.getLow() > 0);
        assertEquals(20, ((List<?>) rpc.selectLatestChart("2001", null).obj).size());
        assertNotNull(((SportDayDto) rpc.dailyGoal(now(), "2001").obj)
                .getCalorieRecommend());
        assertEquals("0", rpc.selectConstipation("2006", now().substring(0, 10)).obj);
        List<MainRDto> cards = (List<MainRDto>) rpc.selectHealthCard(null, null, "1001", "1", "10", null).obj;
        assertEquals(10, cards.size());
        assertNotNull(cards.get(0).getUserName());
        assertEquals("0", rpc.homePageWebService(now()).obj);
    }

    @Test
    public void followUpsAndMassMessages() throws Exception {
        List<PatientManagerChildDto> due = (List<PatientManagerChildDto>) rpc.doctFluptoUser().obj;
        FlupAddUserDto flup = new FlupAddUserDto();
        flup.setUserId(due.get(0).getUserId());
        flup.setStatus("0");
        assertEquals(1, rpc.getInsertFlup(Collections.singletonList(flup)).what);
        assertEquals(due.size() - 1, ((List<?>) rpc.doctFluptoUser().obj).size());
        List<FlupAddUserDto> sent = (List<FlupAddUserDto>) rpc.doctqueryFlup("1", "10", "0").obj;
        assertEquals(flup.getUserId(), sent.get(0).getUserId());
        assertEquals(1, ((List<?>) rpc.queryFlup("1", "10", "2001").obj).size());

        MessageAllDto to = new MessageAllDto();
        to.setDispatcherId("2004");
        assertEquals(1, rpc.sendingMessage("周末义诊", Collections.singletonList(to)).what);
        assertError(R.string.rpc_send_message_all_no, rpc.sendingMessage("周末义诊", Collections.<MessageAllDto>emptyList()));
        MesageAllHistory last = ((List<MesageAllHistory>) rpc.massHistory("1", "10").obj).get(0);
        assertEquals("周末义诊", last.getContent());
        assertEquals("刘洋", ((List<MessageAllHistoryUser>) rpc.massPeopleList("1", "10", last.getCreateTime()).obj)
                .get(0).getUserName());
        // consultations: the list shows unread chats until they are read
        assertEquals("0", unread("2001"));
        assertEquals(1, rpc.updateMessage("2001").what);
        assertEquals("1", unread("2001"));
        // follow-up visit notice: only for a later time
        assertError(R.string.rpc_send_505_error, rpc.diagnoseMsg("2001", "2000-01-01 10:00:00"));
        assertEquals(1, rpc.diagnoseMsg("2001", "2999-01-01 10:00:00").what);
        assertEquals(3, ((List<?>) consult.getqueryDoctCardByType("1001", "6").obj).size());
    }

    private String unread(String userId) throws Exception {
        for (MessageSearchDto m : (List<MessageSearchDto>) rpc.messageList(null, "1", "20").obj) {
            if (userId.equals(m.getUserId())) {
                return m.getReadstatus();
            }
        }
        return null;
    }

    @Test
    public void urineAnalyses() throws Exception {
        assertEquals(2, ((List<?>) rpc.doctUrineAlysis("1", "10", "1", null).obj).size());
        assertEquals(1, rpc.updateUrineAlysisById("8001", "2", null, null, "2001").what);
        assertEquals(-505, rpc.updateUrineAlysisById("8001", "2", null, null, "2001").what);
        List<UrineRecord> mine = (List<UrineRecord>) rpc.doctUrineAlysis("1", "10", "2", "1001").obj;
        assertEquals(Arrays.asList(2, "8001", "张伟"), Arrays.asList(mine.size(), mine.get(0).getUrineAlysisId(),
                mine.get(0).getName()));
        assertEquals(1, rpc.updateUrineAlysisById("8001", "3", "可能为尿路感染", "无", "2001").what);
        UrineAlysis done = (UrineAlysis) rpc.queryUrineAlysisById(8001).obj;
        assertEquals(Arrays.asList(3, "可能为尿路感染"), Arrays.asList(done.getStatus(), done.getPossible()));
        assertEquals(7003, ((UrineRecords) rpc.queryUrineRecordById(7003).obj)
                .getUrineRecordId());
        assertError(R.string.rpc_error_502, rpc.queryUrineRecordById(1));
        assertEquals(3, ((List<?>) rpc.queryUrineRecordTime("2001", "2000-01-01", "2999-01-01", "1", "10").obj).size());
        assertNotNull(((HealthUrinAllAnalysis) rpc.getUrineAllAnalysis("2001",
                "2000-01-01", "2999-01-01").obj).getGlu());
    }

    /** A server that answers every call with a SOAP fault: the services give their generic error. */
    @Test
    public void soapFaultGivesTheGenericError() throws Exception {
        HttpServer faults = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        faults.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                        + "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>down</faultstring>"
                        + "</soapenv:Fault></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        faults.start();
        System.setProperty("http.proxyPort", String.valueOf(faults.getAddress().getPort()));
        try {
            assertError(R.string.rpc_error, login.Login(account("13800000001", "123456")));
            assertError(R.string.rpc_error, consult.getQueryDoctCard("1001"));
            assertError(R.string.rpc_error, rpc.selectUserprolist(null));
        } finally {
            faults.stop(0);
            System.setProperty("http.proxyPort", String.valueOf(AppHost.server.port()));
        }
    }
}
