/*
 * Shows the ImageView only when adapterPosition is 0 and hides it with GONE for every other
 * position.
 */
@file:JvmName("NewPeopleAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView

/*
判断是否显示可抢标志
 */
fun ImageView.setV(adapterPosition: Int) {
    if (adapterPosition == 0) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}
