/*
 * Binds each store record into an item_good_shop row: a circle-cropped head image, the store name
 * and short title, and three recommended goods images. Tapping one of the three images opens
 * GoodsDetailActivity with that product's goodsId. Tapping the rv_store layout opens
 * StoreFirstActivity with the storeId. Every listener is set again on each convert call, so a
 * recycled row always opens the item it now shows.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.GoodsStores
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.StoreFirstActivity
import org.jetbrains.anko.startActivity

class GoodShopAdapter(list: List<GoodsStores>) :
        BaseQuickAdapter<GoodsStores, BaseViewHolder>(R.layout.item_good_shop, list) {
    /**
     * Holds the list given to the constructor. Reassigning this property does not change what the
     * base adapter displays.
     */
    var list: List<GoodsStores> = list

    override fun convert(helper: BaseViewHolder, item: GoodsStores) {
        Glide.with(mContext)
                .load(item.headImg)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into((helper.getView(R.id.store_icon)))
        helper.setText(R.id.store_name, item.storeName)
        helper.setText(R.id.store_introduce, item.shortTitle)
        helper.setText(R.id.store_introduce, item.shortTitle)
        // Expects storeRecommendedGoodsList to hold at least three entries. Indexes 0, 1 and 2 are
        // read here and in the click listeners, and a shorter list throws
        // IndexOutOfBoundsException.
        Glide.with(mContext)
                .load(item.storeRecommendedGoodsList[0].goodsImg)
                .centerCrop()
                .into(helper.getView(R.id.img1))
        Glide.with(mContext)
                .load(item.storeRecommendedGoodsList[1].goodsImg)
                .centerCrop()
                .into(helper.getView(R.id.img2))
        Glide.with(mContext)
                .load(item.storeRecommendedGoodsList[2].goodsImg)
                .centerCrop()
                .into(helper.getView(R.id.img3))
        helper.getView<ImageView>(R.id.img1).setOnClickListener {
            mContext.startActivity<GoodsDetailActivity>("goodsId" to item.storeRecommendedGoodsList[0].goodsId)
        }

        helper.getView<ImageView>(R.id.img2).setOnClickListener {
            mContext.startActivity<GoodsDetailActivity>("goodsId" to item.storeRecommendedGoodsList[1].goodsId)
        }

        helper.getView<ImageView>(R.id.img3).setOnClickListener {
            mContext.startActivity<GoodsDetailActivity>("goodsId" to item.storeRecommendedGoodsList[2].goodsId)
        }

        helper.getView<RelativeLayout>(R.id.rv_store).setOnClickListener {
            mContext.startActivity<StoreFirstActivity>("storeId" to item.storeId)
        }
    }

}
