/*
 * Binds ChatFriendDatas rows into the item_choose_friend layout. Each row shows the friend's name
 * and a round avatar, which Glide loads from the path VideoUtil.getVideoFilePath builds out of
 * hearUrl.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ChatFriendDatas
import com.j176163009.gkv.mvp.view.widget.VideoUtil

class ChatFriendHeaderAdapter(private var list: List<ChatFriendDatas>) :BaseQuickAdapter<ChatFriendDatas,BaseViewHolder>(R.layout.item_choose_friend,list){

    interface OnItemClickListener {
        fun onItemClick(position: Int, videoPath:String)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Uses the same layout and view ids as AtriendAdapter's rows, but sets no placeholder image
     * while the avatar loads.
     */
    override fun convert(helper: BaseViewHolder, item: ChatFriendDatas) {
        Glide.with(mContext)
            .load(VideoUtil.getVideoFilePath(item.hearUrl))
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.userHead))
        helper.setText(R.id.userName,item.userName)
    }


}
