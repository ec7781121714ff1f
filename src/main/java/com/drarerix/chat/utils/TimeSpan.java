/*
 * Splits a millisecond duration into whole days plus leftover hours and minutes, dropping seconds.
 */
package com.drarerix.chat.utils;

/** 一段经过的时间，按天、小时、分钟拆开（小时、分钟为余数） */
public class TimeSpan {

    private final long days;
    private final long hours;
    private final long minutes;

    TimeSpan(long millis) {
        // Negative input counts as zero. For example, 90,061,000 ms is 1501 minutes, which gives 1
        // day, 1 h and 1 min.
        long m = Math.max(0, millis) / 60000L;
        days = m / (24 * 60);
        hours = m / 60 % 24;
        minutes = m % 60;
    }

    public long getDays() {
        return days;
    }

    public long getHours() {
        return hours;
    }

    public long getMinutes() {
        return minutes;
    }
}
