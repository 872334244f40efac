/*
 * Binds each ProductOutDtos into an item_goods cell with image, name, ¥ price and selling point,
 * and makes the image open a photo browser. The browser receives every product image in the
 * adapter's list, in list order. It starts at the tapped row's adapter position, so tapping the
 * third row opens on the third photo. One PhotoBrowserProcessor is created on the first tap and
 * reused for later taps.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.commend_lib.baseadapter.photobrowser.PhotoBrowserProcessor
import com.j176163009.commend_lib.baseadapter.utils.ActivityUtil
import com.j176163009.commend_lib.baseadapter.utils.ToolUtil
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ProductOutDtos
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class GoodsListAdapter(list: List<ProductOutDtos>) :
        BaseQuickAdapter<ProductOutDtos, BaseViewHolder>(R.layout.item_goods, list) {
    var list: List<ProductOutDtos> = list
    /**
     * Created lazily on the first image tap and then shared by every row of this adapter.
     */
    private var mPhotoBrowserProcessor: PhotoBrowserProcessor?=null

    override fun convert(helper: BaseViewHolder, item: ProductOutDtos) {
        Glide.with(mContext)
                .load(item.productImg)
                .centerCrop()
                .into(helper.getView(R.id.goodsImg))
        helper.setText(R.id.goodsName,item.productName)
        helper.setText(R.id.nowMoney,"¥"+item.productPrice.getTranslatToNumber())
        helper.setText(R.id.goodsType,item.sellingPoint)
        helper.getView<ImageView>(R.id.goodsImg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                 if (mPhotoBrowserProcessor == null){
                     mPhotoBrowserProcessor = PhotoBrowserProcessor.with(list.map { it.productImg })
                             .setPhotos(list.map { it.productImg })
                 }
                // The photo list is rebuilt from list on every tap, so the browser reflects the
                // list as it is at that moment rather than when the processor was created.
                mPhotoBrowserProcessor!!.setPhotos(list.map { it.productImg })
                        .setStartPosition(helper.adapterPosition)
                        .start(ToolUtil.cast(ActivityUtil.getActivity(mContext), ComponentActivity::class.java))

            }
        })
    }

}
