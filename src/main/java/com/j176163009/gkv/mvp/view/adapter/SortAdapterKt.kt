/*
 * Extension setters that switch the sort arrow drawables and the sort title's color, size and
 * weight between a selected look and a default look. JvmName makes the class name seen from Java
 * SortAdapterKt instead of the default SortAdapterKtKt.
 */
@file:JvmName("SortAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.j176163009.gkv.R

fun ImageView.setTopSelect(){
    this.setImageDrawable(resources.getDrawable(R.drawable.sort_top_select))
}

fun ImageView.setBottomDefault(){
    this.setImageDrawable(resources.getDrawable(R.drawable.sort_bottom_default))
}

fun ImageView.setBottomSelect(){
    this.setImageDrawable(resources.getDrawable(R.drawable.sort_bottom_select))
}

fun ImageView.setTopDefault(){
    this.setImageDrawable(resources.getDrawable(R.drawable.sort_top_default))
}

fun TextView.setStatus(){
    this.setTextColor(resources.getColor(R.color.sort_select_color))
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
    // Fake bold is a paint setting that stays on a recycled view, so setDefaultStatus has to clear
    // it explicitly.
    this.paint.isFakeBoldText = true
}

fun TextView.setDefaultStatus(){
    this.setTextColor(resources.getColor(R.color.sort_default_color))
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
    this.paint.isFakeBoldText = false
}
