/*
 * A DateFormat that only formats. format() checks whether the date falls on today's calendar day
 * and puts HH:mm or M-d HH:mm into the pattern's %s, while parse always returns null.
 */
package com.j176163009.gkv.mvp.view.widget

import java.text.DateFormat
import java.text.FieldPosition
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** A refresh header's time: the format's %s gets the time of day today, else the date and time. */
class DynamicTimeFormat(private val format: String) : DateFormat() {

    init {
        // Fills the inherited calendar field, which DateFormat leaves unset when it is subclassed.
        calendar = Calendar.getInstance()
    }

    override fun format(date: Date, toAppendTo: StringBuffer, fieldPosition: FieldPosition): StringBuffer {
        val today = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = date }
        val sameDay = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        val time = SimpleDateFormat(if (sameDay) "HH:mm" else "M-d HH:mm", Locale.CHINA).format(date)
        // A pattern without %s ignores the time argument.
        return toAppendTo.append(String.format(format, time))
    }

    override fun parse(source: String, pos: ParsePosition): Date? = null
}
