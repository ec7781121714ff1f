/*
 * Parses and formats the app's date strings in the China locale, with a new formatter per call.
 * parseDate is the single entry point for text, and the other helpers build on it: addMinutes, the
 * publish-time helper and the elapsed-time helpers all accept any format it understands and fall
 * back when it fails.
 */
package com.drarerix.chat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 日期格式 "yyyy-MM-dd HH:mm:ss"；约会日期用 "MM月dd日" */
public class DateUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "MM月dd日";

    static String format(Date date, String pattern) {
        // SimpleDateFormat is not thread-safe, so none is shared between calls.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 依次按 完整时间、日期、"MM月dd日"（当年）解析，失败返回 null */
    public static Date parseDate(String text) {
        if (text == null) return null;
        // Patterns go from longest to shortest because parse may stop before the end of the text;
        // a full timestamp tried against the date-only pattern first would lose its time.
        for (String p : new String[]{FULL, "yyyy-MM-dd", DAY}) {
            try {
                Date d = new SimpleDateFormat(p, Locale.CHINA).parse(text.trim());
                if (p.equals(DAY)) {
                    Calendar c = Calendar.getInstance();
                    // The month-day pattern has no year and parses into 1970, so the current year
                    // is read first and set onto the parsed day.
                    int year = c.get(Calendar.YEAR);
                    c.setTime(d);
                    c.set(Calendar.YEAR, year);
                    d = c.getTime();
                }
                return d;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static String getNowDate() {
        return format(new Date(), FULL);
    }

    public static String addMinutes(String createTime, int minutes) {
        Date d = parseDate(createTime);
        // An unparsable time counts from now instead. Example: minutes 90 adds 5,400,000 ms.
        return format(new Date((d == null ? System.currentTimeMillis() : d.getTime()) + minutes * 60000L), FULL);
    }

    /** 发布时间，调用方再拼上"发布" */
    public static String formatPublishTime(String createTime) {
        Date d = parseDate(createTime);
        return d == null ? createTime : format(d, "MM-dd HH:mm");
    }

    public static String formatDaysLater(int days) {
        // Adds whole 24-hour blocks to now; 0 gives today, which is what AppUtils.getToday uses.
        return format(new Date(System.currentTimeMillis() + days * 24 * 3600000L), DAY);
    }

    /** 距今的毫秒数，无法解析时为 0 */
    private static long since(String time) {
        Date d = parseDate(time);
        // Positive for past times and negative for future ones.
        return d == null ? 0 : System.currentTimeMillis() - d.getTime();
    }

    public static long getSecondsSince(String time) {
        return since(time) / 1000L;
    }

    /** 距结束时间（endTime）的分钟数 */
    public static long getTimeDiff(String endTime) {
        // With a future endTime the result is negative: ten minutes ahead gives -10.
        return since(endTime) / 60000L;
    }

    public static TimeSpan getTimeSpan(Date date) {
        // Passes the elapsed milliseconds, negative for a future date; a null date gives null.
        return date == null ? null : new TimeSpan(System.currentTimeMillis() - date.getTime());
    }

    public static TimeSpan getTimeSpan(String time) {
        return getTimeSpan(parseDate(time));
    }
}
