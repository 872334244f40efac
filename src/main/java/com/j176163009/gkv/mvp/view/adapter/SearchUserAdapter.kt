/*
 * Binds user search results as rows with name, signature, a round avatar and a follow button whose
 * label reflects isFollow. Taps go to a listener set by setOnItemListener. The button reports
 * follow or unfollow with the user id and current position, and tapping the row reports the id.
 * With no listener set, taps do nothing.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.UserListDatas

class SearchUserAdapter(var list: MutableList<UserListDatas>): BaseQuickAdapter<UserListDatas,BaseViewHolder>(R.layout.item_fans,list) {
    private var listener: OnItemClickListener? = null

    fun setOnItemListener(listener: OnItemClickListener){
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: UserListDatas) {
        helper.setText(R.id.title,item.userName)
        helper.setText(R.id.storeSubtitle,item.signature)
        if (item.isFollow){
            helper.setText(R.id.addFocus,"已关注")
        }else{
            helper.setText(R.id.addFocus,"加关注")
        }
        // The default drawable shows until the avatar finishes loading.
        Glide.with(mContext).load(item.headUrl).circleCrop()
            .placeholder(mContext.resources.getDrawable(R.drawable.mine_default))
            .into(helper.getView<ImageView>(R.id.iv_head))

        helper.getView<TextView>(R.id.addFocus).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    // item is captured when convert runs, so the choice uses isFollow as it was
                    // when bound. The caller must update the data and rebind the row for the label
                    // and the next tap to switch.
                    if (item.isFollow) {
                        // The position is read at click time, so it follows moves made since
                        // binding. It can be NO_POSITION (-1) while the row is being removed.
                        listener!!.onCancelFocusOn(item.id, helper.adapterPosition)
                    } else {
                        listener!!.onFocusOn(item.id, helper.adapterPosition)
                    }
                }
            }
        })
        helper.getView<RelativeLayout>(R.id.content_parent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener!!.onItemClick(item.id)
                }
            }
        })
    }

    interface OnItemClickListener{
        fun onFocusOn(sendUid: Int, adapterPosition: Int)
        fun onCancelFocusOn(sendUid: Int, adapterPosition: Int)
        fun onItemClick(followedUid: Int)
        fun onItemLongClick(position: Int)
    }
}
