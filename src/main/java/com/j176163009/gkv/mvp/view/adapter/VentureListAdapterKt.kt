/*
 * Sets a vote button's text, enabled state and background from three inputs: the remaining
 * countdown, the entry's vote flag, and whether its mobile equals the value that
 * getString("phone") returns. The button is enabled with the red background only when the
 * countdown is above zero, the vote flag is true and the mobile differs.
 */
@file:JvmName("VentureListAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.widget.TextView

import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.getString

fun setBg(textView: TextView, vote: Boolean, mContext: Context, isVoteButton: Boolean, countDownTime: String ,mobile:String?) {
    // A countdown that isn't a number parses to 0.0, so "abc" is treated like "0" and takes the
    // closed branch.
    var time = countDownTime.toDoubleOrNull() ?: 0.0
    if (time > 0) {
        if (mobile != mContext.getString("phone")) {
            if (vote) {
                textView.text = "投票"
                textView.isEnabled = true
                textView.background = mContext.resources.getDrawable(R.drawable.shape_red_bg_radius)
            } else {
                textView.text = "已投"
                textView.isEnabled = false
                textView.background = mContext.resources.getDrawable(R.drawable.shape_top_bottom_blue_opacity)
            }
        } else {
            // An entry whose mobile matches the stored phone shows 投票 but stays disabled.
            textView.text = "投票"
            textView.isEnabled = false
            textView.background = mContext.resources.getDrawable(R.drawable.shape_top_bottom_blue_opacity)

        }
    } else {
        // At zero or below, every button is disabled with the blue background. The label is 投票
        // when the vote flag is true or the mobile matches, and 已投 otherwise.
        textView.isEnabled = false
        textView.background = mContext.resources.getDrawable(R.drawable.shape_top_bottom_blue_opacity)
        if (vote) {
            textView.text = "投票"
        }else{
            if(mobile==mContext.getString("phone")){
                textView.text = "投票"
            }else{
                textView.text = "已投"
            }
        }
    }

}
