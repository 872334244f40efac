/*
 * Supplies a banner's video slides. createView builds the player. displayView casts the view back
 * to that player, binds the URL and adds a Glide-loaded cover. It also hides the back and
 * fullscreen buttons and forwards playback state to the banner's listener.
 */
package com.j176163009.gkv.mvp.view.widget.loader

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.ui.CustomeVideoView
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.zk.banner.listener.OnVideoStateListener
import com.zk.banner.loader.VideoLoader

/***
 * video轮播图加载器
 */
class IjkVideoLoader : VideoLoader() {
    override fun displayView(
        context: Context,
        path: Any,
        view: View,
        listener: OnVideoStateListener
    ) {
        // Both casts throw ClassCastException unless the view came from createView and path is a
        // String.
        val videoPlayer = view as CustomeVideoView
        val url = path as String
        videoPlayer.setUp(url, true, "")
        //增加封面
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        loadCover(imageView, url, context)
        GSYVideoType.setShowType(4)

        videoPlayer.setThumbImageView(imageView)
        //隐藏返回键
        videoPlayer.getBackButton().setVisibility(View.GONE)
        //隐藏全屏按键
        videoPlayer.getFullscreenButton().setVisibility(View.GONE)
        videoPlayer.setOnVideoStateListener(listener)
    }

    private fun loadCover(imageView: ImageView, url: String, context: Context) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The background colour shows until Glide fills the cover from the same URL.
        imageView.setImageResource(R.color.background)
        Glide.with(context).load(url).into(imageView)

    }

    override fun createView(context: Context): View {
        return CustomeVideoView(context)
    }
}
