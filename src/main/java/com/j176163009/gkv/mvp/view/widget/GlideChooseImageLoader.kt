/*
 * Gives the banner library an ImageLoader that puts each page's picture into its ImageView through
 * Glide, showing the background colour while the picture loads.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ColorInfo
import com.zk.banner.listener.OnVideoStateListener
import com.zk.banner.loader.ImageLoader

/**
 * The mall home banner's loader: each page's picture, cropped to fill it. colorList holds the
 * banners' pictures in page order with a wrap-around copy at each end.
 */
class GlideChooseImageLoader(val colorList: List<ColorInfo>) : ImageLoader() {

    override fun displayView(context: Context, path: Any?, imageView: ImageView, listener: OnVideoStateListener?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // path may be anything Glide's load accepts, such as a URL string or a resource.
        Glide.with(context).load(path).placeholder(R.color.background).into(imageView)
    }
}
