// Stand-in for the maker's commend_lib PhotoBrowserProcessor (com.j176163009.commend_lib, not in the
// tree and served by no registry), a full-screen photo browser. Plain stand-in: start shows the photo
// at the start position in a full-screen dialog over the activity; a tap closes it.
package com.j176163009.commend_lib.baseadapter.photobrowser

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

class PhotoBrowserProcessor private constructor(private var photos: List<String>) {

    private var startPosition = 0

    fun interface ExitViewProvider {
        fun provideExitView(convertView: View?, currentPosition: Int): View?
    }

    fun setPhotos(photos: List<String>): PhotoBrowserProcessor {
        this.photos = photos
        return this
    }

    fun setStartPosition(position: Int): PhotoBrowserProcessor {
        startPosition = position
        return this
    }

    /** The thumbnail the browser opens from; the stand-in opens without an animation. */
    fun fromView(view: ImageView): PhotoBrowserProcessor = this

    /** Gives the thumbnail to close back to; the stand-in closes without an animation. */
    fun setExitViewProvider(provider: ExitViewProvider): PhotoBrowserProcessor = this

    fun start(activity: Activity?) {
        if (activity == null || photos.isEmpty()) return
        val image = ImageView(activity)
        image.setBackgroundColor(Color.BLACK)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(image)
        image.setOnClickListener { dialog.dismiss() }
        Glide.with(activity).load(photos[startPosition.coerceIn(0, photos.size - 1)]).into(image)
        dialog.show()
    }

    companion object {
        fun with(photos: List<String>): PhotoBrowserProcessor = PhotoBrowserProcessor(photos)

        fun with(photo: String): PhotoBrowserProcessor = PhotoBrowserProcessor(listOf(photo))
    }
}
