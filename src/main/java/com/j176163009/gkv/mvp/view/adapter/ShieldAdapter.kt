/*
 * Binds BlackUserDatas entries to item_shield rows, showing the user name and a circle-cropped
 * head image, and passes two kinds of click to an optional listener. The listener is stored by
 * setOnItemListener, and until it is called clicks do nothing.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.BlackUserDatas

class ShieldAdapter(var list: MutableList<BlackUserDatas>) : BaseQuickAdapter<BlackUserDatas, BaseViewHolder>(R.layout.item_shield, list) {
    private var listener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: BlackUserDatas) {
        helper.setText(R.id.title, item.userName)
        Glide.with(mContext).load(item.headUrl).circleCrop()
                .placeholder(mContext.resources.getDrawable(R.drawable.mine_default))
                .into(helper.getView(R.id.my_flag));

        helper.getView<TextView>(R.id.addFocus).setOnClickListener {
            // The position is read when the click happens, not at bind time, so it follows later
            // moves; this button passes item.id while the row click passes blackUid.
            listener?.onCancelBlack(item.id, helper.adapterPosition)
        }

        helper.getView<RelativeLayout>(R.id.content_parent).setOnClickListener {
            listener?.onItemClick(item.blackUid)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(followedUid: Int)
        fun onCancelBlack(sendUid: Int, adapterPosition: Int)
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
