/*
 * Renders RefoundReasonData rows, each showing its reason text with a check drawable on the right
 * only when isCheck is set. convert runs on every bind and hands placement to setRightDrawable, so
 * the mark moves only when a caller changes isCheck and refreshes the adapter.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.RefoundReasonData

class VideoReportAdapter(list:List<RefoundReasonData>) : BaseQuickAdapter<RefoundReasonData, BaseViewHolder>(R.layout.item_video_report, list){


    override fun convert(helper: BaseViewHolder, item: RefoundReasonData) {
        helper.setText(R.id.reason,item.reason)
        // Both branches must run because bound views are reused, and clearing the drawable on
        // unchecked rows stops another row's mark from staying on this one.
        if (item.isCheck){
            setRightDrawable(helper.getView<View>(R.id.reason) as TextView, mContext.getDrawable(R.drawable.gray_yes))
        }else{
            setRightDrawable(helper.getView<View>(R.id.reason) as TextView, null)
        }
    }

    private fun setRightDrawable(textView: TextView, leftDrawable: Drawable?) {
        if (leftDrawable == null) { //传入的drawable为空时 将所有的位置的设置为空
            textView.setCompoundDrawables(null, null, null, null)
        } else {
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds come
            // from its minimum size, e.g. 0,0,48,48 for a 48x48 image.
            leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
            textView.setCompoundDrawables(null, null, leftDrawable, null)
        }
    }
}
