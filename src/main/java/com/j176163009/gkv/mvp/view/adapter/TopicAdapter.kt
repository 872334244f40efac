/*
 * Binds each TopListDatas into an item_topic row, showing its topic text and its useNum value.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.TopListDatas

class TopicAdapter(var list: List<TopListDatas>) : BaseQuickAdapter<TopListDatas, BaseViewHolder>(R.layout.item_topic,list){

    override fun convert(helper: BaseViewHolder, item: TopListDatas) {
        helper.setText(R.id.topic,item.topic)
        helper.setText(R.id.topicNum,item.useNum)

    }
}
