/*
 * Checks DateTimeUtils' conversions of expiry, rental period and video length on strings built in
 * the same pattern as serverTime.
 */
package com.jalrolix.vietteltvandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The rules that the account's pack list and the purchase screens show validity with. */
public class DateTimeUtilsTest {

    private static String serverTime(long millis) {
        // ZZZZZ writes the zone offset with a colon, so the text parses back to the same instant
        // whatever the default time zone is.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault()).format(new Date(millis));
    }

    @Test
    public void purchaseExpiresAtItsEndTimeAndUnreadableEndsNeverExpire() {
        assertTrue(DateTimeUtils.checkPurchaseExpired(serverTime(System.currentTimeMillis() - 60_000)));
        assertFalse(DateTimeUtils.checkPurchaseExpired(serverTime(System.currentTimeMillis() + 3_600_000)));
        assertFalse(DateTimeUtils.checkPurchaseExpired("not a date"));
    }

    @Test
    public void rentedPeriodIsShownInWholeHoursThenWholeDays() {
        // 86399 seconds is one short of a day, so it shows as 23 whole hours; 90000 is 25 hours,
        // which shows as one whole day.
        assertEquals("23 giờ", DateTimeUtils.getPeriodDisplay(86399));
        assertEquals("1 ngày", DateTimeUtils.getPeriodDisplay(90000));
        assertEquals(2 * 86400, DateTimeUtils.calculateRentedPeriod(serverTime(0), serverTime(2 * 86400_000L)));
        // An unreadable start gives a period of 0.
        assertEquals(0, DateTimeUtils.calculateRentedPeriod("bad", serverTime(0)));
    }

    @Test
    public void durationCountsHoursAndMinutes() {
        assertEquals("1giờ 30 phút", DateTimeUtils.getVideoDuration("01:30:00"));
        // Minutes beyond 59 carry into hours: 90:30 is 90 minutes and 30 seconds, shown like
        // 01:30:00.
        assertEquals("1giờ 30 phút", DateTimeUtils.getVideoDuration("90:30"));
        assertEquals("", DateTimeUtils.getVideoDuration("00:00:00"));
    }
}
