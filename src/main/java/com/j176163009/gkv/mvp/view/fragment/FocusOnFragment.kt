/*
 * Shows a vertically paged feed of videos from followed users. It plays the video snapped into
 * view and pauses it when the list is refreshed or the fragment is hidden. The snap listener
 * updates currentPosition and lastPosition and posts startPlay. startPlay reports watch time for
 * the video being left through addRecord, starts the new player and resets the seeTime counter
 * that handler and run advance once per second. Pages of three are requested through the
 * presenter, and set_follow_list replaces or appends adapter data depending on cursor; presenter
 * callbacks for likes, follows, deletion and blocking update the affected row, and shareVideo
 * builds a share board that dispatches save, report, block, delete and social shares.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.Manifest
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.contact.FocusOnFragmentContact
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.presenter.FocusOnFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.VideoReportActivity
import com.j176163009.gkv.mvp.view.adapter.FindAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.MediaUtils
import com.j176163009.gkv.mvp.view.widget.SampleCoverVideo
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.WeChatUtlis
import com.j176163009.gkv.mvp.view.widget.dialog.BottomCommentDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGiftDialog
import com.j176163009.gkv.mvp.view.widget.loadavatar.Utils.FileUtil
import com.like.LikeButton
import com.luck.picture.lib.tools.AnimUtils
import com.lxj.xpopup.util.XPopupUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.fragment_find.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * Implements the contract's View so the presenter can call the *_success methods and
 * set_follow_list, and BottomGiftDialog.OnItemClickListener so a gift dialog can report a sent
 * gift through onGiftSuccessClick.
 */
class FocusOnFragment : BaseFragment<FocusOnFragmentPresenter>(), FocusOnFragmentContact.View, BottomGiftDialog.OnItemClickListener {
    override fun initPresenter(): FocusOnFragmentPresenter = FocusOnFragmentPresenter(this)

    /**
     * Created in initRecyclerView; setUserVisibleHint and setVisi do nothing while it is still
     * null, so visibility changes before initView are ignored.
     */
    private var adapter: FindAdapter? = null
    /**
     * Index of the item snapped into view; playback, pausing and the next-page check all key off
     * it, and onSnap, refreshRecyclerView and set_follow_list change it.
     */
    private var currentPosition: Int = 0
    /**
     * Index whose watch time startPlay reports when isFirst is false; onSnap sets it to the
     * previous currentPosition just before posting startPlay, which then overwrites it with the
     * new position.
     */
    private var lastPosition: Int = 0
    /**
     * 0 makes set_follow_list replace the adapter data and -1 makes it append; it becomes -1 when
     * the last item is reached and returns to 0 only on pull-to-refresh.
     */
    private var cursor = 0
    /**
     * Page to request next; set_follow_list increments it after every delivered page and onRefresh
     * resets it to 1, so the first load asks for page 1 and the following one for page 2.
     */
    private var pageNum = 1
    /**
     * Set in initView and cleared in onDestroy; setUserVisibleHint only starts playback while it
     * is true.
     */
    private var isInits = false
    /**
     * While true, the next startPlay skips reporting lastPosition; it is set again after a removal
     * or refresh, when that index no longer names the video that was watched.
     */
    private var isFirst = true
    /**
     * Milliseconds counted by run and sent as playTime in addRecord. Because handler.post runs run
     * without delay, the first 1000 is added at start, so about five seconds of play reads 6000.
     */
    private var seeTime: Int = 0
    private var imageForVideo: Bitmap? = null
    /**
     * Built with no looper argument, so it runs on the thread that constructs the fragment;
     * handlerStop clears everything posted to it.
     */
    private val handler = Handler()
    /**
     * Re-posts itself every second, forming a loop that lasts until handlerStop, onPause or
     * handlerStart removes it.
     */
    private val run = object : Runnable {
        override fun run() {
            seeTime += 1000
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun setRefresh() {
        // On pull-to-refresh the current video is paused, paging goes back to page 1 in replace
        // mode, and the list is requested with type "refresh" so set_follow_list resets positions
        // and replays from the top.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                recyclerView.postDelayed({
                    stopPlay(currentPosition)
                }, 0)
                pageNum = 1
                cursor = 0
                getFindList("refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

        })
    }

    /**
     * Requests three videos at pageNum; type is handed to the presenter, and set_follow_list
     * treats a type of "refresh" as a pull-to-refresh.
     */
    fun getFindList(type: String) {
        val params = mutableMapOf<String, String>()
        params["pageSize"] = 3.toString()
        params["pageNum"] = pageNum.toString()
        mPresenter?.get_follow_list(params, refreshLayout, type)
    }

    /**
     * Must run after initRecyclerView, because it registers on adapter, which is null before then
     * and would turn the call into a no-op.
     */
    private fun setClick() {
        adapter?.setOnItemListener(object : FindAdapter.OnItemClickListener {
            override fun onCancelLikes(position: Int, videoId: Int, likeButton: LikeButton, tvLikes: TextView, like: Boolean) {
                val params = mutableMapOf<String, String>()
                params["videoId"] = videoId.toString()
                // Like and unlike both send a JSON body such as {"videoId":"42"}; the LikeButton,
                // TextView and position go to the presenter so the success callback updates only
                // that row.
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                mPresenter?.del_video_like(body, likeButton, tvLikes, position)
            }

            override fun onSendGift(uid: Int, videoId: Int) {
                val bottomGiftDialog = BottomGiftDialog(uid, activity!!, videoId)
                bottomGiftDialog.show(childFragmentManager, "")
                // Registers this fragment as the gift listener, so a successful gift ends in
                // onGiftSuccessClick showing the gift image.
                bottomGiftDialog.setOnGiftSuccess(this@FocusOnFragment)
            }

            override fun onLikes(
                position: Int,
                videoId: Int,
                likeButton: LikeButton,
                tvLikes: TextView, like: Boolean
            ) {
                val params = mutableMapOf<String, String>()
                params["videoId"] = videoId.toString()
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                mPresenter?.add_video_like(body, likeButton, tvLikes, position)
            }

            override fun onItemClick(position: Int) {

            }

            override fun onComment(videoId: Int, uid: Int, tvComment: TextView, item: FindVideoList) {
                var bottomCommentDialog = BottomCommentDialog(videoId, uid, tvComment, item)
                bottomCommentDialog.show(childFragmentManager, "")
            }

            override fun onItemLongClick(position: Int) {

            }

            override fun onReprinted(videoUrl: String, title: String, videoId: Int, uid: Int, adapterPosition: Int) {
                // The videoUrl arrives in shareVideo as its icon parameter, and imageForVideo
                // holds the image startPlay last loaded, used as the share thumbnail.
                shareVideo(activity as MainActivity, videoUrl, title, imageForVideo, videoId, uid, adapterPosition)
            }

            override fun onHomePage(uid: Int) {
                activity!!.startActivity<HomePageActivity>("uid" to uid.toString())
            }

            override fun onFocus(uid: Int, ivAttention: ImageView) {
                val params = mutableMapOf<String, String>()
                // Sends {"followedUid": uid}; on success add_follow_success animates the same
                // ImageView.
                params["followedUid"] = uid.toString()
                val body = RequestBody.create(
                    "application/json; charset=utf-8".toMediaTypeOrNull(),
                    Gson().toJson(params)
                )
                mPresenter?.add_follow(body, ivAttention)
            }

            override fun onVideoInSame(goodsId: Int) {
                // goodsId goes out as an Int extra, whereas onHomePage passes uid as a String.
                activity!!.startActivity<GoodsDetailActivity>("goodsId" to goodsId)
            }
        })
    }

    override fun initView() {
        // Order matters: isInits is set first so a visibility change can start playback, the
        // adapter must exist before setClick registers on it, and the first page loads with cursor
        // 0 so it replaces the empty list.
        isInits = true
        initRecyclerView()
        setClick()
        getFindList("")
        setRefresh()
    }

    private fun initRecyclerView() {
        val layoutManager = activity?.let { LinearLayoutManager(it) }
        layoutManager!!.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        adapter = FindAdapter(ArrayList())
        recyclerView.adapter = adapter

        // Pages one item at a time, snapping item bottoms to the bottom edge; onSnap fires for the
        // item that settles into view.
        val gravitySnapHelper = GravityPagerSnapHelper(Gravity.BOTTOM, true, object : GravitySnapHelper.SnapListener {
            override fun onSnap(position: Int) {
                //得到当前位置，position为v在当前RecyclerView的位置
                if (currentPosition == position) return
                // Without the early return, snapping back onto the same item would restart its
                // player and report it again.
                lastPosition = currentPosition
                currentPosition = position
                recyclerView.postDelayed({
                    startPlay(currentPosition)
                }, 0)
                // Reaching the last loaded item switches to append mode and prefetches the next
                // page; with three items loaded, snapping to index 2 requests page 2.
                if (currentPosition == adapter?.data!!.size - 1) {
                    cursor = -1
                    getFindList("")
                }
            }

        })
        gravitySnapHelper.attachToRecyclerView(recyclerView)
    }

    private fun startAnima(position: Int) {
        // Plays smooth_scale on the like counter of the row at position, only when that row has a
        // bound view holder.
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            val animation = AnimationUtils.loadAnimation(activity, R.anim.smooth_scale)
            val tvLikes = viewHolder!!.itemView.findViewById<TextView>(R.id.tvLikes)
            tvLikes.startAnimation(animation)
        }
    }

    fun startPlay(position: Int) {
        // The video being left is reported before seeTime is reset below; the report is skipped
        // while isFirst is true or when lastPosition lies beyond the list.
        if (!isFirst) {
            if (adapter!!.data.size > lastPosition)
                addRecord(adapter!!.data[lastPosition].id.toString())
        }
        lastPosition = position
        // The holder is null when the row is not laid out, and then nothing plays and seeTime is
        // not reset.
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            val videoPlayer = viewHolder!!.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer)
            videoPlayer.startPlayLogic()
            seeTime = 0
            handlerStart()
        }
        isFirst = false
        if (adapter!!.data.size > 0) {
            // The listener stores the loaded image in imageForVideo for shareVideo; until it
            // fires, the previous video's image stays there.
            MediaUtils.getImageForVideo(adapter!!.data[position].url, object : MediaUtils.OnLoadVideoImageListener {
                override fun onLoadImage(bm: Bitmap?) {
                    imageForVideo = bm
                }
            })
        }
    }

    /**
     * Sends {"videoId": id, "playTime": seeTime} with the milliseconds counted so far, so it has
     * to run before seeTime is zeroed.
     */
    private fun addRecord(id: String) {
        val params = mutableMapOf<String, String>()
        params["videoId"] = id
        params["playTime"] = seeTime.toString()
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
        mPresenter?.add_video_play_record(body)
    }

    private fun handlerStop() {
        // Passing null removes every callback and message on handler, not just run.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only pauses the player; callers that also need the counter stopped call handlerStop
     * themselves.
     */
    fun stopPlay(position: Int) {
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            val videoPlayer = viewHolder!!.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer)
            videoPlayer.onVideoPause()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (adapter != null) {
            // Becoming visible after initView resumes the current video and the counter; any other
            // case, including visible before init, pauses it and stops counting.
            if (isInits && isVisibleToUser) {
                recyclerView.postDelayed({
                    startPlay(currentPosition)
                }, 0)
                handlerStart()
            } else {
                recyclerView.postDelayed({
                    stopPlay(currentPosition)
                }, 0)
                handlerStop()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isInits = false
        // Releases every player held by GSYVideoManager and clears the keep-screen-on window flag
        // before stopping the counter.
        GSYVideoManager.releaseAllVideos()
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handlerStop()
    }

    /**
     * Same start and pause logic as setUserVisibleHint, but driven by the caller's flag and
     * without the isInits check.
     */
    fun setVisi(isVisi: Boolean) {
        if (adapter != null) {
            if (isVisi) {
                recyclerView.postDelayed({
                    startPlay(currentPosition)
                }, 0)
                handlerStart()
            } else {
                recyclerView.postDelayed({
                    stopPlay(currentPosition)
                }, 0)
                handlerStop()
            }
        }
    }

    private fun handlerStart() {
        // Removing run before posting it keeps a single one-second loop even when this is called
        // repeatedly.
        handler.removeCallbacks(run)
        handler.post(run)
    }


    override fun onPause() {
        super.onPause()
        // Pauses video through GSYVideoManager and removes only run, leaving any other handler
        // messages queued.
        GSYVideoManager.onPause()
        handler.removeCallbacks(run)
    }


    /**
     * After removal, the item that followed moves into currentPosition (or, when the last item was
     * removed, the one before it is used), so refreshRecyclerView starts playing that one.
     */
    override fun del_video_success(adapterPosition: Int) {
        adapter!!.remove(adapterPosition)
        refreshRecyclerView()
    }

    override fun shield_video_success(adapterPosition: Int) {
        // Handled like deletion: the row is removed and playback moves to whatever now sits at
        // currentPosition.
        adapter!!.remove(adapterPosition)
        refreshRecyclerView()
    }

    private fun refreshRecyclerView() {
        // Clamps to the new last index when the removed row was last: with 3 rows and
        // currentPosition 2, removing row 2 leaves size 2 and currentPosition 1. The > 0 guard
        // keeps an emptied list at 0 instead of -1.
        if (currentPosition > 0 && currentPosition >= adapter!!.data.size) currentPosition = adapter!!.data.size - 1
        // The removed video's time is not reported against the item now at currentPosition.
        isFirst = true

        recyclerView.postDelayed({
            startPlay(currentPosition)
        }, 0)
        // If the item now in view is the last one, switch to append mode and load the next page,
        // as onSnap does.
        if (currentPosition == adapter!!.data.size - 1) {
            cursor = -1
            getFindList("")
        }
    }

    override fun onGiftSuccessClick(pic: String) {
        // Shows the gift overlay with the gift image and animates it in from half the window
        // height; two seconds later it animates out and is hidden.
        re_gift.visibility = View.VISIBLE
        Glide
            .with(activity!!)
            .load(pic)
            .into(giftImg)
        AnimUtils.startAppearanceAnimation(re_gift, XPopupUtils.getWindowHeight(activity!!) / 2)
        Handler().postDelayed({
            // The delayed block may run after the fragment has detached, so it returns when
            // activity is null.
            val act = activity ?: return@postDelayed
            AnimUtils.startDisappearanceAnimation(re_gift, XPopupUtils.getWindowHeight(act) / 2)
            re_gift.visibility = View.GONE
        }, 2000)
    }

    override fun add_follow_success(ivAttention: ImageView) {
        attentionAnim(ivAttention)
    }

    private fun attentionAnim(iv_tc2: ImageView) {
        // Chains three stages: the first set runs on the icon, its end swaps the icon to blue_yes
        // and starts the second, and the second's end starts animator3 and animator4, both loaded
        // from attention3.
        val animator = AnimatorInflater.loadAnimator(activity, R.animator.attention) as AnimatorSet
        val animator2 = AnimatorInflater.loadAnimator(activity, R.animator.attention2) as AnimatorSet
        val animator3 = AnimatorInflater.loadAnimator(activity, R.animator.attention3) as AnimatorSet
        val animator4 = AnimatorInflater.loadAnimator(activity, R.animator.attention3) as AnimatorSet
        animator.setTarget(iv_tc2)
        animator.start()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                //这一段代码在 属性动画执行完毕后执行
                iv_tc2?.setImageResource(R.drawable.blue_yes)
                animator2.setTarget(iv_tc2)
                animator2.start()
            }
        })
        animator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animator3.setTarget(iv_tc2)
                animator3.start()
                animator4.start()
            }
        })
    }

    override fun del_video_like_success(likeButton: LikeButton, tvLikes: TextView, position: Int) {
        // Clears the like state and lowers the cached likeNum, so 10 becomes 9 and is shown at
        // once without reloading the row.
        likeButton.isLiked = false
        adapter!!.data[position].likeNum = adapter!!.data[position].likeNum - 1
        adapter!!.data[position].like = false
        tvLikes.text = adapter!!.data[position].likeNum.toString()
    }

    override fun add_video_like_success(likeButton: LikeButton, tvLikes: TextView, position: Int) {
        // Mirrors the unlike path, raising likeNum by one and marking the item liked.
        likeButton.isLiked = true
        adapter!!.data[position].likeNum = adapter!!.data[position].likeNum + 1
        tvLikes.text = adapter!!.data[position].likeNum.toString()
        adapter!!.data[position].like = true
    }

    override fun set_follow_list(data: List<FindVideoList>, type: String) {
        // The view may be gone when the response arrives, so the synthetic refreshLayout is
        // checked for null before the spinners are finished.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true)
            refreshLayout.finishLoadMore(true)
        }
        pageNum++
        if (cursor == -1) {
            // Append mode keeps the existing rows and positions, so the playing video continues.
            adapter!!.addData(data)

        } else {
            // After a pull-to-refresh the list restarts at the top, so both positions go back to
            // 0. The video being left is reported first, and isFirst keeps the next startPlay
            // from reporting it again against the new data.
            if (type == "refresh") {
                if (adapter!!.data.size > currentPosition)
                    addRecord(adapter!!.data[currentPosition].id.toString())
                isFirst = true
                currentPosition = 0
                lastPosition = 0
                recyclerView.postDelayed({
                    // Delayed 200 ms so the holder lookup in startPlay runs after the replaceData
                    // call below has been applied.
                    startPlay(0)
                }, 200
                )
            }
            adapter!!.replaceData(data)
        }
    }

    /**
     * Builds the share board for one video; icon carries the video URL, and the extra buttons
     * depend on whether the viewer owns the video.
     */
    private fun shareVideo(mContext: AppCompatActivity, icon: String, title: String?, imageForVideo: Bitmap?, videoId: Int, uid: Int, adapterPosition: Int) {
        var mShareListener = CustomShareListener(mPresenter, videoId)
        var action = ShareAction(mContext).setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA
        )
            .addButton("保存到相册", "保存到相册", "umeng_socialize_copy", "umeng_socialize_copy")
        // The owner, whose uid matches the stored userId string, gets the delete button; anyone
        // else gets report and block-this-video.
        if (uid.toString() == getString("userId")) {
            action.addButton("删除", "删除", "umeng_socialize_delete", "umeng_socialize_delete")
        } else {
            action.addButton("举报", "举报", "umeng_socialize_report", "umeng_socialize_report")
            action.addButton("屏蔽此视频", "屏蔽此视频", "umeng_socialize_shield", "umeng_socialize_shield")
        }
        action.setShareboardclickCallback(object : ShareBoardlistener {
            override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
                // Actions are matched by the button's display label, so a label changed in
                // addButton must be changed here as well.
                if (snsPlatform?.mShowWord.equals("保存到相册")) {
                    //保存到相册
                    AndPermission.with(mContext)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted {
                            // Downloads the video to a file named from the current time in
                            // milliseconds plus ".mp4".
                            FileUtil.downMp4(mContext, icon, System.currentTimeMillis().toString() + ".mp4", true)
                        }.onDenied { permissions ->
                            val packageURI = Uri.parse("package:" + mContext.packageName)
                            val intentPer = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            intentPer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            mContext.startActivity(intentPer)
                            AppUtil.showToast("没有权限无法保存呦")
                        }
                        .start()
                } else if (snsPlatform?.mShowWord.equals("举报")) {
                    //举报
                    mContext.startActivity<VideoReportActivity>("videoId" to videoId.toString())
                } else if (snsPlatform?.mShowWord.equals("屏蔽此视频")) {
                    //屏蔽此视频
                    val params = mutableMapOf<String, String>()
                    params["id"] = videoId.toString()
                    val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                    // adapterPosition is handed to the presenter; shield_video_success takes the
                    // same index to remove the row.
                    mPresenter?.shield_video(body, adapterPosition)
                } else if (snsPlatform?.mPlatform == SHARE_MEDIA.WEIXIN) {
                    //分享小程序
                    if (title != null) {
                        // WeChat friends get a mini-program card built from imageForVideo, the
                        // title and videoId formatted into WX_APPLET_VIDEO_PATH; nothing is shared
                        // when title is null.
                        WeChatUtlis.wxShareVideoApplet(
                            imageForVideo,
                            title!!,
                            "东西小屋，让你更美。",
                            ShareContent.WX_APPLET_VIDEO_PATH.format(videoId)
                        )
                    }
                } else if (snsPlatform?.mShowWord.equals("删除")) {
                    //删除
                    val params = mutableMapOf<String, String>()
                    params["id"] = videoId.toString()
                    val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                    mPresenter?.del_video(body, adapterPosition)
                } else
                //分享视频
                {
                    // The remaining platforms share the video URL with https replaced by http, the
                    // title or an empty string, and imageForVideo as thumbnail; mShareListener
                    // counts a completed share.
                    val video = UMVideo(icon.replace("https", "http"))
                    video.title = title ?: ""
                    video.description = "东西小屋，让你更美。"
                    video.setThumb(UMImage(mContext, imageForVideo))
                    ShareAction(mContext)
                        .withMedia(video)
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share()
                }
            }
        })
        action.open()
    }

    /**
     * Nested rather than inner, so it holds only the presenter and video id, not the fragment; a
     * completed share posts {"videoId": id} to increase_share_num, and an error or cancel shows a
     * toast.
     */
    private class CustomShareListener(var mPresenter: FocusOnFragmentPresenter?, var id: Int) : UMShareListener {
        override fun onResult(shareMedia: SHARE_MEDIA) {
            var params = mutableMapOf<String, String>()
            params["videoId"] = id.toString()
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
            mPresenter?.increase_share_num(body)
        }

        override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
            AppUtil.showToast("分享失败")
        }

        override fun onCancel(shareMedia: SHARE_MEDIA) {
            AppUtil.showToast("分享取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }
}
