/*
 * Binds each AtMeDatas entry to an item_personal_center row. The sender's name, the content and a
 * formatted creation time go into text views. Glide loads a round avatar and a center-cropped
 * image from url. Tapping the avatar opens HomePageActivity for that sender.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.AtMeDatas
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import org.jetbrains.anko.startActivity

class AtMeAdapter(var list: List<AtMeDatas>) :BaseQuickAdapter<AtMeDatas, BaseViewHolder>(R.layout.item_personal_center,list){

    override fun convert(helper: BaseViewHolder, item: AtMeDatas) {
        helper.setText(R.id.title,item.userName)
        helper.setText(R.id.subject,item.content)
        // createAt is run through SystemUtils.changeHoursFormat1 before display, so the row shows
        // that formatted text rather than the raw value.
        helper.setText(R.id.time,SystemUtils.changeHoursFormat1(item.createAt))
        Glide.with(mContext)
            .load(item.headUrl)
            .circleCrop()
            .placeholder(mContext.resources.getDrawable(R.drawable.mine_default))
            .into(helper.getView<ImageView>(R.id.userIcon))
        Glide.with(mContext)
            .load(item.url)
            .placeholder(R.color.background)
            .centerCrop().into(helper.getView<ImageView>(R.id.videoImg))

        // The listener is set again on every bind, so a recycled row opens the page of the item it
        // shows now. The uid is passed as a string extra under the key "uid".
        helper.getView<ImageView>(R.id.userIcon).setOnClickListener {
            mContext.startActivity<HomePageActivity>("uid" to item.uid.toString())
        }
    }


}
