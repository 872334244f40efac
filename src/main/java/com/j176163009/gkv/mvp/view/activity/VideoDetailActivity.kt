/*
 * Shows a vertical, page-snapping feed of videos that opens at a chosen item, plays whichever item
 * snaps into view and loads more items when the last one is reached. The snap listener and
 * set_release_list both move currentPosition, post startPlay and may call getFindList. startPlay
 * reports the previous item's watch time, starts the player, restarts a one-second timer and
 * fetches a thumbnail that sharing uses later. Item buttons build small JSON bodies for the
 * presenter, and the *_success callbacks here update adapter data and row views in place. A share
 * board offers platform sharing plus save, delete, report and block actions.
 */
package com.j176163009.gkv.mvp.view.activity

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.VideoDetailContact
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.presenter.VideoDetailtPresenter
import com.j176163009.gkv.mvp.view.adapter.FindAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.MediaUtils
import com.j176163009.gkv.mvp.view.widget.SampleCoverVideo
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.WeChatUtlis
import com.j176163009.gkv.mvp.view.widget.dialog.BottomCommentDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGiftDialog
import com.j176163009.gkv.mvp.view.widget.loadavatar.Utils.FileUtil
import com.like.LikeButton
import com.luck.picture.lib.tools.AnimUtils
import com.lxj.xpopup.util.XPopupUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_video_detail.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.jetbrains.anko.startActivity

import java.util.ArrayList
import java.util.LinkedHashMap

class VideoDetailActivity : BaseActivity<VideoDetailtPresenter>(), VideoDetailContact.View,
    BottomGiftDialog.OnItemClickListener {

    /**
     * Shows the gift overlay with the sent gift's image for two seconds. It animates in by half
     * the window height, then a delayed task animates it out and hides it. The Glide load is
     * skipped while the activity is finishing.
     */
    override fun onGiftSuccessClick(pic: String) {
        re_gift.visibility = View.VISIBLE

        if (!isFinishing) {
            Glide.with(this).load(pic).into(giftImg)
        }
        AnimUtils.startAppearanceAnimation(re_gift, XPopupUtils.getWindowHeight(this) / 2)

        Handler().postDelayed({
            AnimUtils.startDisappearanceAnimation(re_gift, XPopupUtils.getWindowHeight(this) / 2)
            re_gift.visibility = View.GONE
        }, 2000)
    }


    override fun getLayoutId(): Int = R.layout.activity_video_detail

    override fun initPresenter(): VideoDetailtPresenter {
        return VideoDetailtPresenter(this)
    }

    /**
     * Created in initRecyclerView. Most methods use it with !!, so they assume initView has
     * already run.
     */
    var adapter: FindAdapter? = null

    override fun add_follow_success(ivAttention: ImageView) {
        attentionAnim(ivAttention)
    }

    /**
     * Plays the follow feedback as a chain on one icon. The first animator's end swaps the image
     * to blue_yes and starts the second, and the second's end starts the third.
     */
    private fun attentionAnim(ivAttention: ImageView) {
        val animator =
            AnimatorInflater.loadAnimator(this, R.animator.attention) as AnimatorSet
        val animator2 =
            AnimatorInflater.loadAnimator(this, R.animator.attention2) as AnimatorSet
        val animator3 =
            AnimatorInflater.loadAnimator(this, R.animator.attention3) as AnimatorSet
        val animator4 =
            AnimatorInflater.loadAnimator(
                this,
                R.animator.attention3
            ) as AnimatorSet
        animator.setTarget(ivAttention)
        animator.start()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ivAttention.setImageResource(R.drawable.blue_yes)
                animator2.setTarget(ivAttention)
                animator2.start()
            }
        })
        animator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animator3.setTarget(ivAttention)
                animator3.start()

                animator4.start()

            }
        })
    }

    /**
     * Undoes a like in both the adapter item and the visible row. The item's likeNum drops by one
     * and like becomes false, so a rebound row shows the same count. position indexes
     * adapter.data.
     */
    override fun del_video_like_success(likeButton: LikeButton, tvLikes: TextView, position: Int) {

        likeButton.isLiked = false
        (adapter!!.data[position] as FindVideoList).likeNum =
            (adapter!!.data[position] as FindVideoList).likeNum - 1
        (adapter!!.data[position] as FindVideoList).like = false
        tvLikes.text = (adapter!!.data[position] as FindVideoList).likeNum.toString()


    }

    /**
     * Removes the blocked row, then refreshRecyclerView plays whatever now holds the current
     * position.
     */
    override fun shield_video_success(adapterPosition: Int) {
        adapter!!.remove(adapterPosition)
        refreshRecyclerView()
    }

    override fun del_video_success(adapterPosition: Int) {
        adapter!!.remove(adapterPosition)

        refreshRecyclerView()
    }

    /**
     * Keeps currentPosition inside the shrunk list. Example: with 3 items and currentPosition 2,
     * removing item 2 leaves size 2, so currentPosition becomes 1. lastPosition is set equal to it
     * so startPlay sends no record for the removed item. With an empty list both stay 0, and
     * startPlay finds no holder or data.
     */
    private fun refreshRecyclerView() {
        if (currentPosition >= adapter!!.data.size && currentPosition > 0) {
            currentPosition--
        }
        lastPosition = currentPosition
        // Posting runs the start after the current message instead of inside this callback.
        recyclerView.postDelayed(
            {
                startPlay(currentPosition)
            }, 0

        )
    }

    /**
     * Mirror of del_video_like_success: likeNum rises by one and like becomes true.
     */
    override fun add_video_like_success(likeButton: LikeButton, tvLikes: TextView, position: Int) {
        likeButton.isLiked = true
        (adapter!!.data[position] as FindVideoList).likeNum =
            (adapter!!.data[position] as FindVideoList).likeNum + 1
        tvLikes.text = (adapter!!.data[position] as FindVideoList).likeNum.toString()
        (adapter!!.data[position] as FindVideoList).like = true
    }

    /**
     * 0 means the next list result replaces the adapter data, and -1 means it is appended. It is
     * set to -1 when the last item is reached, and nothing here sets it back.
     */
    var cursor = 0;

    /**
     * Watch time of the playing item. run adds 1000 each second, so the value counts milliseconds.
     * It is reset to 0 when a new item starts.
     */
    private var seeTime: Int = 0
    /**
     * Next page to request. It starts at 1 and every set_release_list call increments it. The
     * intent list delivered in onCreate moves it to 2, so the first getFindList asks for page 2.
     */
    private var pageNum = 1
    /**
     * True until the first startPlay or playResume runs. It gates the one-time jump to the
     * intent's position and the skipping of the first play record.
     */
    private var isFirst = true

    /**
     * Puts a list into the adapter. On the first call only, it also jumps to and plays the item at
     * the intent's position.
     */
    override fun set_release_list(data: List<FindVideoList>, type: String) {
        pageNum++
        if (cursor == -1) {
            adapter!!.addData(data)
        } else {
            adapter!!.replaceData(data)
        }

        if (isFirst) {
            // Both positions start at the intent's index, so the first startPlay has no earlier
            // item to report.
            currentPosition = intent.getIntExtra("position", 0)
            lastPosition = intent.getIntExtra("position", 0)
            moveToPosition(dateManager!!, recyclerView, currentPosition)
            recyclerView.postDelayed(
                {
                    startPlay(currentPosition)
                }, 0

            )
            if (currentPosition == adapter!!.data.size - 1) {

                // Reaching the last item of the initial list switches to append mode, so the next
                // page adds to the list rather than replacing it. The next page is requested here,
                // because no snap onto this item will trigger it.
                cursor = -1
                getFindList()
            }
        }
    }

    /**
     * Thumbnail of the most recently started video, filled asynchronously by startPlay and passed
     * to shareVideo. It may be null or still belong to an earlier item.
     */
    private var imageForVideo: Bitmap? = null
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        initView()
        // The intent must carry findVideoList, because the cast to a non-null ArrayList fails if
        // the extra is missing. This list is the first page; with cursor 0 it replaces the empty
        // adapter data.
        val findVideoList =
            intent.getParcelableArrayListExtra<FindVideoList>("findVideoList") as ArrayList<FindVideoList>
        set_release_list(findVideoList, "")


    }
    /**
     * Asks the presenter for three items from page pageNum.
     */
    fun getFindList() {
        val requestParams = LinkedHashMap<String, String>()
        requestParams["pageSize"] = "3"
        requestParams["pageNum"] = pageNum.toString()
        mPresenter?.get_release_list(requestParams, "")
    }
    private fun setClick() {
        adapter?.setOnItemListener(object : FindAdapter.OnItemClickListener {
            override fun onItemLongClick(position: Int) {

            }

            override fun onHomePage(uid: Int) {
                startActivity<HomePageActivity>("uid" to uid.toString())

            }

            // Builds a JSON body holding the id as a string; for example, videoId 42 gives
            // {"videoId":"42"}. The row's views go along so the success callback can update them.
            override fun onCancelLikes(position: Int, videoId: Int, likeButton: LikeButton,  tvLikes: TextView, like: Boolean) {
                val requestParams = LinkedHashMap<String, String>()
                requestParams["videoId"] = videoId.toString()
                val body = Gson().toJson(requestParams).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                mPresenter?.del_video_like(body, likeButton, tvLikes, position)
            }

            // followedUid is sent the same way. The icon goes along so add_follow_success can
            // animate it.
            override fun onFocus(uid: Int, ivAttention: ImageView) {
                val requestParams = LinkedHashMap<String, String>()
                requestParams["followedUid"] = uid.toString()
                val body = Gson().toJson(requestParams).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                mPresenter?.add_follow(body, ivAttention)
            }

            override fun onLikes(
                position: Int,
                videoId: Int,
                likeButton: LikeButton,
                tvLikes: TextView,
                like: Boolean
            ) {
                val requestParams = LinkedHashMap<String, String>()
                requestParams["videoId"] = videoId.toString()
                val body = Gson().toJson(requestParams).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                mPresenter?.add_video_like(body, likeButton, tvLikes, position)

            }

            override fun onVideoInSame(goodsId: Int) {
                startActivity<GoodsDetailActivity>(
                    "goodsId" to goodsId
                )
            }

            override fun onComment(videoId: Int, uid: Int, tvComment: TextView, item: FindVideoList) {
                BottomCommentDialog(
                    videoId,
                    uid,
                    tvComment,
                    item
                ).show(
                    this@VideoDetailActivity.supportFragmentManager,
                    ""
                )
            }

            // Registers this activity as the dialog's gift success listener, which lets
            // onGiftSuccessClick show the sent gift.
            override fun onSendGift(uid: Int, videoId: Int) {
                val bottomGiftDialog = BottomGiftDialog(
                    uid, this@VideoDetailActivity, videoId
                )
                bottomGiftDialog.show(supportFragmentManager, "")
                bottomGiftDialog.setOnGiftSuccess(this@VideoDetailActivity)
            }
            // The video URL goes into shareVideo's icon parameter. The thumbnail is whatever
            // startPlay loaded last.
            override fun onReprinted(videoUrl: String, title: String, videoId: Int, uid: Int, position: Int) {
                shareVideo(
                    this@VideoDetailActivity,
                    videoUrl,
                    title,
                    imageForVideo, videoId, position
                )
            }

            override fun onItemClick(position: Int) {
            }
        })
    }

    /**
     * Order matters here. The adapter is created in initRecyclerView before setClick attaches its
     * listener, because setClick uses adapter?. and would attach nothing to a null adapter.
     */
    override fun initView() {
        left_back.setOnClickListener {
            finish()
        }
        changeActionBarColor()

        initRecyclerView()
        setClick()
    }

    private fun changeActionBarColor() {
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
    }

    /**
     * Layout manager of the feed; moveToPosition reads the visible positions from it.
     */
    private var dateManager: LinearLayoutManager? = null

    private fun initRecyclerView() {
        dateManager = LinearLayoutManager(this)
        dateManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = dateManager
        val findVideoList = mutableListOf<FindVideoList>()


        adapter = FindAdapter(findVideoList)
        recyclerView.adapter = adapter

        // Pager snapping at Gravity.BOTTOM moves one item per fling and reports the settled
        // position. A repeated snap on the same item is ignored, so the video is not restarted and
        // no record is sent.
        GravityPagerSnapHelper(Gravity.BOTTOM, true, object : GravitySnapHelper.SnapListener {
            override fun onSnap(position: Int) {
                if (currentPosition == position) {
                    return
                }
                // Example: snapping from 0 to 1 sets lastPosition to 0 and currentPosition to 1,
                // so startPlay reports item 0 and starts item 1.
                lastPosition = currentPosition
                currentPosition = position
                recyclerView.postDelayed(
                    {
                        startPlay(currentPosition)
                    }, 0

                )
                // Reaching the last loaded item switches to append mode and requests the next
                // page, so the feed keeps growing.
                if (currentPosition == adapter!!.data.size - 1) {

                    cursor = -1
                    getFindList()
                }
            }
        })
            .attachToRecyclerView(recyclerView)
    }

    /**
     * Adapter index whose watch time the next startPlay reports.
     */
    var lastPosition = 0

    /**
     * Adapter index of the item meant to be playing.
     */
    var currentPosition = 0
    private fun startAnima(position: Int) {

        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            val holder = recyclerView.findViewHolderForAdapterPosition(
                position
            )!!
            holder.itemView.findViewById<TextView>(R.id.titlePlayTv)
                .startAnimation(AnimationUtils.loadAnimation(this, R.anim.smooth_scale))
        }
    }

    /**
     * Needs the row to be laid out. If findViewHolderForAdapterPosition returns null, the player
     * is not started, and seeTime and the timer are left as they are. isFirst is cleared either
     * way.
     */
    fun startPlay(position: Int) {
        // On the very first call there is no previous video to report. After that, the video at
        // lastPosition, unless it is the one about to play (as after a removal), is reported with
        // the seconds counted in seeTime before the counter is reset for the new item.
        if (!isFirst && lastPosition != position) {
            if (adapter!!.data.size > 0) {
                addRecord((adapter!!.data[lastPosition] as FindVideoList).id.toString())
            }
        }
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            val holder =
                recyclerView.findViewHolderForAdapterPosition(
                    position
                )!!

            holder.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer).startPlayLogic()

            // Reset after the previous item's record is sent, so each record covers only its own
            // item.
            seeTime = 0;
            handlerStart()

        }
        isFirst = false

        // The thumbnail is fetched on every call, even when no holder was found, as long as the
        // list is not empty.
        if (adapter!!.data.size > 0) {
            MediaUtils.getImageForVideo(
                (adapter!!.data[position] as FindVideoList).url,
                object : MediaUtils.OnLoadVideoImageListener {
                    override fun onLoadImage(bitmap: Bitmap?) {
                        imageForVideo = bitmap
                    }

                })
        }


    }

    /**
     * Called from onResume to resume the given item's player. It also clears isFirst, so whichever
     * of this method and startPlay runs first ends the first-load state.
     */
    private fun playResume(position: Int) {
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            val holder =
                recyclerView.findViewHolderForAdapterPosition(
                    position
                )!!
            holder.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer).onVideoResume(true)

        }
        isFirst = false
    }

    /**
     * Sends the watch record for one video with playTime as a string. For example, 5 seconds of
     * play gives "5000".
     */
    private fun addRecord(videoId: String) {
        val requestParams = LinkedHashMap<String, String>()
        requestParams["videoId"] = videoId
        requestParams["playTime"] = seeTime.toString()
        val body = Gson().toJson(requestParams).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        mPresenter?.add_video_play_record(body)
    }

    private fun handlerStop() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun stopPlay(position: Int) {
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            val holder =
                recyclerView.findViewHolderForAdapterPosition(
                    position
                )!!
            holder.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer).onVideoPause()
        }
    }

    /**
     * Releases all players and drops the keep-screen-on flag. It also clears every pending message
     * on handler, which stops run from reposting itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handlerStop()
    }


    /**
     * Timer tick: run adds 1000 to seeTime and reposts itself one second later, so it keeps going
     * until its callbacks are removed.
     */
    private val handler = Handler()
    private val run = object : Runnable {
        override fun run() {
            seeTime += 1000
            handler.postDelayed(this, 1000)

        }
    }

    /**
     * Removing run first keeps a single chain alive; two chains would add 2000 per second.
     */
    private fun handlerStart() {
        handler.removeCallbacks(run)
        handler.post(run)

    }

    /**
     * Pauses playback and stops the tick, so time spent in the background is not counted.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
        handler.removeCallbacks(run)
    }

    override fun onResume() {
        super.onResume()
        playResume(currentPosition)
    }


    /**
     * 移动到指定位置
     */
    fun moveToPosition(
        manager: LinearLayoutManager,
        mRecyclerView: RecyclerView,
        n: Int
    ) {
        // Handles three cases. A target at or above the first visible item, or below the last one,
        // is brought into view with scrollToPosition. A visible target is scrolled by its child's
        // top offset so it lands at the top; for example, first 2 and target 4 use child index 2.
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            val top: Int = mRecyclerView.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            mRecyclerView.scrollToPosition(n)
        }
    }

    /**
     * Share result listener for one video id. A finished share asks the presenter to raise the
     * share count, and error and cancel show the share failed and share cancelled toasts.
     */
    class CustomShareListener(var mPresenter: VideoDetailtPresenter?, var id: Int) :
        UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {

            val requestParams = LinkedHashMap<String, String>()
            requestParams["videoId"] = id.toString()
            val body = Gson().toJson(requestParams).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mPresenter?.increase_share_num(body)
        }

        override fun onError(
            platform: SHARE_MEDIA,
            t: Throwable
        ) {
            AppUtil.showToast("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            AppUtil.showToast("分享取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

    /**
     * Opens the share board for one item. icon holds the video URL, and position is the adapter
     * index used by the block and delete requests.
     */
    private fun shareVideo(
        mContext: AppCompatActivity,
        icon: String,
        title: String,
        imageForVideo: Bitmap?,
        id: Int,
        position: Int
    ) {
        val customShareListener =
            CustomShareListener(
                mPresenter,
                id
            )

        val shareAction = ShareAction(mContext)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA
            )
        shareAction.addButton(
            "保存到相册",
            "保存到相册",
            "umeng_socialize_copy",
            "umeng_socialize_copy"
        )
        // The isMine intent extra chooses the extra buttons: the owner gets delete, and anyone
        // else gets report and block.
        if (intent.getBooleanExtra("isMine", false)) {
            shareAction.addButton(
                "删除",
                "删除",
                "umeng_socialize_delete",
                "umeng_socialize_delete"
            )
        } else {
            shareAction.addButton(
                "举报",
                "举报",
                "umeng_socialize_report",
                "umeng_socialize_report"
            )
            shareAction.addButton(
                "屏蔽此视频",
                "屏蔽此视频",
                "umeng_socialize_shield",
                "umeng_socialize_shield"
            )
        }

        // Custom buttons are told apart by their label in mShowWord. Anything else is a platform
        // entry: WeChat gets a mini-program share, and every other platform gets a video share.
        shareAction.setShareboardclickCallback { snsPlatform, share_media ->

            if (snsPlatform?.mShowWord.equals("保存到相册")) {
                // Saving to the album needs the storage permissions. When they are granted, the
                // video is downloaded as <current millis>.mp4. When denied, the app's settings
                // page opens and a toast is shown.
                AndPermission.with(mContext)
                    .permission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                    .onGranted {
                        FileUtil.downMp4(
                            mContext, icon, System.currentTimeMillis()
                                .toString() + ".mp4", true
                        )
                    }
                    .onDenied { permissions ->
                        val uri: Uri = Uri.parse("package:${mContext.packageName}")
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        mContext.startActivity(intent)
                        AppUtil.showToast("没有权限无法保存呦")
                    }
                    .start()
            } else if (snsPlatform?.mShowWord.equals("举报")) {
                mContext.startActivity<VideoReportActivity>("videoId" to id.toString())
            } else if (snsPlatform?.mShowWord.equals("屏蔽此视频")) {
                val requestParams = LinkedHashMap<String, String>()
                requestParams["id"] = id.toString()
                val body = Gson().toJson(requestParams).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // Block and delete both send {"id":"<id>"} with the adapter position, so
                // shield_video_success or del_video_success can remove that row.
                mPresenter?.shield_video(body, position)
            } else if (snsPlatform?.mShowWord.equals("删除")) {
                val requestParams = LinkedHashMap<String, String>()
                requestParams["id"] = id.toString()
                val body = Gson().toJson(requestParams).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                mPresenter?.del_video(body, position)
            } else if (snsPlatform?.mPlatform ?: null == SHARE_MEDIA.WEIXIN) {

                // The mini-program path is ShareContent.WX_APPLET_VIDEO_PATH formatted with the
                // video id, and the last loaded thumbnail is the cover.
                WeChatUtlis.wxShareVideoApplet(
                    imageForVideo,
                    title,
                    "东西小屋，让你更美。",
                    String.format(
                        ShareContent.WX_APPLET_VIDEO_PATH,
                        id
                    )
                )
            } else {

                // Other platforms get a UMVideo built from the URL with https replaced by http,
                // plus the title, a fixed description and the thumbnail. The share result reaches
                // customShareListener.
                val umVideo =
                    UMVideo(icon.replace("https", "http"))
                umVideo.title = title//视频的标题
                umVideo.description = "东西小屋，让你更美。"//视频的描述
                val umImage =
                    UMImage(
                        mContext,
                        imageForVideo
                    )
                umVideo.setThumb(umImage) //视频的缩略图
                ShareAction(mContext)
                    .withMedia(umVideo)
                    .setPlatform(share_media)
                    .setCallback(customShareListener)
                    .share()
            }
        }
        // open only shows the board; nothing is shared until the callback above runs.
        shareAction.open()
    }

}
