/*
 * Shows each special performance block as a header image above a horizontal list of its goods. On
 * every bind, convert sets the header background by position. setData then builds a fresh layout
 * manager, view pool and RecommendListAdapter for the nested RecyclerView. Tapping a nested item
 * opens GoodsDetailActivity with that goods id.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.SpecialApplyList
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceList
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity

import org.jetbrains.anko.startActivity

class RecommendAdapter(list: List<SpecialPerformanceList>) : BaseQuickAdapter<SpecialPerformanceList, BaseViewHolder>(R.layout.item_recommend, list) {
    var list: List<SpecialPerformanceList> = list

    /**
     * Replaced on every bind, so it refers only to the nested adapter of the most recently bound
     * row.
     */
    private var weeklyAdapter: RecommendListAdapter? = null
    override fun convert(helper: BaseViewHolder, item: SpecialPerformanceList) {
        Glide.with(this.mContext).load(item.activityImg).into(helper.getView(R.id.headerIcon))

        // Only the first row gets the gradient, and the else branch resets recycled rows to white.
        if (helper.adapterPosition == 0) {
            helper.getView<View>(R.id.header_bg).background = this.mContext.getDrawable(R.drawable.shape_rectangle_gradient)
        } else {
            helper.getView<View>(R.id.header_bg).setBackgroundColor(mContext.resources.getColor(R.color.white))
        }

        setData(helper.getView(R.id.goodsRecyclerView),item.specialApplyList)


    }


    private fun setData(recyclerView: RecyclerView, data: List<SpecialApplyList>) {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = OrientationHelper.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val recycledViewPool = RecyclerView.RecycledViewPool()
        // Keeps up to 20 recycled views of view type 0, in a pool owned by this one nested list.
        recycledViewPool.setMaxRecycledViews(0, 20)
        recyclerView.setRecycledViewPool(recycledViewPool)
        weeklyAdapter = RecommendListAdapter(data)
        recyclerView.adapter = weeklyAdapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        weeklyAdapter!!.setOnItemClickListener { adapter, _, postion ->
            val weekly = adapter.data[postion] as SpecialApplyList
            mContext.startActivity<GoodsDetailActivity>("goodsId" to weekly.goodsId)

        }
    }


}
