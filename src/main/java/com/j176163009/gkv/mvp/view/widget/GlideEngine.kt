/*
 * createGlideEngine always returns one eagerly built GlideEngine, and loadImage hands each request
 * to Glide tied to the given context.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector's image engine: the picker's screens draw images with Glide. One instance serves
 * every picker.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        /**
         * The private constructor keeps this as the only instance.
         */
        private val instance = GlideEngine()

        fun createGlideEngine(): GlideEngine = instance
    }
}
