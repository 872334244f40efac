/*
 * Lays out a comment thread in which each entry is one of four row kinds: a top-level comment, a
 * reply, an "expand more replies" row or an empty-state row. Each kind is registered with its own
 * layout, and convert sends the entry to the binder for its kind. The binders put an item-type tag
 * on each clickable view and register it as a child-click view. The click handler that reads these
 * tags is not shown. Comment and reply rows need non-null commentDatas.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.CommentEntity
import com.j176163009.gkv.mvp.model.entity.CommentVideos
import com.j176163009.gkv.mvp.view.widget.TimeFormat

class CommentDialogAdapter(data: List<CommentEntity>) : BaseMultiItemQuickAdapter<CommentEntity, BaseViewHolder>(data) {
    init {
        // Each item type must be registered with a layout here, or rows of that type have nothing
        // to inflate.
        addItemType(CommentEntity.TYPE_COMMENT_PARENT, R.layout.item_comment_new)
        addItemType(CommentEntity.TYPE_COMMENT_CHILD, R.layout.item_comment_child_new)
        addItemType(CommentEntity.TYPE_COMMENT_MORE, R.layout.item_comment_new_more)
        addItemType(CommentEntity.TYPE_COMMENT_EMPTY, R.layout.item_comment_empty)
    }

    override fun convert(helper: BaseViewHolder, item: CommentEntity) {
        // The empty-state type has no branch, so its layout is shown without any binding.
        when (item.itemType) {
            CommentEntity.TYPE_COMMENT_PARENT -> bindCommentParent(helper, item.commentDatas!!)
            CommentEntity.TYPE_COMMENT_CHILD -> bindCommentChild(helper, item.commentDatas!!)
            CommentEntity.TYPE_COMMENT_MORE ->  bindCommonMore(helper, item)
        }
    }
    // 展开更多回复
    private fun bindCommonMore(helper: BaseViewHolder, item: CommentEntity) {
        // The tag tells a shared child-click handler which kind of row was tapped.
        helper.getView<LinearLayout>(R.id.ll_group).tag = CommentEntity.TYPE_COMMENT_MORE
        // Shows one fewer than replyNum, e.g. replyNum 5 reads "展开其他4条回复"; a replyNum of 0 would
        // show -1.
        helper.setText(R.id.tv_more,"展开其他${item.commentDatas!!.replyNum-1}条回复")
        helper.addOnClickListener(R.id.ll_group)
    }
    // 留言布局
    private fun bindCommentParent(helper: BaseViewHolder, item: CommentVideos) {
        val ivLike = helper.getView<ImageView>(R.id.iv_like)
        val rlGroup = helper.getView<RelativeLayout>(R.id.rl_group)
        val ivHead = helper.getView<ImageView>(R.id.headUrl)
        val iv_like = helper.getView<ImageView>(R.id.iv_like)
        val tv_like = helper.getView<TextView>(R.id.likeNum)
        val tv_content = helper.getView<TextView>(R.id.tv_content)

        ivHead.tag = CommentEntity.TYPE_COMMENT_PARENT
        helper.addOnClickListener(R.id.headUrl)
        // Clears any listener set directly on the like icon before it is registered for child
        // clicks.
        ivLike.setOnClickListener(null)
        ivLike.tag = CommentEntity.TYPE_COMMENT_PARENT
        helper.addOnClickListener(R.id.iv_like)
        rlGroup.tag = CommentEntity.TYPE_COMMENT_PARENT
        helper.addOnClickListener(R.id.rl_group)
        iv_like.setImageResource(if (item.isLike) R.drawable.comment_heart else R.drawable.comment_not_heart)
        tv_like.text = item.likeNum.toString()
        // A zero like count is hidden rather than shown as 0, and both branches set visibility
        // because rows are recycled.
        tv_like.visibility = if (item.likeNum == 0) View.GONE else View.VISIBLE
        // createAt is parsed as a Long timestamp and formatted for display by TimeFormat.
        helper.setText(R.id.createAt, TimeFormat(mContext, item.createAt.toLong()).getTime())
        helper.setText(R.id.userName, item.userName)
        helper.setText(R.id.commentContent, item.content)
        Glide.with(mContext).load(item.headUrl).placeholder(R.drawable.mine_default).circleCrop().into(ivHead)
    }
    // 回复布局
    private fun bindCommentChild(helper: BaseViewHolder, item: CommentVideos) {
        val ivLike = helper.getView<ImageView>(R.id.iv_like)
        val rlGroup = helper.getView<RelativeLayout>(R.id.rl_group)
        val ivHead = helper.getView<ImageView>(R.id.headUrl)
        val iv_like = helper.getView<ImageView>(R.id.iv_like)
        val tv_like = helper.getView<TextView>(R.id.likeNum)
        val tv_byReplyUserName = helper.getView<TextView>(R.id.byReplyUserName)
        val tv_content = helper.getView<TextView>(R.id.tv_content)
        ivLike.setOnClickListener(null)
        ivLike.tag = CommentEntity.TYPE_COMMENT_PARENT
        helper.addOnClickListener(R.id.iv_like)

        ivHead.tag = CommentEntity.TYPE_COMMENT_CHILD
        helper.addOnClickListener(R.id.headUrl)
        rlGroup.tag = CommentEntity.TYPE_COMMENT_CHILD
        helper.addOnClickListener(R.id.rl_group)
        iv_like.setImageResource(if (item.isLike) R.drawable.comment_heart else R.drawable.comment_not_heart)
        tv_like.text = item.likeNum.toString()
        tv_like.visibility = if (item.likeNum == 0) View.GONE else View.VISIBLE
        helper.setText(R.id.createAt, TimeFormat(mContext, item.createAt.toLong()).getTime())
        helper.setText(R.id.userName, item.userName)
        // Both branches set visibility so a recycled row never keeps a previous reply target's
        // name.
        if(TextUtils.isEmpty(item.byReplyUserName)){
            tv_byReplyUserName.visibility=View.GONE
        }else{
            tv_byReplyUserName.visibility=View.VISIBLE
            helper.setText(R.id.byReplyUserName,  item.byReplyUserName+":")
        }
        helper.setText(R.id.tv_content, item.content)
        Glide.with(mContext).load(item.headUrl).placeholder(R.drawable.mine_default).circleCrop().into(ivHead)
    }
}
