/*
 * Shows one EnteringProduct per row with its image, name, price and selling point. Tapping a row's
 * image opens a photo browser over all product images. The browser processor is built on the first
 * tap and then reused, and its photos are refreshed from the list property on every tap.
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
import com.j176163009.gkv.mvp.model.callback.OnVoteItemClickListener
import com.j176163009.gkv.mvp.model.entity.EnteringProduct
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

class EnterDetailListAdapter(list:List<EnteringProduct>) :
    BaseQuickAdapter<EnteringProduct, BaseViewHolder>(R.layout.item_enter_detail,list) {
    private var listener: OnVoteItemClickListener? = null
    private var mPhotoBrowserProcessor: PhotoBrowserProcessor? = null
    /**
     * This property is public and mutable, and the click handler reads it when tapped, not when
     * bound, so a replaced list is picked up.
     */
    var list: List<EnteringProduct> = list
    private val mViewHolder = ArrayList<BaseViewHolder>()

    fun setOnItemListener(listener: OnVoteItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: EnteringProduct) {
        mViewHolder.add(helper)

        Glide.with(mContext).load(item.productImg).centerCrop().into(helper.getView(R.id.icon) as ImageView)
        helper.setText(R.id.title,item.productName)
        helper.setText(R.id.nowMoney, "¥${getTranslatToNumber(item.productPrice)}")
        helper.setText(R.id.goodsType, item.sellingPoint)
        //点击商品图片打开大图浏览
        helper.getView<ImageView>(R.id.icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mPhotoBrowserProcessor == null) {
                    mPhotoBrowserProcessor = PhotoBrowserProcessor.with(list.map { l -> l.productImg }).setPhotos(list.map { l -> l.productImg })
                }
                // Subtracting 1 maps the adapter position to a list index. This holds only when
                // exactly one row comes before the data. The hosting activity is resolved from the
                // adapter's context.
                mPhotoBrowserProcessor!!.setPhotos(list.map { l -> l.productImg }).setStartPosition(helper.adapterPosition - 1)
                    .start(ToolUtil.cast(ActivityUtil.getActivity(mContext), ComponentActivity::class.java))
            }
        })
    }
}
