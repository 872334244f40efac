/*
 * Sets an unread-count badge: hidden for "0", "···" above 99, and the number itself otherwise.
 */
@file:JvmName("MessageListAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

@SuppressLint("SetTextI18n")
fun TextView.setNum(noReadNum: String) {
    when {
        noReadNum == "0" -> visibility = View.GONE

        // This check runs only after "0" is ruled out; toInt throws on non-numeric input, and "00"
        // falls through to else and shows as "00".
        noReadNum.toInt() > 99 -> {
            visibility = View.VISIBLE
            text = "···"
        }
        else -> {
            visibility = View.VISIBLE
            text = "$noReadNum"
        }
    }
}
