/*
 * Checks the core rules directly: phone number checks, MD5 password digests, the parsing and
 * formatting in AbDateUtil, and reading JSON replies into DTOs. The relative-date test builds its
 * inputs from the current clock through at, so its expected values depend on the day and time it
 * runs.
 */
package com.jalvovo.bloodsugar.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jalvovo.bloodsugar.merchant.manager.CkNumberManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.Doctor;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.Json;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The rules of the app's core that the jobs rest on: input checks, passwords, dates, replies. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void phoneNumbersAndPasswordDigests() {
        CkNumberManager ck = new CkNumberManager();
        assertTrue(ck.isPhoneNumber("13800000001"));
        assertTrue(ck.isPhoneNumber("19912345678"));
        // These are rejected: a 12 prefix, 10 and 12 digits, a letter, and a country-code prefix.
        for (String bad : new String[] {"12800000001", "1380000000", "138000000012", "1380000000a", "+8613800000001"}) {
            assertFalse(bad, ck.isPhoneNumber(bad));
        }
        // the server stores lowercase hex MD5 of the UTF-8 text, leading zeros kept
        assertEquals("e10adc3949ba59abbe56e057f20f883e", UrlUtils.md5("123456"));
        // "363" covers the leading-zero case and "中文" the non-ASCII case.
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", UrlUtils.md5("363"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", UrlUtils.md5("中文"));
    }

    @Test
    public void dateFormatsOfTheScreens() {
        // date popups give "yyyy-MM-dd", the server wants whole times; list rows show the day of a server time
        assertEquals("2024-03-05 00:00:00", AbDateUtil.formatYear("2024-03-05"));
        assertEquals("", AbDateUtil.formatYear(""));
        assertEquals("2024-03-05", AbDateUtil.normalTime("2024-03-05 07:30:00", AbDateUtil.dateFormatYMD));
        assertEquals("2024-03-05", AbDateUtil.normalTime("2024-03-05 07:30", AbDateUtil.dateFormatYMD));
        // "-1" matches none of the three formats, so the string overload returns null rather than
        // throwing.
        assertNull(AbDateUtil.getStringByFormat("-1", AbDateUtil.dateFormatYMD));
        assertEquals("2024-03-05", AbDateUtil.getStringByFormat(AbDateUtil.parseDate("2024-03-05", "yyyy-MM-dd"), "yyyy-MM-dd"));
        // The trailing "x" leaves the parse position short of the end.
        assertNull(AbDateUtil.parseDate("2024-03-05x", "yyyy-MM-dd"));
        assertTrue(AbDateUtil.isLeapYear(2000) && AbDateUtil.isLeapYear(2024));
        assertFalse(AbDateUtil.isLeapYear(1900) || AbDateUtil.isLeapYear(2023));
    }

    @Test
    public void relativeDateTexts() {
        String now = at(0, 0);
        // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm.
        String hm = now.substring(11, 16);
        // Passes as long as under 60 seconds separate at(0, 0) from this call, since minutes is
        // then 0.
        assertEquals("刚刚", AbDateUtil.formatDateStr2Desc(now, AbDateUtil.dateFormatYMD));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -5);
        // When the test runs just after midnight, five minutes back falls on the previous day, and
        // the expected value becomes yesterday's label.
        boolean sameDay = c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String fiveAgo = AbDateUtil.getStringByFormat(c.getTime(), AbDateUtil.dateFormatYMDHMS);
        assertEquals(sameDay ? "5分钟前" : "昨天" + fiveAgo.substring(11, 16),
                AbDateUtil.formatDateStr2Desc(fiveAgo, AbDateUtil.dateFormatYMD));
        // at(-1, 8) keeps the current seconds but sets HH:mm to 08:00, so the label is exact.
        assertEquals("昨天08:00", AbDateUtil.formatDateStr2Desc(at(-1, 8), AbDateUtil.dateFormatYMD));
        assertEquals("前天08:00", AbDateUtil.formatDateStr2Desc(at(-2, 8), AbDateUtil.dateFormatYMD));
        // Five days back is past the three named days, so the label is the date in yyyy-MM-dd, the
        // first ten characters.
        assertEquals(at(-5, 8).substring(0, 10), AbDateUtil.formatDateStr2Desc(at(-5, 8), AbDateUtil.dateFormatYMD));
        // lists of cards, advice and articles
        assertEquals(hm, AbDateUtil.formatDateStr2Desc1(now, "MM-dd"));
        assertEquals("昨天", AbDateUtil.formatDateStr2Desc1(at(-1, 8), "MM-dd"));
        // Characters 5 to 10 are MM-dd.
        assertEquals(at(-5, 8).substring(5, 10), AbDateUtil.formatDateStr2Desc1(at(-5, 8), "MM-dd"));
        // mass message history
        assertEquals("今天 " + hm, AbDateUtil.formatDateFood(now, "MM-dd"));
        assertEquals("昨天 08:00", AbDateUtil.formatDateFood(at(-1, 8), "MM-dd"));
        assertEquals(at(-5, 8).substring(5, 10) + " 08:00", AbDateUtil.formatDateFood(at(-5, 8), "MM-dd"));
        // Unparseable input comes back unchanged.
        assertEquals("abc", AbDateUtil.formatDateStr2Desc1("abc", "MM-dd"));
    }

    /** The server's time text of the day that many days from today, at that hour (now when hour is 0). */
    private static String at(int days, int hour) {
        // An hour of 0 means "now", so midnight cannot be asked for; seconds are never cleared.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        if (hour > 0) {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
        }
        return AbDateUtil.getStringByFormat(c.getTime(), AbDateUtil.dateFormatYMDHMS);
    }

    @Test
    public void repliesWithMorePropertiesThanTheDtoAreRead() {
        // Properties such as "online" must not stop the read, and department arrives as the text
        // "1" yet is read as Integer 1.
        Doctor d = Json.fromJson("{\"userId\":\"1001\",\"auditStatus\":2,\"department\":\"1\",\"loginId\":\"13800000001\","
                + "\"online\":\"1\"}", new TypeReference<Doctor>() {
        });
        assertEquals("1001", d.getUserId());
        assertEquals(Integer.valueOf(2), d.getAuditStatus());
        assertEquals(Integer.valueOf(1), d.getDepartment());
        List<BlogDto> blogs = Json.fromJson("[{\"doctBlogId\":\"b1\",\"title\":\"t\",\"views\":3}]",
                new TypeReference<List<BlogDto>>() {
                });
        assertEquals("b1", blogs.get(0).getDoctBlogId());
        // A reply that is a bare number must read as null.
        assertNull(Json.fromJson("-502", new TypeReference<Doctor>() {
        }));
    }
}
