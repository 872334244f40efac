/*
 * Shows the follow button only when uid differs from what mContext.getString("userId") returns and
 * follow is false; otherwise it hides it.
 */
@file:JvmName("FindAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.j176163009.gkv.extensions.getString

fun ImageView.setVi(follow:Boolean,uid:Int,mContext: Context) {
    if (uid.toString() == mContext.getString("userId")){
        visibility = View.GONE
    }else{
        if (follow){
            visibility = View.GONE
        }else{
            visibility = View.VISIBLE
        }
    }


}
