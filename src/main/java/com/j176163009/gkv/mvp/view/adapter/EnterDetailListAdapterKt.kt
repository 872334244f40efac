/*
 * Holds a helper that picks a vote status image.
 */
@file:JvmName("EnterDetailListAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import com.j176163009.gkv.R

private fun setDetailBg(imageView: ImageView, voted: Int, countDownTime: String){
    if (countDownTime.toDouble() > 0){
        if (voted == 1){
            imageView.setImageResource(R.drawable.have_end)
        }else if (voted == 2){
            imageView.setImageResource(R.drawable.vote)
        }
    }else{
        imageView.setImageResource(R.drawable.vote_end)
    }
}
