/*
 * Binds ranked vote entries into item_hit_list rows: the name, the masked mobile, the rank, a
 * circle-cropped avatar with mine_default as its placeholder, and the vote count. The vote
 * button's state comes from setBg, which combines the entry's isVote and mobile with the countdown
 * that the whole adapter shares. Clicks on the button go to the OnVoteItemClickListener set
 * through setOnItemListener. When no listener is set, a click does nothing.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.maskMobile
import com.j176163009.gkv.mvp.model.entity.HitJoinDetailsList

open class VentureListAdapter(var list: List<HitJoinDetailsList>, var isVoteButton: Boolean, var countDownTime: String) : BaseQuickAdapter<HitJoinDetailsList, BaseViewHolder>(R.layout.item_hit_list, list) {
    private var listener: OnVoteItemClickListener? = null
    fun setOnItemListener(listener: OnVoteItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: HitJoinDetailsList) {
        helper.setText(R.id.tv_user_name, item.userName.toString())
        // Masks the middle four digits, so "12345678901" becomes "123****8901". A shorter mobile
        // keeps only its first 3 characters, and a null one shows as "".
        helper.setText(R.id.tv_phone, item.mobile?.maskMobile() ?: "")
        helper.setText(R.id.tv_rank, item.rank)
        Glide.with(mContext).load(item.headUrl).placeholder(R.drawable.mine_default).circleCrop().into(helper.getView<ImageView>(R.id.img_head_pic))
        // Only the count is colored pink_money_color and set in bold italic. For example, voteNum
        // "12" shows as "已有12票" with just "12" styled, because the spans are applied before the
        // text around it is appended.
        val builder = SpannableStringBuilder(item.voteNum)
        val length = builder.length
        builder.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.pink_money_color)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置字体
        builder.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        helper.getView<TextView>(R.id.vote_num).setText(SpannableStringBuilder("已有").append(builder).append("票"))
        setBg(helper.getView<TextView>(R.id.vote), item.isVote, mContext, isVoteButton, countDownTime, item.mobile)
        helper.getView<TextView>(R.id.vote).setOnClickListener {
            // The position is read when the click happens, not when the row was bound, so it
            // follows the row if it has moved since.
            listener?.onVoteClick(helper.getView<TextView>(R.id.vote), helper.adapterPosition)
        }
    }
}
