/*
 * Binds local video rows showing a thumbnail, a formatted duration and a checked or unchecked
 * mark, and reports taps on that mark to a registered listener. The adapter does not change the
 * check state itself; the listener receives the row's details and must update the data.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.LocalVideoModel
import com.j176163009.gkv.mvp.view.widget.VideoUtil

/**
 *  @描述: 选择视频Adapter
 */
class ChooseVideoAdapter(list: List<LocalVideoModel>) : BaseQuickAdapter<LocalVideoModel, BaseViewHolder>(R.layout.item_choose_video,list){
    interface OnItemClickListener {
        fun onItemClick(position: Int, videoPath: String,videoWith: String,videoHeight: String,duration: Long)
    }
    private var listener: OnItemClickListener? = null
    var list: List<LocalVideoModel>
    init {
        this.list = list
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: LocalVideoModel) {
        Glide.with(mContext).load(VideoUtil.getVideoFilePath(item.videoPath)).into(helper!!.getView(R.id.iv))
        // Duration is in milliseconds and is divided down to whole seconds first, e.g. 65400 gives
        // 65.
        helper!!.setText(R.id.tv_duration,VideoUtil.convertSecondsToTime(item.duration/1000))
        // A null check flag counts as unchecked.
        if (item.check == true){
            helper!!.getView<ImageView>(R.id.check_view).setImageResource(R.drawable.pay_checked)
        }else{
            helper!!.getView<ImageView>(R.id.check_view).setImageResource(R.drawable.pay_default)
        }
        helper!!.getView<ImageView>(R.id.check_view).setOnClickListener {
            // Only the check mark is clickable; null path, width and height reach the listener as
            // empty strings.
            if (listener != null) listener!!.onItemClick(helper.adapterPosition,item.videoPath ?: "",item.videoWith ?: "",item.videoHeight ?: "",item.duration)
        }
    }
}
