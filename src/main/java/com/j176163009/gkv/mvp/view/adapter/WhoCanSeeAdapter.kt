/*
 * Lists visibility options as a title and a content line, with a tick to the right of the content
 * on the selected one. The adapter never changes isSelect. A click on content_parent only reports
 * the position to the listener from setOnItemListener, so the caller must update the items and
 * refresh before the tick moves.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.WhoCanSeeData

class WhoCanSeeAdapter(list: List<WhoCanSeeData>) :
    BaseQuickAdapter<WhoCanSeeData, BaseViewHolder>(R.layout.item_who_can_see, list) {
    var list = list

    /**
     * Stays null until setOnItemListener is called, and until then clicks are dropped by the safe
     * call.
     */
    private var listener :  OnItemClickListener? = null

    fun setOnItemListener(listener: WhoCanSeeAdapter.OnItemClickListener){
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: WhoCanSeeData) {
        helper.setText(2131232378, item.title)
        helper.setText(R.id.who_can_see_content, item.content)
        // Both branches run because bound views are reused, and an unselected row has to clear a
        // tick left from a previous bind.
        if (item.isSelect) {
            val leftDrawable = mContext.resources.getDrawable(R.drawable.tick)
            setRightDrawable(helper.getView<View>(R.id.who_can_see_content) as TextView, leftDrawable)
        } else {
            setRightDrawable(helper.getView<View>(R.id.who_can_see_content) as TextView, null)
        }

        // adapterPosition is read when the row is tapped rather than when it is bound, so it
        // follows later inserts and removals.
        helper.getView<LinearLayout>(R.id.content_parent).setOnClickListener(View.OnClickListener {
            listener?.onItemClick(helper.adapterPosition)
        })
    }

    private fun setRightDrawable(textView: TextView, rightDrawable: Drawable?) {
        if (rightDrawable == null) { //传入的drawable为空时 将所有的位置的设置为空
            textView.setCompoundDrawables(null, null, null, null)
        } else {
            rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
            textView.setCompoundDrawables(null, null, rightDrawable, null)
        }
    }

    interface OnItemClickListener{
        fun onItemClick(pos : Int)
    }
}
