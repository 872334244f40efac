// Stand-in for the maker's commend_lib ImageLoaderManager (com.j176163009.commend_lib, not in the tree
// and served by no registry): loads an image URL into an image view with Glide, with an optional
// error image.
package com.j176163009.commend_lib.baseadapter.imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

object ImageLoaderManager {

    fun loadImage(imageView: ImageView, url: String?) = option().loadImage(imageView, url)

    fun option(): Option = Option()

    class Option {
        @DrawableRes
        private var error = 0

        fun setError(@DrawableRes resId: Int): Option {
            error = resId
            return this
        }

        fun loadImage(imageView: ImageView, url: String?) {
            val request = Glide.with(imageView).load(url)
            (if (error != 0) request.error(error) else request).into(imageView)
        }
    }
}
