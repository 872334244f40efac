/*
 * Binds price strings to item_secondary rows. Each row shows its string after a ¥ sign as the
 * current price and strikes through the original-price view.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R

class SecondaryAdapter(var list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_secondary, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.nowMoney,"¥$item")
        // Only the paint flags of the original price are set here; this adapter never writes that
        // view's text.
        helper.getView<TextView>(R.id.originalPrice).paint.flags=Paint.STRIKE_THRU_TEXT_FLAG
    }
}
