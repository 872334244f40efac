/*
 * Shows one GalleryEntity at a time as two equal, centre-cropped pictures in a row, both loaded
 * through Glide. addGalleryData replaces the list and goes back to the first entry. startSmooth
 * moves the shared current index on by one, wrapping round, and slides the whole view in from the
 * right. The two ImageViews are created once, during construction, and only their pictures change
 * after that.
 */
package com.j176163009.gkv.mvp.view.widget.galleryview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.j176163009.gkv.R

/**
 * The mall home's ranking gallery: the two pictures of one ranking side by side; each startSmooth
 * slides on to the next ranking, after the last back to the first.
 */
class GalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val data = ArrayList<GalleryEntity>()
    private var current = 0
    private val first = picture()
    private val second = picture()

    init {
        orientation = HORIZONTAL
    }

    private fun picture(): ImageView {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // A width of 0 with weight 1 splits the row evenly between the two pictures.
        val params = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        params.setMargins(4, 4, 4, 4)
        addView(image, params)
        return image
    }

    /** The rankings to show, in order; the gallery starts again at the first. */
    fun addGalleryData(list: List<GalleryEntity>) {
        data.clear()
        data.addAll(list)
        current = 0
        show()
    }

    fun startSmooth() {
        // With fewer than two entries there is nothing to move to, so no animation runs.
        if (data.size < 2) return
        // Wraps round: with 3 entries, current goes 0, 1, 2, 0.
        current = (current + 1) % data.size
        // Shifts the view right by its full width first, so the animation below slides it back to
        // 0 from the right over 300 ms.
        translationX = width.toFloat()
        show()
        animate().translationX(0f).setDuration(300).start()
    }

    private fun show() {
        if (data.isEmpty()) return
        val entity = data[current]
        // Each picture shows the placeholder colour until its own image has loaded.
        Glide.with(context).load(entity.imgUrl).placeholder(R.color.background).into(first)
        Glide.with(context).load(entity.imgUrl1).placeholder(R.color.background).into(second)
    }
}
