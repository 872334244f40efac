/*
 * Fills each "liked your work" row from a LikeMeDatas record: the liker's name, a fixed message, a
 * time from SystemUtils.changeHoursFormat1, a round avatar and a video thumbnail, both loaded with
 * Glide. The subject view is hidden, and tapping the avatar opens HomePageActivity for that user.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.LikeMeDatas
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import org.jetbrains.anko.startActivity

/**
 *  赞了我的
 *
 * Project：gkv
 * Package：com.j176163009.gkv.mvp.view.adapter
 */
class LikeMeAdapter(var list: List<LikeMeDatas>) :
    BaseQuickAdapter<LikeMeDatas, BaseViewHolder>(R.layout.item_personal_center, list) {
    override fun convert(helper: BaseViewHolder, item: LikeMeDatas) {
        helper.setText(R.id.title, item.userName)
        helper.setText(R.id.content, "赞了你的作品")
        // The subject view is set to GONE on every bind, so a recycled view never shows it in this
        // list.
        helper.getView<TextView>(R.id.subject).run {
            visibility = View.GONE
        }
        helper.setText(R.id.time, SystemUtils.changeHoursFormat1(item.createAt))
        Glide.with(mContext)
            .load(item.hearUrl)
            .circleCrop()
            .placeholder(mContext.resources.getDrawable(R.drawable.mine_default))
            .into(helper.getView<ImageView>(R.id.image))
        // The thumbnail shows a color resource until the image loads, then center-crops to fill
        // the view.
        Glide.with(mContext)
            .load(item.videoUrl)
            .placeholder(R.color.background)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.videoImg))
        // The listener is replaced on each bind, so a recycled view always opens the current
        // item's user; uid is passed as a String extra.
        helper.getView<ImageView>(R.id.image).setOnClickListener {
            mContext.startActivity<HomePageActivity>("uid" to item.uid.toString())
        }
    }


}
