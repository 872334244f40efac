/*
 * Shows friends as avatar-and-name rows and lets the list be narrowed by a search filter or jumped
 * to by initial letter. The constructor list is the one handed to the base adapter and is the list
 * the filter clears and refills. A snapshot taken at construction is the source for every filter
 * pass, so filtering can narrow and then restore the rows. Filter results are published by
 * clearing the list, adding the matches and then notifying the adapter.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.text.TextUtils
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ChatFriendDatas
import com.j176163009.gkv.mvp.view.widget.VideoUtil

class ChooseFriendAdapter(private var list: MutableList<ChatFriendDatas>) : BaseQuickAdapter<ChatFriendDatas, BaseViewHolder>(R.layout.item_choose_friend,list),Filterable {
    private var listener: ChooseFriendAdapter.OnItemClickListener? = null
    private val filter = FakeSearchFilter()

    override fun getFilter(): Filter {
        return filter
    }
    /**
     * Copied once when the adapter is built, so entries added to list later never appear in filter
     * results.
     */
    private val shallowCopy: List<ChatFriendDatas> = ArrayList(list)
    interface OnItemClickListener {
        fun onItemClick(position: Int, videoPath: String)
    }
    fun setOnItemListener(listener: ChooseFriendAdapter.OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ChatFriendDatas) {
        Glide.with(mContext).load(VideoUtil.getVideoFilePath(item.hearUrl)).placeholder(R.drawable.mine_default).circleCrop().into(helper!!.getView<ImageView>(R.id.userHead))
        helper.setText(R.id.userName,item.userName)
    }

    /**
     * 根据首字母查找位置
     */
    fun getFirstPositionByChar(sign: Char): Int {
        // '#' always maps to the top row; any other sign returns the first row whose headLetter_2,
        // as a string, equals it, or -1 when none does.
        if (sign == '#') {
            return 0
        } else {
            // Searches the current list, so after a filter pass the index refers to the filtered
            // rows.
            for (index in list.indices) {
                if (list[index].headLetter_2.toString() == sign.toString()) {
                    return index
                }
            }
        }
        return -1
    }
    /**
     * 过滤实现类
     */
    inner class FakeSearchFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()

            // An empty query restores the whole snapshot.
            if (TextUtils.isEmpty(constraint)) {
                results.values = shallowCopy
                results.count = shallowCopy.size
            } else {
                // Each entry's own match call decides whether it is kept.
                val copy = shallowCopy.filter { it.match(constraint) }

                results.count = copy.size
                results.values = copy
            }

            return results
        }

        override fun publishResults(constraint: CharSequence, filterResults: FilterResults) {
            // Cleared before either branch, so a result with zero matches leaves the list empty.
            list.clear()
            if (filterResults.count == 0) {
                notifyDataSetChanged()
            } else {
                list.addAll(filterResults.values as List<ChatFriendDatas>)
                notifyDataSetChanged()
            }

        }
    }
}
