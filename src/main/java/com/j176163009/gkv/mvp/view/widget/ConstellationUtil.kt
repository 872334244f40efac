/*
 * Works out a star sign from a month and day, and a whole age in years from a birth date compared
 * with the device's current date.
 */
package com.j176163009.gkv.mvp.view.widget

import java.util.Calendar

object ConstellationUtil {

    /** The first day of each sign, from 水瓶座 (January 20th) on. */
    private val startDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    /**
     * names has 13 entries and starts and ends with 摩羯座, so names[month] is the sign after the
     * cut-off day. For example, month 1, day 25 is not below startDays[0]=20, which gives
     * names[1].
     */
    private val names = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")

    /**
     * The star sign of a birthday, month 1-12.
     */
    fun getConstellation(month: Int, day: Int): String =
            if (day < startDays[month - 1]) names[month - 1] else names[month]

    /**
     * Full years from the birthday (month 1-12) to today.
     */
    fun getAgeByBirthDay(year: Int, month: Int, day: Int): Int {
        val now = Calendar.getInstance()
        val nowMonth = now.get(Calendar.MONTH) + 1
        val nowDay = now.get(Calendar.DAY_OF_MONTH)
        var age = now.get(Calendar.YEAR) - year
        if (nowMonth < month || (nowMonth == month && nowDay < day)) {
            age--
        }
        return age
    }
}
