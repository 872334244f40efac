/*
 * Extension functions that style a goods cell from its activity label. The label chooses whether a
 * badge shows, whether the token view is an exchange background or giving-token text, and whether
 * a price reads plain, with DXT or with ¥.
 */
@file:JvmName("GoodsSortAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

fun ImageView.setGoodsTag(label: String){
    // Only the three known labels make the badge visible. Any other string hides it, including the
    // empty string callers pass for a null type.
    when (label) {
        "newExclusive" -> {
            visibility = View.VISIBLE
            setImageResource(R.drawable.new_people_tag)
        }
        "specialActivity" -> {
            visibility = View.VISIBLE
            // It has no badge of its own, so a recycled view drops the one it showed before.
            setImageDrawable(null)
        }
        "spikeActivity" -> {
            visibility = View.VISIBLE
            setImageResource(R.drawable.time_tag)
        }
        else -> {
            visibility = View.GONE
        }
    }
}

@SuppressLint("UseCompatLoadingForDrawables")
fun TextView.setDXTTag(label: String,givingToken:String){
    when (label) {
        "exchange" ->{
            // Exchange items show only the drawable background. The text is cleared so a recycled
            // view drops its old token count.
            text=""
            background = resources.getDrawable(R.drawable.dxt_exchange_tag)
        }
        else -> {
            text="赠送DXT≈$givingToken"
            background = resources.getDrawable(R.drawable.shape_secondary)
        }
    }
}

/**
 * tag only matters for "exchange". If getTranslatToNumber returns "10", tag "origin" gives "10"
 * and any other tag gives "10DXT". Every other label gives "¥10" whatever the tag.
 */
fun TextView.setDXTNum(label: String,num:String,tag:String){
    when (label) {
        "exchange" -> {
            if(tag=="origin"){
                text = num.getTranslatToNumber()
            }else{
                text = num.getTranslatToNumber()+"DXT"
            }
        }
        else -> {
            text="¥${num.getTranslatToNumber()}"
        }
    }
}
