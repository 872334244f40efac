/*
 * Two stateless converters from a duration to clock text. getCountTimeByLong takes milliseconds
 * and gives zero-padded hours, minutes and seconds. formatLongToTimeStr takes seconds and joins
 * unpadded parts with full-width colons.
 */
package com.j176163009.gkv.mvp.view.widget;

public class TimeUtils {

    /**
     * Milliseconds are truncated to whole seconds, e.g. 3725999 becomes 3725 seconds, giving
     * "01:02:05"; hours of 10 or more print all their digits.
     */
    public static String getCountTimeByLong(long finishTime) {
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;

        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }
    /**
     * The value is read as whole seconds: 3661 splits into 61 minutes and 1 second, then into 1
     * hour and 1 minute, giving "1：1：1".
     */
    public static String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = l.intValue();
        if (second > 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return ( hour +"："+ minute+ "："+second);
    }
}
