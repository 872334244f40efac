/*
 * Runs a vertical, one-video-per-page feed: a RecyclerView with a pager snap helper plays the
 * snapped item, and reaching the last item loads the next page through the presenter. The
 * presenter answers through the FindFragmentContact.View callbacks (list loaded, like changed,
 * follow, delete, shield), which update the adapter data and restart playback. A main-thread
 * Handler ticks once a second into seeTime, and startPlay reports that time for the previously
 * shown video before counting restarts for the new one. Sharing uses the Umeng share board, whose
 * custom buttons also lead to saving, reporting, shielding or deleting the video.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.graphics.Bitmap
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
import com.bumptech.glide.Glide
import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.contact.FindFragmentContact
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.presenter.FindFragmentPresenter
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
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import kotlinx.android.synthetic.main.fragment_find.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity
import android.content.Intent
import android.net.Uri

/**
 * Serves as the presenter's view and as the gift dialog's success listener, so presenter responses
 * and dialog results both arrive as calls on this fragment.
 */
class FindFragment : BaseFragment<FindFragmentPresenter>(), FindFragmentContact.View,
        BottomGiftDialog.OnItemClickListener {
    /**
     * Called by the presenter after a shield request made from the share board; adapterPosition is
     * the position captured when that board was opened.
     */
    override fun shield_video_success(adapterPosition: Int) {
        adapter!!.remove(adapterPosition)
        refreshRecyclerView()
    }

    /**
     * Clamp example: with 3 items and currentPosition 2, removing index 2 leaves size 2, so
     * coerceAtMost(1) gives 1; if the list becomes empty, size - 1 is -1 and coerceAtLeast(0)
     * pulls it back to 0.
     */
    private fun refreshRecyclerView() {
        currentPosition = currentPosition.coerceAtMost(adapter!!.data.size - 1).coerceAtLeast(0)
        // The removed video's time is not reported against the item now at currentPosition, and
        // lastPosition no longer points past the shortened list.
        lastPosition = currentPosition
        isFirst = true
        // Posting with 0 delay runs startPlay on a later main-thread message rather than inside
        // this presenter callback.
        recyclerView.postDelayed(Runnable { startPlay(currentPosition) }, 0)
        // After a removal, `currentPosition` now points at the item that moved up into the removed
        // slot, or at the new last item when the last one was removed. Playback restarts there, and
        // if that item is now the last one, the next page is loaded just as a swipe would load it.
        if (currentPosition == adapter!!.data.size - 1) {
            cursor = -1
            getFindList("")
        }
    }

    /**
     * Same path as shielding: the item leaves the local list and playback moves to whatever now
     * sits at the clamped position.
     */
    override fun del_video_success(adapterPosition: Int) {
        adapter!!.remove(adapterPosition)
        refreshRecyclerView()
    }

    /**
     * Shows the gift image over the feed for 2000 ms, animating in and out with an offset of half
     * the window height.
     */
    override fun onGiftSuccessClick(pic: String) {
        re_gift.visibility = View.VISIBLE
        Glide.with(requireActivity()).load(pic).into(giftImg)
        AnimUtils.startAppearanceAnimation(re_gift, XPopupUtils.getWindowHeight(requireActivity()) / 2)
        Handler().postDelayed(Runnable {
            // The delayed runnable can fire after the fragment is detached; returning here avoids
            // requireActivity() throwing and the synthetic view being unavailable.
            if (!isAdded || view == null) return@Runnable
            AnimUtils.startDisappearanceAnimation(re_gift, XPopupUtils.getWindowHeight(requireActivity()) / 2)
            re_gift.visibility = View.GONE
        }, 2000)
    }

    override fun add_follow_success(ivAttention: ImageView) {
        attentionAnim(ivAttention)
    }

    /**
     * Three animator sets run as a chain: set plays first, its end swaps the icon to the checked
     * drawable and starts set1, and set1's end starts set2 and set3 together.
     */
    private fun attentionAnim(ivAttention: ImageView?) {
        var set: AnimatorSet = AnimatorInflater.loadAnimator(requireContext(), R.animator.attention) as AnimatorSet
        var set1: AnimatorSet = AnimatorInflater.loadAnimator(requireContext(), R.animator.attention2) as AnimatorSet
        var set2: AnimatorSet = AnimatorInflater.loadAnimator(requireContext(), R.animator.attention3) as AnimatorSet
        var set3: AnimatorSet = AnimatorInflater.loadAnimator(requireContext(), R.animator.attention3) as AnimatorSet
        set!!.setTarget(ivAttention)
        set!!.start()
        // The listener is added right after start(), but on the main thread the animation cannot
        // finish before this line runs, so onAnimationEnd still reaches it.
        set!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ivAttention?.setImageResource(R.drawable.blue_yes)
                set1.setTarget(ivAttention)
                set1.start()
            }
        })
        set1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                set2.setTarget(ivAttention)
                set2.start()
                set3.start()
            }
        })
    }

    /**
     * Undoes a like locally: the button, the count and the like flag of the item at position
     * change without the list being reloaded. Example: likeNum 10 becomes 9 and the text shows
     * "9".
     */
    override fun del_video_like_success(likeButton: LikeButton, tvLikes: TextView, position: Int) {
        likeButton.setLiked(false)
        (adapter!!.data[position] as FindVideoList).likeNum = (adapter!!.data[position] as FindVideoList).likeNum - 1
        (adapter!!.data[position] as FindVideoList).like = false
        tvLikes.text = (adapter!!.data[position] as FindVideoList).likeNum.toString()
    }

    /**
     * Mirror of the unlike callback: likeNum goes up by one (10 becomes 11), the text is updated,
     * and the item is marked liked.
     */
    override fun add_video_like_success(likeButton: LikeButton, tvLikes: TextView, position: Int) {
        likeButton.setLiked(true)
        (adapter!!.data[position] as FindVideoList).likeNum = (adapter!!.data[position] as FindVideoList).likeNum + 1
        tvLikes.text = (adapter!!.data[position] as FindVideoList).likeNum.toString()
        (adapter!!.data[position] as FindVideoList).like = true
    }

    /**
     * Handles every list response. cursor -1 means a load-more request, so the page is appended;
     * otherwise the list is replaced, and for a "refresh" request playback also restarts at item
     * 0.
     */
    override fun set_find_list(data: List<FindVideoList>, type: String) {
        // The refresh layout can be missing when the response arrives after the view is gone, so
        // both spinners are closed only when it exists.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        // pageNum counts pages already received, so the next request asks for the following page.
        // Example: the first load sends pageNum 1 and leaves it at 2; snapping to the last item
        // then sends pageNum 2 with cursor -1 and appends.
        pageNum++
        if (cursor == -1) {
            adapter!!.addData(data)
        } else {
            if (type == "refresh") {
                // The video being left is reported first, and isFirst keeps the next startPlay from
                // reporting it again against the new data.
                if (adapter!!.data.size > currentPosition)
                    addRecord((adapter!!.data[currentPosition] as FindVideoList).id.toString())
                isFirst = true
                currentPosition = 0
                lastPosition = 0
                recyclerView.postDelayed(Runnable {
                    startPlay(0)
                }, 200)
            }
            // Replacing the data does not start playback by itself except on refresh; for a plain
            // first load, playing starts through the visibility callbacks.
            adapter!!.replaceData(data)
        }
    }

    /**
     * Created in initRecyclerView; the !! uses elsewhere rely on initView having run first.
     */
    internal var adapter: FindAdapter? = null
    /**
     * Selects how set_find_list applies a page: -1 appends, any other value replaces. Load-more
     * paths set -1 and pull-to-refresh resets it to 0.
     */
    internal var cursor = 0
    /**
     * Latest frame taken from the current video by MediaUtils, used as the share thumbnail; it
     * stays null until the first frame has loaded.
     */
    private var imageForVideo: Bitmap? = null
    /**
     * While true, the next startPlay skips reporting watch time for lastPosition; startPlay clears
     * it after use.
     */
    private var isFirst = true
    /**
     * Milliseconds watched, added by the run ticker and sent as playTime by addRecord.
     */
    private var seeTime = 0
    override fun initPresenter(): FindFragmentPresenter? {
        return FindFragmentPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Page number to request next; pull-to-refresh resets it to 1.
     */
    internal var pageNum = 1
    private fun setRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pauses the video now shown, resets paging to the first page in replace mode, and
            // tags the request "refresh" so set_find_list restarts playback at item 0.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                recyclerView.postDelayed(Runnable {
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
     * Requests three videos per page with an empty keyword; type goes to the presenter with the
     * request and set_find_list acts on it only when it equals "refresh".
     */
    internal fun getFindList(type: String) {
        val params = mutableMapOf<String, String>()
        params["pageSize"] = "3"
        params["keyWord"] = ""
        params["pageNum"] = pageNum.toString()
        mPresenter?.get_find_list(params, refreshLayout, type)
    }

    /**
     * Links each adapter callback to a dialog, an activity or a presenter request. Request bodies
     * are JSON built from a one-entry string map, e.g. videoId 12 gives {"videoId":"12"}.
     */
    private fun setClick() {
        if (null != adapter) {
            adapter!!.setOnItemListener(object : FindAdapter.OnItemClickListener {
                override fun onSendGift(uid: Int, videoId: Int) {
                    var bottomDialog = BottomGiftDialog(uid, requireActivity(), videoId)
                    bottomDialog.show(childFragmentManager, "")
                    bottomDialog.setOnGiftSuccess(this@FindFragment)
                }

                override fun onVideoInSame(goodsId: Int) {
                    requireActivity().startActivity<GoodsDetailActivity>("goodsId" to goodsId)
                }

                // i is the video id sent to the server; position is the adapter index the success
                // callback later updates.
                override fun onCancelLikes(position: Int, i: Int, likeButton: LikeButton, tvLikes: TextView, like: Boolean) {
                    val params = mutableMapOf<String, String>()
                    params["videoId"] = "$i"
                    val requestBody =
                            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                    mPresenter?.del_video_like(requestBody, likeButton, tvLikes, position)
                }

                override fun onHomePage(uid: Int) {
                    requireActivity().startActivity<HomePageActivity>("uid" to "$uid")
                }

                override fun onItemClick(position: Int) {

                }

                override fun onItemLongClick(position: Int) {

                }

                override fun onLikes(position: Int, i: Int, likeButton: LikeButton, tvLikes: TextView, like: Boolean) {
                    val params = mutableMapOf<String, String>()
                    params["videoId"] = "$i"
                    val requestBody =
                            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                    mPresenter?.add_video_like(requestBody, likeButton, tvLikes, position)
                }

                override fun onComment(i: Int, uid: Int, tvComment: TextView, item: FindVideoList) {
                    BottomCommentDialog(i, uid, tvComment, item).show(childFragmentManager, "")
                }

                // The cast requires this fragment to be hosted by MainActivity; a different host
                // throws ClassCastException.
                override fun onReprinted(videoUrl: String, title: String, i: Int, uid: Int, adapterPosition: Int) {
                    shareVideo(activity as MainActivity, videoUrl, title, imageForVideo, i, uid, adapterPosition)
                }

                // The follow animation runs only after the presenter reports success, through
                // add_follow_success.
                override fun onFocus(uid: Int, ivAttention: ImageView) {
                    val params = mutableMapOf<String, String>()
                    params["followedUid"] = "$uid"
                    val requestBody =
                            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                    mPresenter?.add_follow(requestBody, ivAttention)
                }
            })
        }
    }

    /**
     * Order matters: the adapter must exist before setClick (which skips a null adapter) and
     * before the first list response arrives.
     */
    override fun initView() {
        // Marks the view as built, so setUserVisibleHint can start playback from now on.
        isInits = true
        initRecyclerView()
        setClick()
        getFindList("")
        setRefresh()
    }

    /**
     * Adapter index of the snapped, playing item; lastPosition holds the item shown before it,
     * whose watch time startPlay reports.
     */
    internal var currentPosition = 0
    internal var lastPosition = 0
    private fun initRecyclerView() {
        val manager = LinearLayoutManager(requireActivity())
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        adapter = FindAdapter(mutableListOf<FindVideoList>())
        recyclerView.adapter = adapter
        // Snaps one page at a time with bottom gravity; onSnap fires with the adapter position the
        // list settled on.
        var gravityPagerSnapHelper =
                GravityPagerSnapHelper(Gravity.BOTTOM, true, object : GravitySnapHelper.SnapListener {
                    override fun onSnap(position: Int) {
                        // Settling again on the same item must not report watch time or restart
                        // the video.
                        if (currentPosition == position) return
                        lastPosition = currentPosition
                        currentPosition = position
                        recyclerView.postDelayed(Runnable { startPlay(currentPosition) }, 0)
                        // Example: with 3 items loaded, snapping to index 2 switches to append
                        // mode and fetches the next page.
                        if (currentPosition == adapter!!.data.size - 1) {
                            cursor = -1
                            getFindList("")
                        }
                    }
                })
        gravityPagerSnapHelper!!.attachToRecyclerView(recyclerView)
    }

    private fun startAnima(position: Int) {
        if (null != recyclerView.findViewHolderForAdapterPosition(position)) {
            var holder = recyclerView.findViewHolderForAdapterPosition(position)
            holder!!.itemView.findViewById<TextView>(R.id.tvNameTitle).startAnimation(
                    AnimationUtils.loadAnimation(
                            requireContext(),
                            R.anim.smooth_scale
                    )
            )
        }
    }

    private var isInits = false
    /**
     * Reports the previous video's time, starts the player in the bound holder, resets seeTime and
     * restarts the ticker, then fetches a thumbnail for the share board. If the holder at position
     * is not bound, the video does not start and seeTime keeps counting, though isFirst is still
     * cleared.
     */
    internal fun startPlay(position: Int) {
        // Runs before seeTime is reset below, so the report carries the time spent on the previous
        // video.
        if (!isFirst && adapter!!.data.size > 0) addRecord((adapter!!.data[lastPosition] as FindVideoList).id.toString())
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            var holder = recyclerView.findViewHolderForAdapterPosition(position)
            holder!!.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer).startPlayLogic()
            seeTime = 0
            handlerStart()
        }
        isFirst = false
        if (adapter!!.data.size > 0)
            MediaUtils.getImageForVideo(
                    (adapter!!.data[position] as FindVideoList).url,
                    object : MediaUtils.OnLoadVideoImageListener {
                        override fun onLoadImage(bitmap: Bitmap?) {
                            imageForVideo = bitmap
                        }
                    })
    }

    /**
     * Sends seeTime as it is at the moment of the call, as a string of milliseconds.
     */
    private fun addRecord(s: String) {
        val params = mutableMapOf<String, String>()
        params["videoId"] = s
        params["playTime"] = seeTime.toString()
        val requestBody =
                RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
        mPresenter?.add_video_play_record(requestBody)
    }

    /**
     * Removes every pending message on this handler, including the next tick of run.
     */
    private fun handlerStop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Pauses only a bound holder; an item scrolled out of view is left as it is.
     */
    internal fun stopPlay(position: Int) {
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            var holder = recyclerView.findViewHolderForAdapterPosition(position)
            holder!!.itemView.findViewById<SampleCoverVideo>(R.id.gsyVideoPlayer).onVideoPause()
        }
    }

    /**
     * Visibility hint from a pager host. Before initView has run, or after onDestroy, isInits is
     * false, so even a visible hint takes the pause path.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (adapter != null) {
            if (isInits && isVisibleToUser) {
                recyclerView.postDelayed(Runnable { startPlay(currentPosition) }, 0)
                handlerStart()
            } else {
                recyclerView.postDelayed(Runnable { stopPlay(currentPosition) }, 0)
                handlerStop()
            }
        }
    }

    /**
     * Releases every GSY player, clears the keep-screen-on flag on the host window, and stops the
     * ticker.
     */
    override fun onDestroy() {
        super.onDestroy()
        isInits = false
        GSYVideoManager.releaseAllVideos();
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handlerStop()
    }

    /**
     * Visibility switch callable from outside; the same start and stop pair as setUserVisibleHint,
     * without the isInits check.
     */
    fun setVisi(isVisible: Boolean) {
        if (adapter != null) {
            if (isVisible) {
                recyclerView.postDelayed({ startPlay(currentPosition) }, 0)
                handlerStart()
            } else {
                recyclerView.postDelayed({ stopPlay(currentPosition) }, 0)
                handlerStop()
            }
        } else {
            recyclerView.postDelayed({ stopPlay(currentPosition) }, 0)
            handlerStop()
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so run
     * ticks on that thread.
     */
    private val handler = Handler()
    /**
     * Removing run first keeps a single tick chain; two chains would add 2000 ms for each second
     * watched.
     */
    private fun handlerStart() {
        handler.removeCallbacks(run)
        handler.post(run)
    }

    // Adds up the watched time of the current video, one second per tick
    private val run = object : Runnable {
        // The first tick runs as soon as it is posted, so seeTime is already 1000 right after a
        // start; after 3.5 s, ticks at 0, 1, 2 and 3 s give 4000.
        override fun run() {
            seeTime += 1000
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Pauses all GSY players and the ticker; restarting goes through startPlay and handlerStart,
     * not through a resume here.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause();
        handler.removeCallbacks(run)
    }

    /**
     * Opens a share board with five platforms plus custom buttons. The icon parameter carries the
     * video URL: it is the file that gets downloaded and the media that gets shared.
     */
    private fun shareVideo(
            mContext: AppCompatActivity,
            icon: String,
            title: String?,
            imageForVideo: Bitmap?,
            id: Int,
            uid: Int,
            adapterPosition: Int
    ) {
        var listener = CustomShareListener(mPresenter, id)
        val action: ShareAction =
                ShareAction(mContext).setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA
                ).addButton(
                        "保存到相册",
                        "保存到相册",
                        "umeng_socialize_copy",
                        "umeng_socialize_copy"
                )
        // The owner check compares the uploader uid, as a string, with the stored userId; the
        // owner gets the delete button, everyone else gets the report and shield buttons.
        if (uid.toString() == getString("userId")) {
            action.addButton("删除", "删除", "umeng_socialize_delete", "umeng_socialize_delete");
        } else {
            action.addButton(
                    "举报",
                    "举报",
                    "umeng_socialize_report",
                    "umeng_socialize_report"
            )
                    .addButton(
                            "屏蔽此视频",
                            "屏蔽此视频",
                            "umeng_socialize_shield",
                            "umeng_socialize_shield"
                    )
        }
        // Custom buttons are told apart by their mShowWord label; taps on platform entries fall
        // through to the final else branch.
        action.setShareboardclickCallback { snsPlatform, share_media ->
            if (snsPlatform?.mShowWord == "保存到相册") {
                // Saving needs both storage permissions; when granted, the video is downloaded
                // under a millisecond-timestamp name ending in .mp4.
                AndPermission.with(mContext)
                        .permission(
                                Permission.WRITE_EXTERNAL_STORAGE,
                                Permission.READ_EXTERNAL_STORAGE
                        )
                        .onGranted { data: MutableList<String?>? ->
                            FileUtil.downMp4(
                                    mContext,
                                    icon,
                                    System.currentTimeMillis().toString() + ".mp4",
                                    true
                            )
                        }
                        .onDenied { permissions: MutableList<String?>? ->
                            val packageURI =
                                    Uri.parse("package:" + mContext.packageName)
                            // When permission is denied, the app's system settings page opens so
                            // the user can grant it, and a toast is shown.
                            val intent =
                                    Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            packageURI
                                    )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            mContext.startActivity(intent)
                            AppUtil.showToast("没有权限无法保存呦")
                        }.start()
            } else if (snsPlatform?.mShowWord == "举报") {
                mContext.startActivity<VideoReportActivity>("videoId" to id.toString())
            } else if (snsPlatform?.mShowWord == "屏蔽此视频") {
                val params = mutableMapOf<String, String>()
                params["id"] = "$id"
                val requestBody =
                        RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                // On success, shield_video_success removes adapterPosition from the list.
                mPresenter?.shield_video(requestBody, adapterPosition)
            } else if (snsPlatform?.mShowWord == "删除") {
                val params = mutableMapOf<String, String>()
                params["id"] = "$id"
                val requestBody =
                        RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                // Same flow as shielding, answered by del_video_success.
                mPresenter?.del_video(requestBody, adapterPosition)
            } else {
                // WeChat shares a mini-program page whose path is formatted from the video id;
                // when the title is null, nothing is shared.
                if (snsPlatform?.mPlatform == SHARE_MEDIA.WEIXIN) {
                    if (title != null) {
                        var path = String.format(ShareContent.WX_APPLET_VIDEO_PATH, id)
                        WeChatUtlis.wxShareVideoApplet(
                                imageForVideo,
                                title,
                                "东西小屋，让你更美。",
                                path
                        )
                    }
                } else {
                    // Every "https" in the URL becomes "http" before it is handed to UMVideo.
                    val localVideo = UMVideo(icon.replace("https", "http"))
                    localVideo.setTitle(title ?: "")
                    localVideo.setDescription("东西小屋，让你更美。")
                    localVideo.setThumb(UMImage(mContext, imageForVideo))
                    // The listener carries the video id, so a completed share raises that video's
                    // share count.
                    ShareAction(mContext).withMedia(localVideo).setPlatform(share_media)
                            .setCallback(listener).share()
                }
            }
        }
        action.open()
    }

    /**
     * Reports a successful share to the server and shows a toast on error or cancel; onStart does
     * nothing.
     */
    class CustomShareListener(var mPresenter: FindFragmentPresenter?, var id: Int) :
            UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            val params = mutableMapOf<String, String>()
            params["videoId"] = "$id"
            val requestBody =
                    RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
            mPresenter?.increase_share_num(requestBody)
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            AppUtil.showToast("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            AppUtil.showToast("分享取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }
}
