/*
 * Binds a list of strings into item_type_good rows, writing each string to the type TextView. The
 * listener passed to setOnItemListener is kept in a private field.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.callback.OnCheckClickListener

class TypeAdapter(var list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_type_good, list) {
    private var listener: OnCheckClickListener? = null
    fun setOnItemListener(listener: OnCheckClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.type, item)
    }
}
