/*
 * Binds each MoveInData entry into an item_enter row showing an avatar, a reward banner, the
 * company name, a styled vote count, a nested product grid, vote and ask-for-vote buttons and a
 * countdown. The look of both buttons comes from the top-level setBg and setAskBg helpers, which
 * are keyed on countDownTime. Taps go to the OnVoteItemClickListener given to setOnItemListener,
 * which can be set or replaced at any time.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.model.callback.OnVoteItemClickListener
import com.j176163009.gkv.mvp.model.entity.MoveInData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.countdown.CountdownView

class EnterListAdapter(var list: MutableList<MoveInData>):
    BaseQuickAdapter<MoveInData, BaseViewHolder>(R.layout.item_enter, list){
    /**
     * Stays null until setOnItemListener is called, and the safe calls below ignore taps until
     * then.
     */
    private var listener:OnVoteItemClickListener ?= null

    fun setOnItemListener(listener:OnVoteItemClickListener){
        this.listener = listener
    }


    override fun convert(helper: BaseViewHolder, item: MoveInData) {
        Glide.with(mContext).asBitmap()
            .load(item.headImg)
            .into(helper.getView<ImageView>(R.id.iv_icon))

        // Rows are recycled, so the banner is made visible again first; otherwise a row hidden by
        // the last branch would stay hidden when it is reused for an item that has tokens.
        helper.getView<TextView>(R.id.horn).visibility = View.VISIBLE
        // With both token amounts present the combined message is shown, with one only that
        // message, and with neither the banner is hidden; null amounts count as empty strings.
        if(strIsNotEmpty(item.pullVoteToken ?: "", item.voteRewardToken ?: "")){
            helper.getView<TextView>(R.id.horn).text =
                "参与投票奖励${getTranslatToNumber(item.voteRewardToken)}DXT，分享拉票奖励${
                    getTranslatToNumber(item.pullVoteToken)
                }DXT，数量有限哦！"
        }else if(strIsNotEmpty(item.pullVoteToken ?: "")){
            helper.getView<TextView>(R.id.horn).text =
                "参与分享拉票奖励${getTranslatToNumber(item.pullVoteToken)}DXT，数量有限哦！"
        }else if(strIsNotEmpty(item.voteRewardToken ?: "")){
            helper.getView<TextView>(R.id.horn).text =
                "参与投票奖励${getTranslatToNumber(item.voteRewardToken)}DXT，数量有限哦！"
        }else {
            helper.getView<TextView>(R.id.horn).visibility = View.GONE
        }

        helper.setText(R.id.title, item.companyName)

        // A null count shows as 0. The three spans cover only the count, so for voteNum "128" they
        // cover indices 0 to 3, and only those digits become coloured, bold italic and 15dp inside
        // the surrounding text.
        var mark = item.voteNum?: "0"
        val styleSpan = SpannableStringBuilder(mark)
        val l = styleSpan.length
        styleSpan.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.enter_title_bg)),0,l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        styleSpan.setSpan(StyleSpan(Typeface.BOLD_ITALIC),0,l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        styleSpan.setSpan(AbsoluteSizeSpan(AppUtil.dp2px(15f)), 0, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.getView<TextView>(R.id.vote_num).text = SpannableStringBuilder("当前").append(styleSpan).append("票")

        setData(helper.getView(R.id.goodsRecyclerView), item.productOutDtos?: mutableListOf())
        setBg(helper.getView<ImageView>(R.id.vote),item.isVoted,item.countDownTime?:"")
        setAskBg(helper.getView<ImageView>(R.id.ask_for_vote),item.countDownTime?:"")

        // State "3" swaps the countdown for the have_entered label. INVISIBLE keeps the
        // countdown's space, while GONE removes the button footer from the layout.
        if (item.state == "3"){
            helper.getView<CountdownView>(R.id.time).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.time_title).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.have_entered).visibility = View.VISIBLE
            helper.getView<RelativeLayout>(R.id.item_enter_footer).visibility = View.GONE
        }else{
            helper.getView<CountdownView>(R.id.time).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.time_title).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.have_entered).visibility = View.INVISIBLE
            helper.getView<RelativeLayout>(R.id.item_enter_footer).visibility = View.VISIBLE
        }

        // Listeners are reassigned on every bind, and adapterPosition is read when the tap
        // happens, so a row that has moved reports its current position.
        helper.getView<ImageView>(R.id.vote).setOnClickListener {
            listener?.onVoteClick(helper.getView<ImageView>(R.id.vote), helper.adapterPosition)
        }

        helper.getView<ImageView>(R.id.ask_for_vote).setOnClickListener {
            listener?.onAskForVoteClick(helper.getView<ImageView>(R.id.vote), helper.adapterPosition)
        }

        // countDownTime must parse as an int here and as a double in setBg and setAskBg; the item
        // id goes along as a string.
        helper.getView<CountdownView>(R.id.time).setCountdownTime(Integer.parseInt(item.countDownTime), item.id.toString())
    }

}
