/*
 * Binds StoreData entries to item_store rows. It sets the store name and subtitle text, then
 * passes the row's image view and storeImg to ImageLoaderManager to load the picture.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.commend_lib.baseadapter.imageloader.ImageLoaderManager
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.StoreData

class StoreListAdapter(var list: MutableList<StoreData>) : BaseQuickAdapter<StoreData, BaseViewHolder>(R.layout.item_store, list) {
    override fun convert(helper: BaseViewHolder, item: StoreData) {
        helper.setText(R.id.title, item.storeName)
        helper.setText(R.id.storeSubtitle, item.storeSubtitle)
        ImageLoaderManager.loadImage(helper.getView(R.id.my_flag), item.storeImg)
    }
}
