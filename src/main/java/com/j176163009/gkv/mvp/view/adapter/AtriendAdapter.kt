/*
 * Shows a searchable, draggable list of AtFriends, with a round avatar and a name on each row. A
 * snapshot of the starting list is kept in shallowCopy. FakeSearchFilter matches entries from that
 * snapshot against the typed text, then clears and refills list, the same object handed to the
 * base adapter, so the rows change in place. getFirstPositionByChar lets a letter index jump to
 * the first friend under a letter in the current list.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.text.TextUtils
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.AtFriends
import com.j176163009.gkv.mvp.view.widget.VideoUtil

class AtriendAdapter(private var list: MutableList<AtFriends>) : BaseItemDraggableAdapter<AtFriends,BaseViewHolder>(R.layout.item_choose_friend,list), Filterable {
    private val filter = FakeSearchFilter()
    private var listener: OnItemClickListener? = null

    /**
     * Taken once at construction, so each filter pass starts from the full set rather than from
     * the last result.
     */
    private val shallowCopy: List<AtFriends> = ArrayList(list)

    override fun getFilter(): Filter {
        return filter
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int, videoPath:String)
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun convert(helper: BaseViewHolder, item: AtFriends) {
        Glide.with(mContext)
            .load(VideoUtil.getVideoFilePath(item.headUrl))
            .placeholder(R.drawable.mine_default)
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.userHead))
        helper.setText(R.id.userName,item.userName)
    }

    /**
     * Returns the first index whose head letter equals sign, or -1 if there is none. '#' always
     * maps to the top of the list.
     */
    fun getFirstPositionByChar(sign: Char): Int {
        if (sign == '#') return 0
        // Compares as strings and scans the current, possibly filtered, list. For head letters A,
        // A, B, the sign 'B' gives 2 and 'C' gives -1.
        return list.indices.firstOrNull { list[it].getHeadLetter().toString() == sign.toString() }
            ?: -1
    }


    /**
     * 假查询过滤器
     */
    internal inner class FakeSearchFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()
            if (TextUtils.isEmpty(constraint)) { //如果搜索框内容为空，就恢复原始数据
                filterResults.values = shallowCopy
                filterResults.count =
                    shallowCopy.size
            } else { //过滤出新数据
                val filteredList: MutableList<AtFriends> =
                    ArrayList()
                for (dataModel in shallowCopy) {
                    // Whether an entry is kept depends only on match, and kept entries stay in the
                    // order of shallowCopy.
                    if (dataModel.match(constraint)) filteredList.add(dataModel)
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size
            }
            return filterResults
        }

        override fun publishResults(
            constraint: CharSequence,
            filterResults: FilterResults
        ) { //重新设置数据到data中去
            // Clearing first means an empty result leaves no rows, while a non-empty result
            // replaces the whole content.
            list.clear()
            if (filterResults.count == 0)
                notifyDataSetChanged() //如果过滤结果为空，就刷新一下
            else {
                list.addAll(filterResults.values as List<AtFriends>)
                notifyDataSetChanged()
            }
        }

    }
}
