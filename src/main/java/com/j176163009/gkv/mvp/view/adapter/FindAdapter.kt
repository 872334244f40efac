/*
 * Feeds a list of video items into a card layout. BaseQuickAdapter calls convert for each row. It
 * fills in the counts, the author, the title and the follow button, then routes every tap and like
 * toggle to the one OnItemClickListener given through setOnItemListener. Handlers only forward
 * ids, views and the adapter position, leaving the work to the listener. Each bind also sets up
 * the embedded SampleCoverVideo: looping, hidden chrome, a tag from the row's position, and a
 * cover from the item url.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.view.widget.SampleCoverVideo
import com.j176163009.gkv.mvp.view.widget.countdown.CountDownTimeTextView
import com.like.LikeButton
import com.like.OnLikeListener
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * Binds one video card per FindVideoList item.
 */
class FindAdapter(list: List<FindVideoList>) : BaseQuickAdapter<FindVideoList, BaseViewHolder>(R.layout.item_find,list),
        CountDownTimeTextView.OnFinishListener {


    /**
     * Required by CountDownTimeTextView.OnFinishListener; a finishing countdown changes nothing
     * here.
     */
    override fun onFinish() {
    }

    /**
     * Callbacks the hosting screen implements; several receive the views to update, such as the
     * like button and its count text, so the host can change them after its own work.
     */
    interface OnItemClickListener {
        fun onSendGift(id: Int,videoId:Int)
        fun onReprinted(position:String,title:String,id: Int,uid: Int,adapterPosition:Int)
        fun onFocus(uid: Int,ivAttention:ImageView)
        fun onItemLongClick(position: Int)
        fun onItemClick(position: Int)    //点击事件
        fun onLikes(position: Int,id:Int,view:LikeButton,tvLikes:TextView,like:Boolean)  //喜欢，
        fun onCancelLikes(position: Int,id: Int,view: LikeButton,tvLikes:TextView,like:Boolean)  //取消喜欢
        fun onComment(position: Int, uid: Int,tvComment: TextView,item:FindVideoList)  //评论详情
        fun onHomePage(position: Int)  //个人主页
        fun onVideoInSame(goodsId: Int) //查看同款视频
    }

    /**
     * Null until setOnItemListener is called; every handler uses a safe call, so taps before then
     * do nothing.
     */
    private var listener: OnItemClickListener? = null                        //条目点击监听
    fun setOnItemListener(listener: OnItemClickListener) {   //setListener
        this.listener = listener
    }


    /**
     * Runs on every bind of a possibly recycled holder, so each view state and listener is set
     * again here, replacing whatever the previous row left.
     */
    override fun convert(helper: BaseViewHolder, item: FindVideoList) {
        helper.setText(R.id.tvComment,item.commentNum.toString())
        helper.setText(R.id.tvLikes,item.likeNum.toString())
        helper.setText(R.id.tvName,"@"+item.userName.toString())
        Glide.with(mContext).load(item.headUrl).circleCrop().placeholder(R.drawable.mine_default).error(R.drawable.mine_default).into(helper.getView(R.id.ivHead))
        helper.getView<LikeButton>(R.id.btLikes).isLiked = item.isLike//点赞状态
        helper.setText(R.id.tvContent,item.title)
        helper.getView<ImageView>(R.id.ivAttention).setVi(item.isFollow,item.uid,mContext) //隐藏关注
        //有商品时显示同款入口
        if (item.goodsId.toString() != "" && item.goodsId.toString() != "0"){
            helper.getView<TextView>(R.id.videoInSame).visibility = View.VISIBLE
        }else{
            helper.getView<TextView>(R.id.videoInSame).visibility = View.GONE
        }

        helper.getView<ImageView>(R.id.ivAttention).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onFocus(item.uid,helper.getView(R.id.ivAttention))
            }

        })
        helper.getView<LikeButton>(R.id.btLikes).setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {//喜欢
                // The id and the like flag both come from the captured item.
                listener?.onLikes(helper.adapterPosition,item.id,helper.getView(R.id.btLikes),helper.getView(R.id.tvLikes),item.isLike)
            }

            // Mirrors liked: the flag passed is the item's isLike at bind time, not the button's
            // new state.
            override fun unLiked(likeButton: LikeButton) {//取消喜欢
                listener?.onCancelLikes(helper.adapterPosition,item.id,helper.getView(R.id.btLikes),helper.getView(R.id.tvLikes),item.isLike)

            }
        })

        helper.getView<TextView>(R.id.tvComment).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the video id, the author uid, the comment count view and the whole item.
                listener?.onComment(item.id,item.uid,helper.getView(R.id.tvComment),item)
            }
        })

        helper.getView<TextView>(R.id.tvReprinted).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Every case-sensitive "https" in the url becomes "http", so a url starting https:
                // now starts http:; a null url throws here, and a null title is replaced by an
                // empty string.
                listener?.onReprinted(item.url!!.replace("https","http",false),item.title?:"",item.id,item.uid,helper.adapterPosition)
            }
        })

        helper.getView<TextView>(R.id.gift).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onSendGift(item.uid,item.id)
            }

        })

        helper.getView<TextView>(R.id.videoInSame).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onVideoInSame((item.goodsId))
            }
        })

        helper.getView<QMUIRadiusImageView>(R.id.ivHead).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Avatar and name both open the author's home page by uid.
                listener?.onHomePage(item.uid)
            }

        })

        helper.getView<TextView>(R.id.tvName).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onHomePage(item.uid)
            }

        })

        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).isLooping = true  //设置循环播放

        // The same item url drives playback setup and the cover loaded at the end of convert.
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).setUpLazy(item.url,true,null,null,"")
        //隐藏标题和返回按钮：
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).titleTextView.visibility = View.GONE
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).backButton.visibility = View.GONE
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).fullscreenButton.visibility = View.GONE  //隐藏放大按钮
        // Tag and play position come from the holder's adapter position at this bind, so a reused
        // holder is retagged for its new row.
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).setPlayTag(helper.adapterPosition.toString())
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).setPlayPosition(helper.adapterPosition)
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).isAutoFullWithSize = true  //按视频尺寸自动全屏
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).setReleaseWhenLossAudio(false) //失去音频焦点时不释放
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).isShowFullAnimation = true
        // Turns off the player's touch handling and its Wi-Fi prompt.
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).setIsTouchWiget(false)
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).setNeedShowWifiTip(false)
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).keepScreenOn = true

        //加载封面
        helper.getView<SampleCoverVideo>(R.id.gsyVideoPlayer).loadCoverImage(item.url)

    }







}
