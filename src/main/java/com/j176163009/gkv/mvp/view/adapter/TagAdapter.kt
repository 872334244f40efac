/*
 * Backs a FlowTagLayout of picked images followed by an add tile. getCount adds one slot while
 * fewer than MAX_COUNT images are held, and getItem returns null for that slot. That null is how
 * getView tells the add tile from an image. Taps on the image or the delete view go to the parent
 * layout's performTagClick with the view and the position, and the listener tells them apart by
 * view id.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.FlowTagLayout
import com.luck.picture.lib.entity.LocalMedia

/**
 * The picked pictures of a review or feedback in a FlowTagLayout, each with a delete button, and
 * after them an add tile while fewer than MAX_COUNT are picked (its position is the picture
 * count). Taps on a picture, the add tile or a delete button go to the layout's
 * OnTagSelectListener with the view tapped (iv_comment_image or ll_del) and the position.
 */
class TagAdapter<T : LocalMedia>(private val context: Context) : BaseAdapter() {

    private val list = ArrayList<T>()
    private var statusListener: OnclickListener? = null

    /**
     * Shows exactly these pictures.
     */
    fun onlyAddAll(data: List<T>) {
        // This replaces the list rather than appending to it, so passing the full current
        // selection each time keeps the tiles in step with it.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnStatusClickListener(listener: OnclickListener) {
        statusListener = listener
    }

    /**
     * With 3 images the count is 4 and position 3 is the add tile; with 5 images the count is 5
     * and no add tile is shown.
     */
    override fun getCount(): Int = if (list.size < MAX_COUNT) list.size + 1 else list.size

    override fun getItem(position: Int): T? = list.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled views are rebound in full below, so both visibilities and the click listeners
        // are reset every time.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_comment_image, parent, false)
        val image = view.findViewById<ImageView>(R.id.iv_comment_image)
        val delete = view.findViewById<View>(R.id.ll_del)
        val add = view.findViewById<View>(R.id.tv_add)
        val item = getItem(position)
        if (item == null) {
            image.setImageResource(R.drawable.placeholder)
            delete.visibility = View.GONE
            add.visibility = View.VISIBLE
        } else {
            // The compressed file is shown when there is one, otherwise the original path.
            Glide.with(context).load(item.compressPath ?: item.path).placeholder(R.drawable.placeholder).into(image)
            delete.visibility = View.VISIBLE
            add.visibility = View.GONE
        }
        // With as?, a parent that is not a FlowTagLayout gets no report, and the tap does nothing.
        val report = View.OnClickListener { (parent as? FlowTagLayout)?.performTagClick(it, position) }
        image.setOnClickListener(report)
        delete.setOnClickListener(report)
        return view
    }

    interface OnclickListener {
        fun onDeleteClickListener(pos: Int, tagPos: Int)

        fun onSetClickListener(pos: Int)

        fun onSetClickStatusListener(pos: Int)
    }

    companion object {
        /** The pickers allow five pictures. */
        const val MAX_COUNT = 5
    }
}
