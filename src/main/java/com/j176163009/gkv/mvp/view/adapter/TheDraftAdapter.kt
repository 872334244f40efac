/*
 * Binds FindVideoList entries to item_the_draft rows with a duration label, a Glide-loaded image
 * and a selection checkbox. The checkbox shows item.isChoose and is visible only while item.isShow
 * is true. A tap writes the new state back to the item and reports the position to the listener.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.FindVideoList

class TheDraftAdapter(var list: MutableList<FindVideoList>) : BaseQuickAdapter<FindVideoList, BaseViewHolder>(R.layout.item_the_draft, list) {
    private var listener: OnItemClickListener? = null
    override fun convert(helper: BaseViewHolder, item: FindVideoList) {
        // duration must be non-null or !! throws. It is divided by 1000 with integer division, so
        // 2500 shows as "2s".
        helper.setText(R.id.tv_duration,(item.duration!!.toLong()/1000).toString()+"s")
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        Glide.with(mContext).load(item.url).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.iv));
        helper.getView<CheckBox>(R.id.check_view).isChecked = item.isChoose
        if (item.isShow){
            helper.getView<CheckBox>(R.id.check_view).visibility=View.VISIBLE
        }else{
            helper.getView<CheckBox>(R.id.check_view).visibility=View.GONE
        }
        helper.getView<CheckBox>(R.id.check_view).setOnClickListener {
            if (listener != null) {
                // Writing the state back keeps the tick when the row is rebound. With no listener
                // set, the box still toggles but the item is not updated.
                item.isChoose=helper.getView<CheckBox>(R.id.check_view).isChecked
                listener?.onItemDeleteClick(helper.adapterPosition,
                        helper.getView<CheckBox>(R.id.check_view).isChecked)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemDeleteClick(position: Int, checked: Boolean)
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
