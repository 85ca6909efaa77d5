package com.utils;

import android.content.Context;

import com.example.foxconniqdemo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server ("yyyy-MM-dd HH:mm:ss", or milliseconds since 1970) and durations in
 * milliseconds, as the screens show them.
 */
public class DateUtils {

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long YEAR = 365 * DAY;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** The server time text as a Date; an unreadable text gives the current time. */
    public static Date parse(String time) {
        try {
            return format("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (Exception e) {
            return new Date();
        }
    }

    /** The server time text in milliseconds, 0 when it cannot be read. */
    public static long getlongTime(String time) {
        try {
            return format("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    public static String date2Str(Date date) {
        return format("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** Now, as the server writes times. */
    public static String getTimeString() {
        return date2Str(new Date());
    }

    /** Milliseconds from start to end. */
    public static long getMil(Date start, Date end) {
        return end.getTime() - start.getTime();
    }

    /** A moment in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String gettime(long millis) {
        return format("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A moment in milliseconds as "MM-dd HH:mm". */
    public static String gettime1(long millis) {
        return format("MM-dd HH:mm").format(new Date(millis));
    }

    /** The date part of a server time ("2018-05-01 10:20:30" gives "2018-05-01"). */
    public static String str2Datem(String time) {
        return format("yyyy-MM-dd").format(parse(time));
    }

    /** A server time without its seconds ("2018-05-01 10:20:30" gives "2018-05-01 10:20"). */
    public static String str2Datem1(String time) {
        return format("yyyy-MM-dd HH:mm").format(parse(time));
    }

    /**
     * How long ago a moment in milliseconds was: just now, minutes, hours or days ago, and the date
     * once it is a week old or more.
     */
    public static String getStandardDate(String millis, Context context) {
        long then = Long.parseLong(millis);
        long ago = System.currentTimeMillis() - then;
        if (ago < MINUTE) {
            return context.getString(R.string.just_now);
        } else if (ago < HOUR) {
            return ago / MINUTE + context.getString(R.string.minutes_ago);
        } else if (ago < DAY) {
            return ago / HOUR + context.getString(R.string.hours_ago);
        } else if (ago < 7 * DAY) {
            return ago / DAY + context.getString(R.string.days_ago);
        }
        return format("yyyy-MM-dd").format(new Date(then));
    }

    // Parts of a duration in milliseconds, each within the next larger unit.

    public static long getYear1(long millis) {
        return millis / YEAR;
    }

    public static long getDay1(long millis) {
        return millis % YEAR / DAY;
    }

    public static long getHour1(long millis) {
        return millis % DAY / HOUR;
    }

    public static long getMinute1(long millis) {
        return millis % HOUR / MINUTE;
    }

    public static long getSecond1(long millis) {
        return millis % MINUTE / SECOND;
    }

    // The same parts as two-digit text for the countdown boxes: whole days, then hours and minutes.

    public static String getday(long millis) {
        return String.format(Locale.US, "%02d", millis / DAY);
    }

    public static String getHour(long millis) {
        return String.format(Locale.US, "%02d", millis % DAY / HOUR);
    }

    public static String getMinute(long millis) {
        return String.format(Locale.US, "%02d", millis % HOUR / MINUTE);
    }

    // A play position in seconds ("125.0") as the minutes and seconds of "02:05".

    public static String getNotemint(String seconds) {
        return String.format(Locale.US, "%02d", (long) Double.parseDouble(seconds) / 60);
    }

    public static String getNoteSecond(String seconds) {
        return String.format(Locale.US, "%02d", (long) Double.parseDouble(seconds) % 60);
    }
}
