/*
 * Binds each followed user as a row with the user name, the signature and a circle-cropped avatar
 * that shows a default image while loading.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.FocusDatas
import com.j176163009.gkv.mvp.view.activity.HomePageActivity

import org.jetbrains.anko.startActivity

class FocusListAdapter(var list:List<FocusDatas>) : BaseQuickAdapter<FocusDatas, BaseViewHolder>(R.layout.item_focus,list){
    override fun convert(helper: BaseViewHolder, item: FocusDatas) {
        helper.setText(R.id.title,item.userName)
        helper.setText(R.id.storeSubtitle,item.signature)
        Glide.with(mContext).load(item.headUrl).circleCrop().placeholder(mContext.resources.getDrawable(R.drawable.mine_default)).into(helper.getView(R.id.ivHead))

        helper.getView<ImageView>(R.id.ivHead).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The uid extra is followedUid, the followed person, passed as a string, so the
                // opened home page is theirs and not the viewer's.
                mContext!!.startActivity<HomePageActivity>("uid" to item.followedUid.toString())
            }
        })

    }
}
