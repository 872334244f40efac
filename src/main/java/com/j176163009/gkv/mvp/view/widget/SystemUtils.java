/*
 * Static helpers that check whether a named process is running and turn times into display
 * strings. Most converters take epoch milliseconds as a decimal string and map null, empty or the
 * literal text "null" to an empty string. Each builds a new SimpleDateFormat in the device's
 * default time zone. The rest format today's date, reshape compact yyyyMMdd text, split seconds
 * into a clock, or read the SDK level. No state is shared between calls.
 */
package com.j176163009.gkv.mvp.view.widget;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemUtils {

    /**
     * Returns true when any process listed by ActivityManager has a name exactly equal to
     * packageName; the case-sensitive whole-name match means "pkg:remote" does not match "pkg".
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats the current time as four-digit year, two-digit month and day joined by slashes.
     */
    public static String getNowTime() {
        Date da = new Date(System.currentTimeMillis());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(da);
    }

    /**
     * Parses an eight-digit yyyyMMdd string and rewrites it with dashes; any exception during
     * parsing or formatting is caught and yields null instead of propagating.
     */
    public static String changeTimeFormat(String time) {
        String changedTime;
        try {
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMdd");
            Date date = sdfSource.parse(time);
            SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy-MM-dd");
            changedTime = sdfTarget.format(date);
        } catch (Exception e) {
            changedTime = null;
        }
        return changedTime;
    }

    public static String changeDayAndTimeFormat(String time) throws ParseException {
        String changedTime;
        // The input is epoch milliseconds as text; the guard returns an empty string before any
        // number parsing.
        if (time == null || time.isEmpty() || time.equals("null")) {
            changedTime = "";
        } else {
            SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Non-numeric text makes Long.valueOf throw NumberFormatException to the caller. In a
            // UTC zone "3723000" formats as the epoch day at "01:02:03".
            Date date = new Date(Long.valueOf(time));
            changedTime = sdfTarget.format(date);
        }
        return changedTime;
    }

    /**
     * Keeps only the clock part with seconds: "3723000" is 3723 seconds, so UTC gives "01:02:03".
     */
    public static String changeHoursFormat(String time) {
        String changedTime;
        if (time == null || time.isEmpty() || time.equals("null")) {
            changedTime = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date date = new Date(Long.valueOf(time));
            changedTime = sdf.format(date);
        }
        return changedTime;
    }

    /**
     * Same as changeHoursFormat without seconds, so "3723000" in UTC gives "01:02".
     */
    public static String changeHoursFormat1(String time) {
        String changedTime;
        if (time == null || time.isEmpty() || time.equals("null")) {
            changedTime = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = new Date(Long.valueOf(time));
            changedTime = sdf.format(date);
        }
        return changedTime;
    }

    /**
     * Takes a count of seconds. Hours are split off first, then minutes and seconds from the
     * remainder. Each part under 10 gets a leading zero, and hours are not wrapped at 24.
     */
    public static String getTimeFromLong(long time) {
        long hostpital;
        long minute;
        long second;
        StringBuilder stringBuilder = new StringBuilder();
        // Example: 3725 gives hostpital 1, minute 2, second 5, so "01:02:05"; 360000 gives
        // "100:00:00".
        hostpital = time / 3600;
        minute = (time % 3600) / 60;
        second = (time % 3600) % 60 / 1;
        if (hostpital >= 10) {
            stringBuilder.append("");
            stringBuilder.append(hostpital);
            stringBuilder.append(":");
        } else if (hostpital >= 0) {
            stringBuilder.append("0");
            stringBuilder.append(hostpital);
            stringBuilder.append(":");
        }
        if (minute >= 10) {
            stringBuilder.append(minute);
            stringBuilder.append(":");
        } else if (minute >= 0) {
            stringBuilder.append("0");
            stringBuilder.append(minute);
            stringBuilder.append(":");
        }
        if (second >= 10) {
            stringBuilder.append(second);
            stringBuilder.append("");
        } else if (second >= 0) {
            stringBuilder.append("0");
            stringBuilder.append(second);
            stringBuilder.append("");
        }

        return stringBuilder.toString();
    }

    /**
     * Returns only the year-month-day part, behind the same empty-string guard.
     */
    public static String changeDateFormat(String time) {
        String changedTime;
        if (time == null || time.isEmpty() || time.equals("null")) {
            changedTime = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(Long.valueOf(time));
            changedTime = sdf.format(date);
        }
        return changedTime;
    }

    /**
     * Like changeDayAndTimeFormat but to minute precision, so the seconds are dropped.
     */
    public static String changeDayAndTimeFormat1(String time) throws ParseException {
        String changedTime;
        if (time == null || time.isEmpty() || time.equals("null")) {
            changedTime = "";
        } else {
            SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(Long.valueOf(time));
            changedTime = sdfTarget.format(date);
        }
        return changedTime;
    }

    /**
     * Build.VERSION.SDK is a string field; text that is not an integer leaves 0 and prints the
     * stack trace instead of throwing.
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

}
