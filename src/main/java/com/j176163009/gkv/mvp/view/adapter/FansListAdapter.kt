/*
 * Binds follower entries into item_fans rows showing a name, an optional signature, a round avatar
 * and a follow button whose label and action depend on isMutualFollow. Taps are routed to the
 * OnItemClickListener given to setOnItemListener, and type decides only whether the signature is
 * shown.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.MyFansDatas

class FansListAdapter(var list: MutableList<MyFansDatas>, var type:String):
    BaseQuickAdapter<MyFansDatas, BaseViewHolder>(R.layout.item_fans, list){
    private var listener:OnItemClickListener ?= null

    fun setOnItemListener(listener:OnItemClickListener){
        this.listener = listener
    }

    interface OnItemClickListener{
        fun onItemClick(followedUid: Int)
        fun onItemLongClick(position:Int)

        fun onFocusOn(sendUid: Int,adapterPosition: Int)
        fun onCancelFocusOn(sendUid: Int,adapterPosition: Int)

    }

    override fun convert(helper: BaseViewHolder, item: MyFansDatas) {
        helper.setText(R.id.title, item.userName)
        // Other types leave storeSubtitle as the layout or an earlier bind set it.
        if (type=="userCenter"){
            helper.setText(R.id.storeSubtitle, item.signature)
        }

        if (item.isMutualFollow){
            helper.setText(R.id.addFocus,"相互关注")
        }else{
            helper.setText(R.id.addFocus,"加关注")
        }

        // circleCrop crops the avatar to a circle, and the placeholder drawable shows until the
        // image has loaded.
        var requestOptions = Glide.with(mContext)
            .load(item.headUrl)
            .circleCrop()
        requestOptions
            .placeholder(mContext.resources.getDrawable(R.drawable.mine_default))
            .into(helper.getView<ImageView>(R.id.iv_head))

        //加关注 / 取消关注
        helper.getView<TextView>(R.id.addFocus)
            .setOnClickListener {
                // The item captured at bind time decides the action: a mutual follow calls
                // onCancelFocusOn and any other item calls onFocusOn, both with the row's uid and
                // the position at tap time. With no listener, nothing happens.
                if(listener == null){
                    return@setOnClickListener
                }else if (item.isMutualFollow){
                    listener!!.onCancelFocusOn(sendUid = item.uid,adapterPosition = helper.adapterPosition)
                }else {
                    listener!!.onFocusOn(sendUid = item.uid, adapterPosition = helper.adapterPosition)
                }
            }


        // Tapping the row passes only the uid, not the position.
        helper.getView<RelativeLayout>(R.id.content_parent).setOnClickListener {
            listener?.onItemClick(followedUid = item.uid)
        }

    }

}
