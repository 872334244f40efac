/*
 * Top-level helpers for EnterListAdapter: two of them set a button's image and enabled state from
 * the countdown value, and one fills a row's product grid.
 */
@file:JvmName("EnterListAdapterKt")

package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.commend_lib.baseadapter.photobrowser.PhotoBrowserProcessor
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ProductOutDtos

/**
 * Shared by every setData call, so it holds only the adapter of the most recently bound row.
 */
private var goodsAdapter: GoodsListAdapter? = null
private var mPhotoBrowserProcessor: PhotoBrowserProcessor? = null

/**
 * 0 - 1 已投票 灰色
 * 0 - 2 未投票 红色
 */
fun setBg(voteView: ImageView,isVoted:Int,countDownTime:String){
    if (countDownTime.toDouble() > 0){
        if (isVoted==1){
            voteView.isEnabled =false
            voteView.setImageResource(R.drawable.have_end)
        }else if (isVoted==2){
            voteView.isEnabled =true
            voteView.setImageResource(R.drawable.vote)
        }
    }else{
        voteView.isEnabled =false
        voteView.setImageResource(R.drawable.vote_end)
    }

}

/**
 * 倒计时 > 0 未结束 红色
 * 否则 已结束 灰色
 */

fun setAskBg(voteView: ImageView,countDownTime:String){
    if (countDownTime.toDouble() > 0){
        voteView.isEnabled =true
        voteView.setImageResource(R.drawable.ask_for_vote)

    }else{
        voteView.isEnabled =false
        voteView.setImageResource(R.drawable.ask_for_vote_unable)
    }
}

/**
 * Builds a new three-column GridLayoutManager and a new GoodsListAdapter on every bind, replacing
 * whatever the recycled view held.
 */
fun setData(
    recyclerView: RecyclerView,
    list: MutableList<ProductOutDtos>
) {
    recyclerView.apply {
        setHasFixedSize(true)
        layoutManager = GridLayoutManager(context, 3)
        goodsAdapter = GoodsListAdapter(list)
        adapter = goodsAdapter
    }

}
