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
 *  @描述: 评论/反馈图片 adapter
 * One tile per picked picture, with its delete button, then the add tile, so the add tile's
 * position is the number of pictures. Taps on a tile or a delete button reach the FlowTagLayout's
 * tag listener with the tile's position.
 */
class TagAdapter<T>(private val context: Context) : BaseAdapter() {

    private val list = ArrayList<T>()
    private var onStatusClickListener: OnclickListener? = null

    fun setOnStatusClickListener(listener: OnclickListener) {
        onStatusClickListener = listener
    }

    /** Shows exactly these pictures. */
    fun onlyAddAll(data: List<T>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount() = list.size + 1

    override fun getItem(position: Int): Any? = list.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tag_image, parent, false)
        val image = view.findViewById<ImageView>(R.id.iv_comment_image)
        val delete = view.findViewById<View>(R.id.ll_del)
        if (position < list.size) {
            val item = list[position]
            Glide.with(context).load(if (item is LocalMedia) item.compressPath ?: item.path else item).into(image)
        } else {
            delete.visibility = View.GONE
        }
        image.setOnClickListener { (parent as FlowTagLayout).performTagClick(it, position) }
        delete.setOnClickListener { (parent as FlowTagLayout).performTagClick(it, position) }
        return view
    }

    /**
     * The review form's row listener (CommendListAdapter); the tiles report their taps through the
     * FlowTagLayout.
     */
    interface OnclickListener {
        fun onDeleteClickListener(pos: Int, tagPos: Int)

        fun onSetClickListener(pos: Int)

        fun onSetClickStatusListener(pos: Int)
    }
}
