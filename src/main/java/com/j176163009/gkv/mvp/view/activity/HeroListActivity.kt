/*
 * Shows a ranking campaign's detail page: a header with banner, video or GIF, a countdown, the
 * user's entry and a rotating strip of helper avatars, above a paged list of entries the user can
 * vote for. setHitData asks the presenter for one page (size 10). The presenter answers through
 * set_hit_details, play_list_success and setVoteHitSuccess, which fill the views and the adapter.
 * The fields pageNum, isFirst, index, hit_id and the share fields (name, share_phone,
 * share_hide_phone, commissionRate) are shared by these callbacks, the refresh listener, the
 * avatar runnable and the share board. isFirst must stay true until the first list response so
 * that the adapter and avatar strip are built once per load cycle.
 */
package com.j176163009.gkv.mvp.view.activity

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getBoolen
import com.j176163009.gkv.extensions.maskMobile
import com.j176163009.gkv.mvp.contact.HeroListContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.HitDetailData
import com.j176163009.gkv.mvp.model.entity.HitJoinDetails
import com.j176163009.gkv.mvp.model.entity.HitJoinDetailsList
import com.j176163009.gkv.mvp.presenter.HeroListPresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.adapter.OnVoteItemClickListener
import com.j176163009.gkv.mvp.view.adapter.VentureListAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil.dp2px
import com.j176163009.gkv.mvp.view.widget.AppUtil.isFastClick
import com.j176163009.gkv.mvp.view.widget.AppUtil.showToast
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.AutoRecyclerView
import com.j176163009.gkv.mvp.view.widget.GlideEngine
import com.j176163009.gkv.mvp.view.widget.PageUtil
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.getTranslatToOne
import com.j176163009.gkv.mvp.view.widget.getTrimAll
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.dialog.CustomInviteDialog
import com.j176163009.gkv.mvp.view.widget.loader.GlideImageLoader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.bean.SHARE_MEDIA.QQ
import com.umeng.socialize.bean.SHARE_MEDIA.QZONE
import com.umeng.socialize.bean.SHARE_MEDIA.SINA
import com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN
import com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.zk.banner.Transformer
import com.zk.banner.listener.OnBannerListener
import com.zk.banner.utils.FileTypeUtil

import kotlinx.android.synthetic.main.activity_hero_list.*
import kotlinx.android.synthetic.main.hero_title_header.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.jetbrains.anko.startActivity

/**
 * Registered with ListenerManager in initView and unregistered in onDestroy, so notifyAllActivity
 * can receive app-wide events such as a login.
 */
class HeroListActivity : BaseActivity<HeroListPresenter>(), HeroListContact.View, IListener {
	/**
	 * Only the "loginSuccess" event while user_state is true reloads the page. It resets paging to
	 * 1, re-enables load more and sets isFirst so the adapter, avatar strip and user card are
	 * rebuilt. A null name never matches.
	 */
	override fun notifyAllActivity(name: String?) {
		if (name.equals("loginSuccess", false)) {
			val isLogin = getBoolen("user_state")
			if (isLogin) {
				if(refreshLayout!=null) {
					refreshLayout.setNoMoreData(false)
				}
				pageNum=1
				isFirst=true
				setHitData("")
			}
		}
	}

	/**
	 * Called after the user joins. It reloads from page 1 the same way a login does, then offers a
	 * dialog whose yes button opens the vote share board.
	 */
	override fun play_list_success() {
		pageNum=1
		isFirst=true
		if(refreshLayout!=null) {
			refreshLayout.setNoMoreData(false)
		}
		setHitData("")
		val builder = CustomInviteDialog.Builder(this)
		builder.setContent().addViewOnclick(R.id.yes, View.OnClickListener {
			setShareDialog("vote", R.drawable.hit_list)
			builder.dismiss()
		}).addViewOnclick(R.id.no, View.OnClickListener {
			builder.dismiss()
		}).build().show()
	}

	//投票回来
	override fun setVoteHitSuccess(position: Int, voteView: TextView) {
		(adapter!!.data[position - 1] as HitJoinDetailsList).isVote = false
		(adapter!!.data[position - 1] as HitJoinDetailsList).voteNum = (((adapter!!.data[position - 1] as HitJoinDetailsList).voteNum.toIntOrNull() ?: 0) + 1).toString()
		adapter?.notifyDataSetChanged()
		showToast("投票成功")
	}

	//设置详情页面
	private var adapter: VentureListAdapter? = null
	private var isPlay = false
	/**
	 * The order of these calls matters. setCenterData and setFloatData read isFirst before
	 * setListData clears it. setIncreaseNum needs hit_id, which is set first. setInviteStatus
	 * reads the adapter only after setListData has filled it. The click listener on rule is
	 * replaced on every response, so it always opens the latest rule.
	 */
	override fun set_hit_details(data: HitDetailData, type: String) {
		hit_id = data.id.toString()
		goodName.text = data.activityName
		initTextStyle(data.hitNum)
		goodsPrice.text = "¥${getTranslatToMoney(data.price)}"
		goodsIntroduce.text = data.activityDetail
		setCenterData(data)
		setFloatData(data.hitJoinAccountDetails)
		setBanner(data.picList)
		setListData(data.hitJoinAccountDetailsList, type, data)
		// Row 0 of the data is the top-ranked entry after a refresh. Its mobile decides success or
		// failure once the countdown has ended.
		if (adapter!!.data.size > 0) {
			setInviteStatus(data.hitJoinAccountDetails, data.countDown, (adapter!!.data[0] as HitJoinDetailsList).mobile, data.id)
		} else {
			setInviteStatus(data.hitJoinAccountDetails, data.countDown, "", data.id)
		}
		setIncreaseNum()
		rule.setOnClickListener {
			startActivity<RuleWebActivity>("pic" to data.activityRule)
		}
	}

	/**
	 * Holds the current avatar rotation task so the "查看全部" branch can cancel it with
	 * removeCallbacks.
	 */
	var runnable: Runnable? = null


	/**
	 * Runs only on the first response of a load cycle and only when the user has joined. It builds
	 * the avatar list, pages it seven at a time into the ViewSwitcher and, when more than one page
	 * exists, flips pages every 3 seconds.
	 */
	private fun setFloatData(hitJoinAccountDetails: HitJoinDetails?) {
		if (isFirst && hitJoinAccountDetails != null) {
			voteFriend.visibility = View.VISIBLE
			blue_triangle.visibility = View.VISIBLE
			// The list mixes head image entries with a drawable id (the add icon). It is captured
			// by every closure below, so they all share this one copy.
			val picList = hitJoinAccountDetails.headUrlList.toMutableList()
			helpFriendNum.text = "已有${picList.size}名好友帮忙投票"
			// With fewer than 7 heads there is room on the single page for the add icon, and the
			// button invites instead of expanding. For example, 3 heads become 4 items.
			if (picList.size < 7) {
				picList.add(R.drawable.blue_add)
				expand_all.text = "去邀请"
			} else {
				expand_all.text = "查看全部"
			}
			// Each page is loaded into the ViewSwitcher's hidden view and then revealed with
			// showNext. The two views take turns, so the strip slides between pages.
			val startPage = (viewSwitcher.nextView as AutoRecyclerView)
			// The first page shown is page 1, also on a reload, assuming PageUtil.startPage pages
			// are numbered from 1.
			index = 1
			val startPage1 = PageUtil.startPage(picList, index, 7)
			if (startPage1 != null) {
				startPage.initData(startPage1, this)
			}
			viewSwitcher.showNext()
			// Rotation starts at 8 items, which means more than one page of 7. With 7 heads there
			// are exactly 7 items, no add icon and no rotation.
			if (picList.size >= 8) {
				runnable = object : Runnable {
					override fun run() {
						val startPage = (viewSwitcher.nextView as AutoRecyclerView)
						// The page count is size / 7 rounded up. With 15 items there are 3 pages,
						// and index goes 1→2→3. When index reaches 3 it resets to 0, then shows
						// page 1 and becomes 1, so the pages cycle 2, 3, 1, 2…
						if (picList.size % 7 == 0) {
							if (index >= (picList.size / 7)) {
								index = 0
							}
						} else {
							if (index >= (picList.size / 7 + 1)) {
								index = 0
							}
						}
						val startPage1 = PageUtil.startPage(picList, index + 1, 7)
						index++
						if (startPage1 != null) {
							startPage.initData(startPage1, this@HeroListActivity)
						}
						viewSwitcher.showNext()
						// Reposts itself, so the rotation runs until removeCallbacks or onDestroy
						// clears the handler.
						handler.postDelayed(this, 3000)
					}
				}
				handler.postDelayed(runnable, 3000)
			}
			if (expand_all.text.toString() == "去邀请") {
				// The add icon is always the last item, so a tap on position size - 1 opens the
				// invite share.
				startPage.setOnItemListener(object: AutoRecyclerView.OnItemClickListener {
					override fun onItemClick(position: Int) {
						if (picList.size == (position + 1)) {
							setShareDialog("vote", R.drawable.hit_list)
						}
					}
				})
			}
			// The button text doubles as its state: "查看全部" expands, "收起全部" collapses, and "去邀请"
			// opens sharing.
			expand_all.setOnClickListener {
				when (expand_all.text.toString()) {
					"查看全部" -> {
						expand_all.text = "收起全部"
						(viewSwitcher.nextView as AutoRecyclerView).initData(picList, this)
						viewSwitcher.showNext()
						handler.removeCallbacks(runnable)
					}
					"去邀请" -> {
						setShareDialog("vote", R.drawable.hit_list)
					}
					"收起全部" -> {
						expand_all.text = "查看全部"
						// Collapsing shows page 1 again (index ends at 1) and starts a new
						// rotation task in place of the cancelled one.
						index = 0
						val startPage = (viewSwitcher.nextView as AutoRecyclerView)
						val startPage1 = PageUtil.startPage(picList, index + 1, 7)
						index++
						if (startPage1 != null) {
							startPage.initData(startPage1, this)
						}
						viewSwitcher.showNext()
						if (picList.size >= 8) {
							runnable = object : Runnable {
								override fun run() {
									val startPage = (viewSwitcher.nextView as AutoRecyclerView)
									if (picList.size % 7 == 0) {
										if (index >= (picList.size / 7)) {
											index = 0
										}
									} else {
										if (index >= (picList.size / 7 + 1)) {
											index = 0
										}
									}
									val startPage1 = PageUtil.startPage(picList, index + 1, 7)
									index++
									if (startPage1 != null) {
										startPage.initData(startPage1, this@HeroListActivity)
									}
									viewSwitcher.showNext()
									handler.postDelayed(this, 3000)
								}
							}
							handler.postDelayed(runnable, 0)
						}
					}
					else -> {
					}
				}
			}
		}
	}

	/**
	 * Reports a view of this campaign with a JSON body of {"hitId": hit_id}. Since set_hit_details
	 * calls it, every refresh and every load more sends it again.
	 */
	private fun setIncreaseNum() {
		val map: MutableMap<String, Any> = linkedMapOf<String, Any>()
		map["hitId"] = hit_id
		val json = Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
		mPresenter?.increase_view_num(json)
	}

	/**
	 * Number of the avatar page last shown. It is shared between the rotation runnables and the
	 * collapse handler.
	 */
	internal var index = 0
	/**
	 * Picks one of four button states. When not joined, the button posts play_list. When joined
	 * and the countdown is still positive, it invites friends. When the countdown has ended, it
	 * shows success if the user's trimmed mobile matches the top row's, and failure otherwise. A
	 * non-numeric countdown counts as 0, which means ended.
	 */
	private fun setInviteStatus(hitJoinAccountDetails: HitJoinDetails?, countDown: String, mobile: String, id: Int) {
		if (hitJoinAccountDetails == null) {//boolean是否参与
			hitStatus.text = "我来打榜"
			inviteFriend.background = resources.getDrawable(R.drawable.pink_btn)
			inviteFriend.setOnClickListener {
				// When isFastClick returns true the tap is ignored, so a double tap cannot send
				// the join request twice.
				if (isFastClick()) {
				} else {
					val map: MutableMap<String, Any> = linkedMapOf<String, Any>()
					map["hitId"] = id.toString()
					val json = Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
					mPresenter?.play_list(json)
				}
			}

		} else {
			//判断是否结束
			if ((countDown.toDoubleOrNull() ?: 0.0) > 0) {
				hitStatus.text = "邀请好友助力打榜"
				inviteFriend.background = resources.getDrawable(R.drawable.pink_btn)
				//邀请好友
				inviteFriend.setOnClickListener {
					if (isFastClick()) {

					} else {
						setShareDialog("vote", R.drawable.hit_list)
					}
				}
			} else {
				// A null mobile compares as "", as does an empty list, since the caller then
				// passes "".
				if (getTrimAll(hitJoinAccountDetails?.mobile ?: "") == getTrimAll(mobile)) {
					hitStatus.text = "恭喜您，打榜成功！"
					inviteFriend.background = resources.getDrawable(R.drawable.shape_light_blue_bg_radius)
					//setrightDrawable 动态切换图片
					val drawable = resources.getDrawable(R.drawable.ye)
					setRightDrawable(hitStatus, drawable)
				} else {
					hitStatus.text = "很遗憾，打榜失败！"
					inviteFriend.background = resources.getDrawable(R.drawable.shape_light_blue_unclick_radius)
					//setrightDrawable 动态切换图片
					val drawable = resources.getDrawable(R.drawable.cry)
					setRightDrawable(hitStatus, drawable)
				}
			}
		}
	}

	//设置 右侧图标
	private fun setRightDrawable(textView: TextView, rightDrawable: Drawable) {
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
		// minimum size first. Without this the icon would not appear.
		rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
		textView.setCompoundDrawables(null, null, rightDrawable, null)
	}

	//设置轮播图
	private var isGifOrMp4 = ""
	/**
	 * The first URL in the list that is a video, or that contains ".gif", picks the display mode:
	 * video player, GIF image or image carousel. Only that one URL is played or shown, but every
	 * URL goes into selectList, and a tap on any mode opens a full preview of all items from index
	 * 0. An empty list leaves the views as they were.
	 */
	private fun setBanner(picList: List<String>) {
		val selectList = ArrayList<LocalMedia>()
		if (picList.isNotEmpty()) {
			// Checked before any view or Glide work, so a response that arrives while the activity
			// is closing changes nothing.
			if (isFinishing) {
				return
			}
			var data = ""
			for (item in picList) {
				if (FileTypeUtil.isVideoUrl(item)) {
					isGifOrMp4 = "mp4"
					data = item
					break
				} else if (item.contains(".gif")) {
					isGifOrMp4 = "gif"
					data = item
					break
				}
			}
			for (media in picList) {
				val localMedia = LocalMedia(media, 34, PictureMimeType.ofAll(), PictureMimeType.getLastImgType(media))
				selectList.add(localMedia)
			}
			// isGifOrMp4 is also read by onRestart to decide whether to restart the video.
			when (isGifOrMp4) {
				"mp4" -> {
					videoView.visibility = View.VISIBLE
					banner.visibility = View.INVISIBLE
					gifImg.visibility = View.GONE
					setPlayVideo(data)
					// isPlay becomes true only once the player is prepared. onDestroy uses it to
					// decide whether there is a player to release.
					videoView.setVideoAllCallBack(object : GSYSampleCallBack() {
						override fun onPrepared(url: String?, vararg objects: Any?) {
							super.onPrepared(url, *objects)
							isPlay = true
						}

						override fun onClickBlank(url: String?, vararg objects: Any?) {
							super.onClickBlank(url, *objects)
							PictureSelector.create(this@HeroListActivity)
								.themeStyle(R.style.picture_default_style)
								.isNotPreviewDownload(true)
								.loadImageEngine(GlideEngine.createGlideEngine()as ImageEngine)
								.openExternalPreview(0, selectList)
						}
					})
				}
				"gif" -> {
					gifImg.visibility = View.VISIBLE
					videoView.visibility = View.GONE
					banner.visibility = View.INVISIBLE
					Glide.with(this).load(data).into(gifImg)
					gifImg.setOnClickListener(object : View.OnClickListener {
						override fun onClick(v: View?) {
							PictureSelector.create(this@HeroListActivity)
								.themeStyle(R.style.picture_default_style)
								.isNotPreviewDownload(true)
								.loadImageEngine(GlideEngine.createGlideEngine()as ImageEngine)
								.openExternalPreview(0, selectList)
						}
					})
				}
				else -> {
					videoView.visibility = View.GONE
					gifImg.visibility = View.GONE
					banner.visibility = View.VISIBLE
					//设置banner样式
					banner.setBannerStyle(1)
					//设置图片集合
					banner
						.setImages(picList)
						//设置图片加载器
						.setImageLoader(GlideImageLoader())
						//设置banner动画效果
						.setBannerAnimation(Transformer.ZoomOut)
						.start()
					banner.setOnBannerListener(object : OnBannerListener {
						override fun OnBannerClick(position: Int) {
							PictureSelector.create(this@HeroListActivity)
								.themeStyle(R.style.picture_default_style)
								.isNotPreviewDownload(true)
								.loadImageEngine(GlideEngine.createGlideEngine()as ImageEngine)
								.openExternalPreview(0, selectList)
						}
					})
				}
			}
		}
	}

	//播放视频
	private fun setPlayVideo(data: String) {
		//增加封面
		videoView.setUp(data, true, "")
		videoView.isLooping = true
		// GSYVideoType.setShowType is a static setting of the player library, so it applies to
		// every player in the app, not just this one.
		GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
		val imageView = ImageView(this)
		// The cover is loaded by Glide from the video URL itself and shown until playback starts.
		loadCover(imageView, data)
		videoView.thumbImageView = imageView
		videoView.startPlayLogic()
	}

	//load封面图
	private fun loadCover(imageView: ImageView, url: String) {
		imageView.scaleType = ImageView.ScaleType.CENTER_CROP
		imageView.setImageResource(R.color.background)
		Glide.with(this).load(url).into(imageView)
	}

	override fun onRestart() {
		super.onRestart()
		// Only in video mode, since otherwise the player was never set up with a URL.
		if (isGifOrMp4 == "mp4") {
			videoView!!.setStreamMute()
			videoView!!.startPlayLogic()
		}
	}

	override fun onDestroy() {
		// Clearing the handler first stops the avatar runnable from touching views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null)
		super.onDestroy()
		ListenerManager.getInstance().unRegisterListener(this)
		//判断是播放  还轮播
		if (isPlay) {
			videoView!!.currentPlayer!!.release()
		}
	}

	//设置倒计时相关
	private var commissionRate = ""
	private fun setCenterData(data: HitDetailData) {
		// The rate is scaled by 100 before formatting and kept for the share text. It is read when
		// the user picks a platform on the share board.
		commissionRate = getTranslatToMoney((data.commissionRate * 100).toString())
		activity_title.text = "打榜成功奖励：获得该商品销售额${commissionRate}%提成+${getTranslatToNumber(data.rewardToken)}DXT奖励"
		setCountDownTime(data.countDown)
		// A joined user gets the card filled in, and the share fields are set from it. A non-empty
		// share_phone is what makes the share button choose the "vote" share.
		if (data.hitJoinAccountDetails != null) {
			val hitJoinAccountDetails = data.hitJoinAccountDetails
			userInfo.visibility = View.VISIBLE
			//加载图片
			Glide
				.with(this)
				.load(hitJoinAccountDetails.headUrl)
				.circleCrop()
				.placeholder(resources.getDrawable(R.drawable.mine_default))
				.into(userIcon)
			share_phone = hitJoinAccountDetails.mobile
			name = hitJoinAccountDetails.userName
			// This masks the middle of the phone number. For example, an 11-digit number keeps its
			// first 3 and last 4 digits, with "****" between them. A shorter mobile keeps only its
			// first 3, and a null one gives "".
			share_hide_phone = hitJoinAccountDetails.mobile?.maskMobile() ?: ""
			userName.text = name
			phone.text = share_hide_phone
			// The vote count and rank strings are styled as a whole and wrapped in fixed labels.
			// For example, voteNum "8" shows as 票数8票 with 8 in red bold italic.
			var builder = SpannableStringBuilder(hitJoinAccountDetails.voteNum) //红色加粗
			var length = builder.length
			var builderSpan = ForegroundColorSpan(resources.getColor(R.color.pink_money_color))
			builder.setSpan(builderSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			builder.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			vote_num.text = SpannableStringBuilder("票数").append(builder).append("票")

			builder = SpannableStringBuilder(hitJoinAccountDetails.rank)
			length = builder.length
			builderSpan = ForegroundColorSpan(resources.getColor(R.color.blue1))
			builder.setSpan(builderSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			rank.text = SpannableStringBuilder("当前排名").append(builder)
		} else {
			// When the user has not joined, the card is hidden only on the first response, so
			// later pages leave it alone.
			if (isFirst) {
				userInfo.visibility = View.GONE
			}
		}
	}

	/**
	 * pageNum is the page the next request will ask for. It moves forward only after a response is
	 * applied.
	 */
	private var pageNum = 1
	/**
	 * isFirst is true until the first list response of a load cycle is applied.
	 */
	private var isFirst = true
	private var name = ""
	private var share_phone = ""
	private var share_hide_phone = ""

	private fun setCountDownTime(countDown: String) {
		// countDown must parse as a whole number, because toLong throws otherwise. The timer
		// starts only when the formatted text has at least three colon-separated parts, the first
		// three read as integers.
		val timeFromLong = SystemUtils.getTimeFromLong(countDown.toLong())
		val split = timeFromLong.split(":")
		if (split.size > 2) {
			time.setTime(split[0].toInt(), split[1].toInt(), split[2].toInt())
			time.start()
		}
	}

	//设置列表
	private fun setListData(data: List<HitJoinDetailsList>, type: String, detail: HitDetailData) {
		// Skips the update when the layout's views are already gone.
		if (refreshLayout == null) {
			return
		}
		// On the first response, the placeholder adapter from initRecyclerView is replaced by one
		// that knows the vote button flag and countdown. It gets a freshly inflated header, and
		// its vote clicks post hitId and the row's hitJoinId.
		if (isFirst) {
			adapter = VentureListAdapter(mutableListOf(), detail.isVoteButton, detail.countDown)
			recyclerView.adapter = adapter
			adapter?.addHeaderView(getHeaderView())
			adapter!!.setOnItemListener(object: OnVoteItemClickListener {
				override fun onVoteClick(voteView: TextView, position: Int) {
					val map: MutableMap<String, Any> = linkedMapOf<String, Any>()
					// Subtracts 1 for the header, as in setVoteHitSuccess.
					val hitJoinDetailsList=adapter!!.data[position-1] as HitJoinDetailsList
					map["hitId"] = detail.id.toString()
					map["hitJoinId"] = hitJoinDetailsList.id
					val json = Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
					mPresenter?.vote_hit_apply(json, position, voteView)
				}
			})
		}
		isFirst = false
		// Only "loadMore" appends. Any other type, including "" and "refresh", replaces the list.
		// An empty load-more page marks the end and does not advance pageNum. For example, a
		// refresh requests page 1 and leaves pageNum at 2, so the next load more asks for page 2.
		if (type == "loadMore") {
			if (data.isEmpty()) {
				refreshLayout.finishLoadMoreWithNoMoreData()
			} else {
				++pageNum
				refreshLayout.finishLoadMore()
				adapter!!.addData(data)
				adapter!!.notifyDataSetChanged()
			}
		} else {
			refreshLayout.finishRefresh()
			if (adapter?.data?.size ?: 0 > 0) {
				adapter?.data?.clear()
			}
			++pageNum
			adapter!!.replaceData(data)
		}
	}

	override fun initPresenter(): HeroListPresenter {
		return HeroListPresenter(this)
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_hero_list
	}

	override fun initView() {
		// Must be paired with unRegisterListener in onDestroy, or the manager keeps a reference to
		// this activity.
		ListenerManager.getInstance().registerListtener(this)
		changeActionBarColor()
		//初始化 RecycleView
		initRecyclerView()
		setRefresh()
		setAnima()
		// The first request uses type "", which takes the replace path in setListData.
		setHitData("")
		viewSwitcher.setFactory(object : ViewSwitcher.ViewFactory {
			override fun makeView(): View {
				return AutoRecyclerView(this@HeroListActivity)
			}
		})
		//input
		viewSwitcher.setInAnimation(this, R.anim.slide_in)
		//output
		viewSwitcher.setOutAnimation(this, R.anim.slide_out)
		share.setOnClickListener {
			// An empty share_phone means the user has no entry yet, so the generic campaign share
			// is offered instead of the vote link.
			if (share_phone == "") {
				setShareDialog("playList", R.drawable.hit_list)
			} else {
				setShareDialog("vote", R.drawable.hit_list)
			}
		}
	}

	//list
	private fun initRecyclerView() {
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
		recyclerView!!.layoutManager = linearLayoutManager
		// Placeholder adapter with voting off and a zero countdown, so the list and header exist
		// before the first response arrives.
		adapter = VentureListAdapter(mutableListOf(), false, "0.0")
		recyclerView.adapter = adapter
		adapter?.addHeaderView(getHeaderView())
	}

	lateinit var header: View
	private fun getHeaderView(): View {
		// Each call inflates a new header and overwrites the field, so header refers to the newest
		// adapter's header.
		header = layoutInflater.inflate(R.layout.hero_title_header, null)
		return header
	}

	private fun setRefresh() {
		refreshLayout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				// Pull-to-refresh restarts at page 1. Load more uses whatever page the last
				// response left in pageNum.
				pageNum = 1
				setHitData("refresh")
			}

			override fun onLoadMore(refreshLayout: RefreshLayout) {
				setHitData("loadMore")
			}
		})
	}

	private var mShareListener: UMShareListener? = null
	private var mShareAction: ShareAction? = null

	/**
	 * The type is passed through the presenter and returned in set_hit_details, where it chooses
	 * between append and replace.
	 */
	private fun setHitData(type: String) {
		val map: MutableMap<String, String> = linkedMapOf<String, String>()
		map["pageSize"] = "10"
		map["pageNum"] = pageNum.toString()
		mPresenter?.get_hit_details(map, type, refreshLayout)
	}

	/**
	 * Created when the activity is constructed, so its runnables run on that thread's looper and
	 * may touch views.
	 */
	val handler = Handler()
	private var hit_id = ""
	private fun setAnima() {
		val animation = AnimationUtils.loadAnimation(this, R.anim.smooth_scale)
		inviteFriend.startAnimation(animation)
	}

	private fun initTextStyle(hitNum: String) {
		val builder: SpannableStringBuilder
		var length: Int
		val builderSpan: AbsoluteSizeSpan

		val styleSpan: StyleSpan

		//style
		var hitNum = hitNum
		// Counts above 1000 are shortened to thousands. For example, "2500" is divided by 1000,
		// formatted by getTranslatToOne and followed by "k". Exactly 1000 or a non-numeric value
		// is shown unchanged.
		if ((hitNum.toDoubleOrNull() ?: 0.0) > 1000) {
			hitNum = StringBuilder().append(getTranslatToOne(Arith.div(hitNum.toDoubleOrNull() ?: 0.0, 1000.0).toString())).append("k").toString()
		}
		builder = SpannableStringBuilder(hitNum)
		length = builder.length
		styleSpan = StyleSpan(Typeface.BOLD)
		builder.setSpan(styleSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		// The number is drawn bold at 24dp, converted to pixels, before the fixed suffix is
		// appended.
		builderSpan = AbsoluteSizeSpan(dp2px(24F))
		builder.setSpan(builderSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		heroPeople.text = SpannableStringBuilder(builder).append("人正在打榜创业")
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState);
		initView()
	}

	private fun changeActionBarColor() {
		toolbar.setNavigationOnClickListener { finish() }
		setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
	}

	override fun onBackPressed() {
		// A back press first leaves full-screen video if it is active, and closes the activity
		// only when it is not.
		if (GSYVideoManager.backFromWindowFull(this)) {
			return
		}
		super.onBackPressed()
	}
	/**
	 * Opens the share board for five platforms. A new listener captures the hit_id current at open
	 * time. The link and texts are built when a platform is picked, so they use the name, phone
	 * and rate stored at that moment. "playList" shares the base link. "vote" builds the link from
	 * name and share_phone, but shows the masked phone in the description. Any other type shares
	 * the base link with no title or description.
	 */
	fun setShareDialog(type: String, headImg: Int) {
		mShareListener = CustomShareListener(hit_id,mPresenter)
		mShareAction = ShareAction(this)
			.setDisplayList(WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA)
			.setShareboardclickCallback { _: SnsPlatform?, share_media: SHARE_MEDIA ->
				var web= UMWeb(ShareContent.udaren_url)
				if (type == "playList") {
					web.setTitle(ShareContent.share_no_hit_title) //标题
					web.setDescription(String.format(ShareContent.share_no_hit_content, commissionRate + "%")) //描述
				} else if (type == "vote") {
					web =
						UMWeb(String.format(ShareContent.udaren_vote_url, name, share_phone))
					web.setTitle(ShareContent.share_have_hit_title) //标题
					web.setDescription(String.format(ShareContent.share_have_hit_content, name, share_hide_phone)) //描述
				}
				// The thumbnail is the drawable resource passed in, not a remote image.
				web.setThumb(UMImage(this, headImg))
				ShareAction(this@HeroListActivity)
					.withMedia(web)
					.setPlatform(share_media)
					.setCallback(mShareListener)
					.share()
			}
		mShareAction?.open()
	}

	override fun onResume() {
		videoView.currentPlayer.onVideoResume(false)
		super.onResume()
		MobclickAgent.onResume(this)
		// The page name passed to MobclickAgent.onPageStart must match the one passed to onPageEnd
		// in onPause, so the analytics can pair the two calls.
		MobclickAgent.onPageStart("创业达人榜")
	}

	override fun onPause() {
		super.onPause()
		videoView.currentPlayer.onVideoPause()
		videoView.setBackgroundColor(resources.getColor(R.color.background))
		MobclickAgent.onPause(this)
		MobclickAgent.onPageEnd("创业达人榜")
	}

	//回调
	private class CustomShareListener(var hitId:String,var mPresenter: HeroListPresenter?) :
		UMShareListener {
		override fun onStart(share_media: SHARE_MEDIA) {}
		/**
		 * Only a share that completes reports to the presenter, which posts {"hitId": …} to
		 * increase_share_num. Errors and cancels only show a toast.
		 */
		override fun onResult(share_media: SHARE_MEDIA) {
			val map: MutableMap<String, Any?> = linkedMapOf<String, Any?>()
			map["hitId"] = hitId
			val json = Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
			mPresenter?.increase_share_num(json)
			//设置增加热度
		}

		override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
			showToast("分享失败")
		}

		override fun onCancel(share_media: SHARE_MEDIA) {
			showToast("分享取消")
		}

	}


}
