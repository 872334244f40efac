/*
 * Fills item_personal_center rows from MessageCommentDatas. Each row shows the commenter name, a
 * fixed line chosen by isReply, the comment text, a formatted time, a circle-cropped avatar and a
 * center-cropped video thumbnail. Tapping the avatar opens HomePageActivity for that commenter.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.MessageCommentDatas
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.widget.SystemUtils

import org.jetbrains.anko.startActivity

class PersonalCenterAdapter(list: List<MessageCommentDatas>) : BaseQuickAdapter<MessageCommentDatas, BaseViewHolder>(R.layout.item_personal_center, list) {
    var list = list
    override fun convert(helper: BaseViewHolder, item: MessageCommentDatas) {
        helper.setText(R.id.title, item.userName)
        // Both branches set the text, so a recycled row never keeps the wording of the row it
        // showed before.
        if (item.isReply)
            helper.setText(R.id.content, "回复了你的评论")
        else
            helper.setText(R.id.content, "评论了你的作品")
        helper.setText(R.id.subject, item.content)
        helper.setText(R.id.time, SystemUtils.changeHoursFormat1(item.createAt))


        // mine_default is shown while the avatar image loads.
        Glide.with(this.mContext).load(item.headUrl).circleCrop().placeholder(mContext.resources.getDrawable(R.drawable.mine_default)).into(helper.getView(R.id.photo))

        Glide.with(this.mContext).load(item.url).placeholder(R.color.background).centerCrop()
                .into(helper.getView(R.id.videoImg))
        helper.getView<ImageView>(R.id.photo).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // The uid goes in as a String extra under the key "uid", so the receiving activity
                // has to read it as a string.
                mContext.startActivity<HomePageActivity>("uid" to item.uid.toString())
            }
        })
    }
}
