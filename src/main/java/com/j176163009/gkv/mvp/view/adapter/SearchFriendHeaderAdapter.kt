/*
 * Shows friend entries as rows with a circle-cropped head image and the user name. The head URL is
 * passed through VideoUtil.getVideoFilePath before Glide loads it.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.HeaderFriendsData
import com.j176163009.gkv.mvp.view.widget.VideoUtil

class SearchFriendHeaderAdapter(private var list: MutableList<HeaderFriendsData>): BaseQuickAdapter<HeaderFriendsData,BaseViewHolder>(R.layout.item_choose_friend,list) {
    private var listener: OnItemClickListener? = null

    fun setOnItemListener(listener: OnItemClickListener){
        this.listener = listener
    }
    override fun convert(helper: BaseViewHolder, item: HeaderFriendsData) {
        // circleCrop makes the loaded head image a round avatar regardless of its source shape.
        Glide.with(mContext).load(VideoUtil.getVideoFilePath(item.headUrl)).circleCrop().into(helper.getView<ImageView>(R.id.userHead))
        helper.setText(R.id.userName,item.userName)
    }
    /**
     * Callback contract for callers that register through setOnItemListener, carrying a position
     * and a nullable video path.
     */
    interface OnItemClickListener{
        fun onItemClick(position: Int,videoPath: String?)
    }
}
