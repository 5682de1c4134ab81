/*
 * Converts between millisecond counts, server timestamp strings and display text. Server
 * timestamps are parsed with SERVER_DATE_TIME_FORMAT, a pattern that ends in a zone offset. Every
 * parse or format builds a new SimpleDateFormat in the default locale, so no formatter is shared
 * between calls. Some methods pass ParseException to the caller. The others log the failure and
 * return a fallback: the input string, an empty string, zero or false.
 */
package com.jalrolix.vietteltvandroid.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    /**
     * Pads minutes and seconds to two digits each and never wraps minutes into hours, so 6000000
     * ms gives "100:00". Example: 125000 ms is 125 s, which is 2 min and 5 s, giving "02:05".
     */
    public static String getAudioTimeString(int time) {
        String timeStr;
        // time / 1000 is integer division, so leftover milliseconds are already dropped before
        // Math.floor runs.
        int dur = (int) Math.floor(time / 1000);
        int min = dur / 60;
        int sec = dur - (min * 60);
        if (min < 10) {
            timeStr = "0" + min;
        } else {
            timeStr = "" + min;
        }
        timeStr += ":";
        if (sec < 10)
            timeStr += "0" + sec;
        else
            timeStr += "" + sec;
        return timeStr;
    }

    /**
     * Under one hour the result is the mm:ss text from getAudioTimeString. Example: 3725000 ms is
     * 3725 s, so hours is 1, mins is (3725 - 3600) / 60 = 2 and secs is 3725 - 62 * 60 = 5, giving
     * "01:02:05".
     */
    public static String getVideoTimeString(int time) {
        String timeStr;
        int dur = (int) Math.floor(time / 1000);//dang s
        int hours = dur / 60 / 60;
        if (hours == 0) {
            timeStr = getAudioTimeString(time);
        } else {
            int mins = (dur - (hours * 60 * 60)) / 60;
            int secs = dur - ((hours * 60 + mins) * 60);
            if (hours < 10) {
                timeStr = "0" + hours;
            } else {
                timeStr = "" + hours;
            }
            timeStr += ":";
            if (mins < 10) {
                timeStr += "0" + mins;
            } else {
                timeStr += "" + mins;
            }
            timeStr += ":";
            if (secs < 10)
                timeStr += "0" + secs;
            else
                timeStr += "" + secs;
        }
        return timeStr;
    }

    /**
     * Seconds are never read. "01:30:00" gives 90 minutes, which is 1 hour and 30 minutes. With
     * two parts the first is taken as minutes, so "45:10" gives 45 minutes. A zero count is left
     * out, so a total under one minute gives "". A non-numeric part throws NumberFormatException.
     */
    public static String getVideoDuration(String inputTime) {
        String labelTime = "";
        String[] timeFormat = inputTime.split(":");
        int totalMins = 0;
        totalMins += Integer.parseInt(timeFormat[0]);
        if (timeFormat.length == 3) {
            totalMins *= 60;
            totalMins += Integer.parseInt(timeFormat[1]);
        }
        int hours = totalMins / 60;
        int mins = totalMins - (hours * 60);
        labelTime += (hours > 0 ? hours + "giờ " : "") + (mins > 0 ? mins + " phút" : "");
        return labelTime;
    }

    /**
     * A string that doesn't match the server pattern throws ParseException to the caller.
     */
    public static long getTime(String date) throws ParseException {
        DateFormat readingFormat = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.getDefault());
        Date dateSend = readingFormat.parse(date);
        return dateSend.getTime();
    }

    public static long getTime(String date, String format) throws ParseException {
        SimpleDateFormat timeformat2 = new SimpleDateFormat(format, Locale.getDefault());
        Date dateSend = timeformat2.parse(date);
        return dateSend.getTime();
    }

    /**
     * On any failure the error is logged and the input string is returned unchanged.
     */
    public static String getDateFromUTC(String timeStr, String format) {
        String dateTime = timeStr;
        try {
            DateFormat readingFormat = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.getDefault());
            DateFormat writingFormat = new SimpleDateFormat(format, Locale.getDefault());
            dateTime = writingFormat.format(readingFormat.parse(timeStr));
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return dateTime;
    }

    public static String getDateStringFromTimestamp(long timeStamp, String format) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            Date dt = new Date(timeStamp);
            result = sdf.format(dt);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result;
    }
    public static String getDateFromTime(long timeStamp){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date dt = new Date(timeStamp);
        return sdf.format(dt);
    }

    /**
     * The parse applies the offset in the string, and the hour and minute are then shown in the
     * default time zone.
     */
    public static String getShowTimeFromTime(String myDate)
            throws ParseException {
        DateFormat readingFormat = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.getDefault());
        DateFormat writingFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date myDateNew = readingFormat.parse(myDate);
        return writingFormat.format(myDateNew);
    }

    public static String getTimeTextFromLong(long time) {
        SimpleDateFormat readingFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return readingFormat.format(new Date(time));
    }

    /**
     * Gives whole seconds, truncated toward zero. An end before the start gives a negative value.
     * A parse failure of either string is logged and gives 0.
     */
    public static long calculateRentedPeriod(String startTime, String endTime) {
        long rentedPeriodInSec = 0;
        try {
            DateFormat readingFormat = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.getDefault());
            Date endDate = readingFormat.parse(endTime);
            Date startDate = readingFormat.parse(startTime);
            rentedPeriodInSec = (endDate.getTime() - startDate.getTime()) / 1000;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return rentedPeriodInSec;
    }

    /**
     * An end time equal to the current clock already counts as expired. An end time that can't be
     * parsed gives false.
     */
    public static boolean checkPurchaseExpired(String endTime) {
        boolean isExpired = false;
        try {
            DateFormat readingFormat = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT,
                    Locale.getDefault());
            Date endDate = readingFormat.parse(endTime);
            long period = endDate.getTime() - System.currentTimeMillis();
            if (period <= 0) {
                isExpired = true;
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return isExpired;
    }

    /**
     * Each division truncates. 90000 s is 25 h and shows 1 day, and anything under 3600 s shows 0
     * hours.
     */
    public static String getPeriodDisplay(long periodInSecond) {
        long periodInHour = periodInSecond / 3600;
        if (periodInHour >= 24) {
            long periodInDay = periodInHour / 24;
            return periodInDay + " ngày";
        } else {
            return periodInHour + " giờ";
        }
    }

    /**
     * Whole days, truncated toward zero: a timestamp 36 hours ago gives 1, and a future timestamp
     * gives 0 or a negative count.
     */
    public static int calculateElapsedDay(long timestamp) {
        Date currentDate = new Date();
        long different = currentDate.getTime() - timestamp;

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        return  (int) (different / daysInMilli);
    }
}
