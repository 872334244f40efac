/*
 * Turns a stored message timestamp into a short label relative to the current time, which comes
 * from JCoreInterface.getReportTime(). Both instants are formatted with the pattern from the
 * jmui_time_format_accuracy resource. Year, month, day, hour and minute are then cut from that
 * text at fixed offsets, so the pattern must keep those fields at those positions. getTime returns
 * a bare label: hour:minute for today, yesterday, the day before, a weekday name, or month-day.
 * getDetailTime makes the same decisions but appends the hour and minute. The context and
 * timestamp are fixed at construction.
 */
package com.j176163009.gkv.mvp.view.widget;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import com.j176163009.gkv.R;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class TimeFormat {
    /**
     * Source of the format pattern and of the weekday names.
     */
    private Context mContext;
    /**
     * Message time in epoch milliseconds.
     */
    private long mTimeStamp;
    public TimeFormat(Context context, long timeStamp) {
        mContext = context;
        mTimeStamp = timeStamp;
    }
    public String getTime() {
        String tab = "";

        // java.sql.Date extends java.util.Date, so the full millisecond value, time of day
        // included, is kept and the deprecated getDay below works on it.
        Date date = new Date(mTimeStamp);
        String msgTime = format(date, mContext.getString(R.string.jmui_time_format_accuracy));


        // Offsets assume characters 0–3 hold the year, 5–6 the month, 8–9 the day, 11–12 the hour
        // and 14–15 the minute. Non-digits in the month or day slots make parseInt throw
        // NumberFormatException.
        String msgYear = msgTime.substring(0, 4);
        int msgMonth = Integer.parseInt(msgTime.substring(5, 7));
        int msgDay = Integer.parseInt(msgTime.substring(8, 10));
        String msgHour = msgTime.substring(11, 13);
        String msgMinute = msgTime.substring(14, 16);
        // The report time is multiplied by 1000, so it is read as seconds since the epoch; "now"
        // comes from that value, not from the device clock.
        Date curDate = new Date(JCoreInterface.getReportTime() * 1000L);
        String curTime = format(curDate, mContext.getString(R.string.jmui_time_format_accuracy));
        String curYear = curTime.substring(0, 4);
        int curMonth = Integer.parseInt(curTime.substring(5, 7));
        int curDay = Integer.parseInt(curTime.substring(8, 10));
        String curHour = curTime.substring(11, 13);
        String curMinute = curTime.substring(14, 16);

        long timeDifference = curDate.getTime() - mTimeStamp;
        long dayDifference = timeDifference / (1000 * 60 * 60 * 24);
        long hourDifference = timeDifference / (1000 * 60 * 60);
        long minuteDifference = timeDifference / (1000 * 60);
        long secondDifference = timeDifference / 1000;
        // Labels follow calendar fields, not elapsed time: a message at 23:59 viewed at 00:01 is
        // "昨天" (yesterday), though only two minutes passed.
        if (msgYear.equals(curYear)) {
            if (msgMonth == curMonth) {
                if (msgDay == curDay) {
                    // The same day returns at once with hour and minute, e.g. "09:05".
                    return msgHour + ":" + msgMinute;
                } else if (curDay - msgDay == 1) {
                    tab = "昨天";
                } else if (curDay - msgDay == 2) {
                    tab = "前天";
                }  else {
                    // Three to seven days back in the same month shows the weekday name; getDay
                    // numbers Sunday 0 through Saturday 6. msgDay 3 with curDay 10 is a difference
                    // of 7, so it still lands here.
                    if (curDay - msgDay > 2 && curDay - msgDay < 8) {
                            int dayOfWeek = date.getDay();
                            if (dayOfWeek == 1) {
                                tab = mContext.getString(R.string.jmui_monday);
                            } else if (dayOfWeek == 2) {
                                tab = mContext.getString(R.string.jmui_tuesday);
                            } else if (dayOfWeek == 3) {
                                tab = mContext.getString(R.string.jmui_wednesday);
                            } else if (dayOfWeek == 4) {
                                tab = mContext.getString(R.string.jmui_thursday);
                            } else if (dayOfWeek == 5) {
                                tab = mContext.getString(R.string.jmui_friday);
                            } else if (dayOfWeek == 6) {
                                tab = mContext.getString(R.string.jmui_saturday);
                            } else if (dayOfWeek == 0) {
                                tab = mContext.getString(R.string.jmui_sunday);
                            } else {
                                tab = "";
                            }
                    } else {
                        // Older days this month show month-day without padding, e.g. month 3, day
                        // 5 gives "3-5".
                        tab = msgMonth + "-" + msgDay;
                    }
                }
            // message from an earlier month: only the days right after its last day count as yesterday / the day before
            } else if (curMonth - msgMonth != 1) {
                tab = msgMonth + "-" + msgDay;
            } else if (msgMonth == 1 || msgMonth == 3 || msgMonth == 5 || msgMonth == 7 || msgMonth == 8 || msgMonth == 10 || msgMonth == 12) {
                if (curDay == 1 && msgDay == 30) {
                    tab = "前天";
                } else if (curDay == 1 && msgDay == 31) {
                    tab = "昨天";
                } else if (curDay == 2 && msgDay == 31) {
                    tab = "前天";
                } else {
                    tab = msgMonth + "-" + msgDay;
                }
            } else if (msgMonth == 2) {
                if (curDay == 1 && msgDay == 27 || curDay == 2 && msgDay == 28) {
                    tab = "前天";
                } else if (curDay == 1 && msgDay == 28) {
                    tab = "昨天";
                } else {
                    tab = msgMonth + "-" + msgDay;
                }
            } else if (msgMonth == 4 || msgMonth == 6 || msgMonth == 9 || msgMonth == 11) {
                if (curDay == 1 && msgDay == 29 || curDay == 2 && msgDay == 30) {
                    tab = "前天";
                } else if (curDay == 1 && msgDay == 30) {
                    tab = "昨天";
                } else {
                    tab = msgMonth + "-" + msgDay;
                }
            }
        } else {
            // Another year shows year-month-day with month and day unpadded.
            tab = msgYear + "-" + msgMonth + "-" + msgDay;
        }
        return tab;
    }
    /**
     * Mirrors getTime's branches, but every relative label is followed by a space and the
     * message's hour:minute, and older dates become month-day or year-month-day with that time.
     */
    public String getDetailTime() {
        String tab = "";

        Date date = new Date(mTimeStamp);
        String msgTime = format(date, mContext.getString(R.string.jmui_time_format_accuracy));

        String msgYear = msgTime.substring(0, 4);
        int msgMonth = Integer.parseInt(msgTime.substring(5, 7));
        int msgDay = Integer.parseInt(msgTime.substring(8, 10));
        String msgHour = msgTime.substring(11, 13);
        String msgMinute = msgTime.substring(14, 16);

        Date curDate = new Date(JCoreInterface.getReportTime() * 1000L);
        String curTime = format(curDate, mContext.getString(R.string.jmui_time_format_accuracy));
        String curYear = curTime.substring(0, 4);
        int curMonth = Integer.parseInt(curTime.substring(5, 7));
        int curDay = Integer.parseInt(curTime.substring(8, 10));
        String curHour = curTime.substring(11, 13);
        String curMinute = curTime.substring(14, 16);

        long timeDifference = curDate.getTime() - mTimeStamp;
        long dayDifference = timeDifference / (1000 * 60 * 60 * 24);
        long hourDifference = timeDifference / (1000 * 60 * 60);
        long minuteDifference = timeDifference / (1000 * 60);
        long secondDifference = timeDifference / 1000;

        if (msgYear.equals(curYear)) {
            if (msgMonth == curMonth) {
                if (msgDay == curDay) {
                    // Assigns instead of returning, so this case also ends at the shared return
                    // below.
                    tab = msgHour + ":" + msgMinute;
                } else if (curDay - msgDay == 1) {
                    tab = "昨天"+ " " + msgHour + ":" + msgMinute;
                } else if (curDay - msgDay == 2) {
                    tab = "前天"+ " " + msgHour + ":" + msgMinute;
                } else {
                    // Same three-to-seven-day window as getTime; the weekday name is followed by
                    // the time, e.g. Monday's resource text then " 09:05".
                    if (curDay - msgDay > 2 && curDay - msgDay < 8) {
                        int dayOfWeek = date.getDay();
                        if (dayOfWeek == 1) {
                            tab = mContext.getString(R.string.jmui_monday) + " " + msgHour + ":" + msgMinute;
                        } else if (dayOfWeek == 2) {
                            tab = mContext.getString(R.string.jmui_tuesday) + " " + msgHour + ":" + msgMinute;
                        } else if (dayOfWeek == 3) {
                            tab = mContext.getString(R.string.jmui_wednesday) + " " + msgHour + ":" + msgMinute;
                        } else if (dayOfWeek == 4) {
                            tab = mContext.getString(R.string.jmui_thursday) + " " + msgHour + ":" + msgMinute;
                        } else if (dayOfWeek == 5) {
                            tab = mContext.getString(R.string.jmui_friday) + " " + msgHour + ":" + msgMinute;
                        } else if (dayOfWeek == 6) {
                            tab = mContext.getString(R.string.jmui_saturday) + " " + msgHour + ":" + msgMinute;
                        } else if (dayOfWeek == 0) {
                            tab = mContext.getString(R.string.jmui_sunday) + " " + msgHour + ":" + msgMinute;
                        } else {
                            tab = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                        }
                    } else {
                        tab = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                    }
                }
            // message from an earlier month: only the days right after its last day count as yesterday / the day before
            } else if (curMonth - msgMonth != 1) {
                tab = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
            } else if (msgMonth == 1 || msgMonth == 3 || msgMonth == 5 || msgMonth == 7 || msgMonth == 8 || msgMonth == 10 || msgMonth == 12) {
                if (curDay == 1 && msgDay == 30) {
                    tab = "前天" + " " + msgHour + ":" + msgMinute;
                } else if (curDay == 1 && msgDay == 31) {
                    tab = "昨天" + " " + msgHour + ":" + msgMinute;
                } else if (curDay == 2 && msgDay == 31) {
                    tab = "前天" + " " + msgHour + ":" + msgMinute;
                } else {
                    tab = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                }
            } else if (msgMonth == 2) {
                if (curDay == 1 && msgDay == 27 || curDay == 2 && msgDay == 28) {
                    tab = "前天" + " " + msgHour + ":" + msgMinute;
                } else if (curDay == 1 && msgDay == 28) {
                    tab = "昨天" + " " + msgHour + ":" + msgMinute;
                } else {
                    tab = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                }
            } else if (msgMonth == 4 || msgMonth == 6 || msgMonth == 9 || msgMonth == 11) {
                if (curDay == 1 && msgDay == 29 || curDay == 2 && msgDay == 30) {
                    tab = "前天" + " " + msgHour + ":" + msgMinute;
                } else if (curDay == 1 && msgDay == 30) {
                    tab = "昨天" + " " + msgHour + ":" + msgMinute;
                } else {
                    tab = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                }
            }
        } else {
            // Another year yields the unpadded year-month-day followed by the zero-padded hour and
            // minute.
            tab = msgYear + "-" + msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
        }
        return tab;
    }


    /**
     * Creates a new SimpleDateFormat per call with the default locale and time zone, so both
     * instants are rendered in the device's zone.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
