/*
 * Binds video search results with the title, like count, a round author avatar, the user name and
 * a cover image loaded by Glide as a bitmap. The first time a cover loads for a position, its
 * pixel height is cached in hashMap. Later binds of that position size the image view to half the
 * screen width and the cached height before loading. Disk caching of all variants lets repeat
 * loads come from disk.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.FindVideoList

data class SearchVideoListAdapter(var list: MutableList<FindVideoList>): BaseQuickAdapter<FindVideoList,BaseViewHolder>(R.layout.item_search_video,list) {
    /**
     * Keys are adapter positions and values are bitmap heights in pixels. Entries are never
     * removed here, so they stay tied to positions, not items, after inserts or removals.
     */
    private val hashMap = HashMap<Int, Int>()
    private var mWidth = 0
    private var mHeight = 0
    override fun convert(helper: BaseViewHolder, item: FindVideoList) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.likeNum, item.likeNum.toString())
        Glide.with(mContext).load(item.headUrl).circleCrop()
            .placeholder(mContext.resources.getDrawable(R.drawable.mine_default))
            .into(helper.getView<ImageView>(R.id.headUrl))
        helper.setText(R.id.userName, item.userName)
        val imageView = helper.getView<ImageView>(R.id.item_iv_main)
        // On a first bind nothing is cached, so the layout params stay as the layout defines them.
        // Example: a 1080px-wide screen with a cached height of 900 sizes the view to 540x900.
        if(hashMap[helper.adapterPosition] != null){
            mWidth = mContext.resources.displayMetrics.widthPixels / 2
            mHeight = hashMap[helper.adapterPosition]!!
            val linearLayout = imageView.layoutParams
            linearLayout.width = mWidth
            linearLayout.height =  mHeight
            imageView.layoutParams = linearLayout
        }
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(mContext).asBitmap().apply(options)
            .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                return false
            }
            override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                //竖高
                val height = bitmap.height
                //绑定和position的映射关系
                if (hashMap[helper.adapterPosition] == null) {
                    hashMap[helper.adapterPosition] = height
                }
                // Returning false lets Glide still deliver the bitmap into the image view target.
                return false
            }
        }).load(item.url).into(imageView)
    }
}
