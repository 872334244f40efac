/*
 * Shows the signed-in user's profile page: the avatar, name, masked phone number, signature,
 * counters, gender, age, constellation, region, and a two-tab pager of the user's works and liked
 * videos. When the fragment becomes visible or resumes, setAllData sends five presenter requests.
 * The presenter answers through the MineFragmentContact.View callbacks (setAccount,
 * set_all_no_read_num, set_collection_num, set_account_config_list), which write into the inflated
 * views. initView runs from onActivityCreated, after the view exists. It sets isInits, which
 * setUserVisibleHint checks before loading, and it creates the two child fragments that onResume
 * and setUserVisibleHint switch on and off. The fragment also listens for ListenerManager messages
 * and for a local "refreshMineReceive" broadcast.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.maskMobile
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.MineFragmentContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.MineFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.ChangeCoverActivity
import com.j176163009.gkv.mvp.view.activity.CollectActivity
import com.j176163009.gkv.mvp.view.activity.FansAndFocusActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.MessageListActivity
import com.j176163009.gkv.mvp.view.activity.MyPromoteActivity
import com.j176163009.gkv.mvp.view.activity.OrderActivity
import com.j176163009.gkv.mvp.view.activity.PersonalInfoActivity
import com.j176163009.gkv.mvp.view.activity.RaidersActivity
import com.j176163009.gkv.mvp.view.activity.SettingActivity
import com.j176163009.gkv.mvp.view.activity.ShopCartActivity
import com.j176163009.gkv.mvp.view.activity.UserSignatureActivity
import com.j176163009.gkv.mvp.view.activity.VerificationCodePhoneActivity
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.BadgeCountUtils
import com.j176163009.gkv.mvp.view.widget.ConstellationUtil
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageView
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.lzy.imagepicker.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity
import kotlinx.android.synthetic.main.activity_main.navigationBar

class MineFragment : BaseFragment<MineFragmentPresenter>(), MineFragmentContact.View, IListener {
    /**
     * Tab titles in pager order: index 0 is works (HomePageVideoFragment) and index 1 is likes
     * (HomeLikeVideoFragment). setAccount rewrites the text at these same indices with counts.
     */
    private var mTitles = arrayOf("作品", "喜欢")
    private var homeFragment: HomePageVideoFragment? = null
    private var likeFragment: HomeLikeVideoFragment? = null
    /**
     * True from initView until onDestroyView, so setUserVisibleHint only starts loading while a
     * view exists for requireView() to return. requireView() throws an IllegalStateException when
     * there is no view.
     */
    private var isInits = false
    /**
     * The last list returned by the image picker. changeCover hands it back to ImageGridActivity
     * as EXTRAS_IMAGES.
     */
    private var images: ArrayList<ImageItem>? = null
    /**
     * Kept so onDestroy can unregister the same instance that registerBoradCast registered on the
     * activity.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Filled by setAccount. The myPromote click lambda reads the field at tap time, so it always
     * sends the latest code, not the one present when the listener was attached.
     */
    private var inviteCode: String = ""
    /**
     * Holds the real signature, or "" when there is none, so UserSignatureActivity never receives
     * the placeholder prompt shown in userIntroduce.
     */
    private var signature: String = ""
    /**
     * Turns a count into a badge: 0 hides the view, anything above 99 shows "99+", and any other
     * value shows as is. For example, 150 shows "99+" and 7 shows "7".
     */
    private fun setOrderNums(waitComment: Int, waitPayNum: TextView) {
        if (waitComment == 0) {
            waitPayNum.setVisibility(View.GONE)
        } else if (waitComment > 99) {
            waitPayNum.setVisibility(View.VISIBLE)
            waitPayNum.text = "99+"
        } else {
            waitPayNum.setVisibility(View.VISIBLE)
            waitPayNum.text = waitComment.toString()
        }
    }

    override fun notifyAllActivity(msg: String?) {
        // Only the "loginOut" message is handled; any other message is ignored. The cast requires
        // the host activity to be MainActivity, and it switches that activity's navigationBar back
        // to tab 0.
        if (msg == "loginOut") {
            val mainActivity = activity as MainActivity
            mainActivity.navigationBar.selectTab(0)

        }
    }

    /**
     * Only three type keys are acted on, and unknown types are skipped. RAIDERS loads `val` as the
     * raidrsPic image. INVITE_SHARE_PIC and RAIDERS_DETAIL_PIC attach click handlers that carry
     * `val` as "pic". Until this list arrives, this code attaches no handlers to myPromote or
     * raidrsPic. A repeated type replaces the earlier listener or image.
     */
    override fun set_account_config_list(data: MutableList<WithdrawalDatas>) {
        for (entity in data) {
            if (entity.type == "RAIDERS") {
                Glide.with(activity!!).load(entity.`val`).centerCrop().into(requireView().findViewById<RoundAngleImageView>(R.id.raidrsPic))
            } else if (entity.type == "INVITE_SHARE_PIC") {
                requireView().findViewById<RelativeLayout>(R.id.myPromote).setOnClickListener {
                    activity!!.startActivity<MyPromoteActivity>("inviteCode" to inviteCode, "pic" to entity.`val`)
                }
            } else if (entity.type == "RAIDERS_DETAIL_PIC") {
                requireView().findViewById<RoundAngleImageView>(R.id.raidrsPic).setOnClickListener {
                    activity!!.startActivity<RaidersActivity>("pic" to entity.`val`)
                }
            }

        }
    }

    override fun set_collection_num(data: String) {
        // data must be a decimal integer string, because toInt throws NumberFormatException
        // otherwise.
        setOrderNums(data.toInt(), requireView().findViewById(R.id.collectNum))
    }

    override fun set_all_no_read_num(data: String) {
        setNum(data)
    }

    /**
     * Passes the unread total to BadgeCountUtils, then shows or hides the message row together
     * with messageNum. The zero check is a string compare, so only exactly "0" hides them. Values
     * over 99 show "99+"; for example "120" shows "99+" and "5" shows "5".
     */
    private fun setNum(data: String) {
        BadgeCountUtils.setBadgeCount(activity, data.toInt())
        if (data == "0") {
            setVisibility(View.GONE, requireView().findViewById<RelativeLayout>(R.id.message), requireView().findViewById<TextView>(R.id.messageNum))
        } else {
            if (data.toInt() > 99) {
                setVisibility(View.VISIBLE, requireView().findViewById<RelativeLayout>(R.id.message), requireView().findViewById(R.id.messageNum))
                requireView().findViewById<TextView>(R.id.messageNum).text = "99+"
            } else {
                setVisibility(View.VISIBLE, requireView().findViewById<RelativeLayout>(R.id.message), requireView().findViewById(R.id.messageNum))
                requireView().findViewById<TextView>(R.id.messageNum).text = data
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setAccount(data: UserInfo) {
        // Skips the whole update when the host activity is finishing, so no Glide load or view
        // write starts while it closes.
        if (activity!!.isFinishing)
            return
        // A headUrl without "http" (for example "") falls back to the local mine_default drawable.
        // Both branches crop the avatar to a circle.
        if (!data.headUrl.contains("http")) {
            Glide.with(activity!!).load(resources.getDrawable(R.drawable.mine_default)).apply(RequestOptions.bitmapTransform(CircleCrop())).into(requireView().findViewById<QMUIRadiusImageView>(R.id.ivHead))
        } else {
            Glide.with(activity!!).load(data.headUrl).apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(requireView().findViewById<QMUIRadiusImageView>(R.id.ivHead))
        }
        requireView().findViewById<TextView>(R.id.nickName).text = data.userName
        inviteCode = data.inviteCode
        // Besides the field, the code stores the code under the key "inviteCode" through
        // saveValue.
        activity!!.saveValue("inviteCode", inviteCode)
        // mine_denfaut_bg is shown while the cover loads.
        Glide.with(activity!!).load(data.background).placeholder(R.drawable.mine_denfaut_bg).into(requireView().findViewById<ImageView>(R.id.bgImage))
        // The toolbar title repeats the name; initListener fades it in as the app bar collapses.
        requireView().findViewById<TextView>(R.id.toolbar_title).text = data.userName
        // Masks digits 3..6 of the mobile number, e.g. "13812345678" -> "138****5678"; a value
        // shorter than 7 chars keeps only its first three, and a null one shows as empty text.
        requireView().findViewById<TextView>(R.id.mobile).text = data.mobile?.maskMobile() ?: ""
        // An empty or null signature shows a prompt, but the signature field stays "" so the edit
        // screen opens blank.
        if (TextUtils.isEmpty(data.signature)) {
            requireView().findViewById<TextView>(R.id.userIntroduce).text = "填写个人介绍更容易获得关注，快去填写吧~"
            signature = ""
        } else {
            requireView().findViewById<TextView>(R.id.userIntroduce).text = data.signature
            signature = data.signature
        }
        // The counters arrive as strings; a null counter shows "0".
        requireView().findViewById<TextView>(R.id.fansNum).text = data.fansNum ?: "0"
        requireView().findViewById<TextView>(R.id.followNum).text = data.followNum ?: "0"
        requireView().findViewById<TextView>(R.id.likeNum).text = data.likeNum ?: "0"
        // Tab labels combine the title with a count, for example releaseNum "12" gives "作品 12". A
        // null count gives "作品 0".
        if (data.releaseNum == null) {
            requireView().findViewById<QMUITabSegment>(R.id.tablayout).updateTabText(0, "作品 0")
        } else {
            requireView().findViewById<QMUITabSegment>(R.id.tablayout).updateTabText(0, "作品 ${data.releaseNum}")
        }

        if (data.myVideoLikeNum == null) {
            requireView().findViewById<QMUITabSegment>(R.id.tablayout).updateTabText(1, "喜欢 0")
        } else {
            requireView().findViewById<QMUITabSegment>(R.id.tablayout).updateTabText(1, "喜欢 ${data.myVideoLikeNum ?: "0"}")
        }

        // orderNum and shopGoodsNum are parsed with toInt. When either is null its badge is left
        // as it was.
        if (data.orderNum != null) {
            setOrderNums(data.orderNum.toInt(), requireView().findViewById(R.id.orderNum))
        }
        if (data.shopGoodsNum != null) {
            setOrderNums(data.shopGoodsNum.toInt(), requireView().findViewById(R.id.shopGoodsNum))
        }

        // setGender returns the label and also sets the gender icon and visibility as a side
        // effect.
        requireView().findViewById<TextView>(R.id.gender).text = setGender(data.gender ?: "")
        if (data.age != null) {

            // The age gets the suffix 岁, so "25" shows "25岁". A null age hides the view.
            requireView().findViewById<TextView>(R.id.age).text = data.age + "岁"
            requireView().findViewById<TextView>(R.id.age).visibility = View.VISIBLE

        } else {
            requireView().findViewById<TextView>(R.id.age).visibility = View.GONE

        }
        // setConstellation also shows or hides the constellation view before returning the text.
        requireView().findViewById<TextView>(R.id.constellation).text =
                setConstellation(data.birthday ?: "")
        setArea(data.region ?: "")

    }

    /**
     * A non-empty region is shown with no icon. An empty or null region shows the pink_add icon
     * and the prompt 添加地区标签.
     */
    private fun setArea(region: String?) {
        if (region != null && region != "") {
            requireView().findViewById<TextView>(R.id.area).text = region
            setLeftDrawable(requireView().findViewById(R.id.area), null)
        } else {
            setLeftDrawable(requireView().findViewById<TextView>(R.id.area), activity!!.resources.getDrawable(R.drawable.pink_add))
            requireView().findViewById<TextView>(R.id.area).text = "添加地区标签"
        }
    }

    /**
     * setCompoundDrawables draws nothing sensible without bounds, so a non-null drawable first
     * gets bounds from its minimum width and height. Passing null clears all four sides.
     */
    private fun setLeftDrawable(textView: TextView, drawable: Drawable?) {
        if (drawable == null) {
            textView.setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
            )
        } else {
            drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
            )
            /**
             * compoundDrawables[]数组中 对应的四个方向的参数
             * left -> 0
             * top -> 1
             * right -> 2
             * bottom -> 3
             */
            textView.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
            )
        }
    }

    /**
     * Splits the birthday on "-" and needs at least three parts. For example, "1995-08-23" gives
     * ["1995","08","23"], so month 8 and day 23 go to ConstellationUtil. An empty string splits
     * into [""] of size 1, which hides the view and returns "". Non-numeric month or day parts
     * make toInt throw.
     */
    private fun setConstellation(birthday: String?): String {
        if (birthday != null) {
            val ds: List<String> = birthday.split("-")
            return if (ds.size > 2) {
                requireView().findViewById<TextView>(R.id.constellation).visibility = View.VISIBLE

                ConstellationUtil.getConstellation(ds[1].toInt(), ds[2].toInt())
            } else {
                requireView().findViewById<TextView>(R.id.constellation).visibility = View.GONE
                ""
            }
        }
        requireView().findViewById<TextView>(R.id.constellation).visibility = View.GONE
        return ""
    }

    /**
     * Code "1" gets the boy icon and 男, and "2" gets the girl icon and 女. Any other value,
     * including "", hides the view and returns 未知, so that text is set but not seen.
     */
    private fun setGender(sex: String): String {
        when (sex) {
            "1" -> {
                setLeftDrawable(requireView().findViewById(R.id.gender), activity!!.resources.getDrawable(R.drawable.boy))
                requireView().findViewById<TextView>(R.id.gender).visibility = View.VISIBLE

                return "男"
            }
            "2" -> {
                setLeftDrawable(requireView().findViewById(R.id.gender), activity!!.resources.getDrawable(R.drawable.girl))
                requireView().findViewById<TextView>(R.id.gender).visibility = View.VISIBLE
                return "女"
            }
            else -> {
                requireView().findViewById<TextView>(R.id.gender).visibility = View.GONE

                return "未知"
            }
        }

    }

    override fun set_promotion_num(data: String) {
    }


    override fun initPresenter(): MineFragmentPresenter {
        // The presenter is given this fragment as its view, so its results come back through the
        // callbacks above.
        return MineFragmentPresenter(this)
    }

    override fun initView() {
        // Registration happens here rather than in onCreate, so it is tied to the first view
        // setup. onDestroy undoes both the receiver and the ListenerManager entry.
        registerBoradCast()
        isInits = true
        ListenerManager.getInstance().registerListtener(this)
        setClick()
        // While nickName still reads 账户昵称, a tap on the avatar opens
        // VerificationCodePhoneActivity. Once setAccount has written a user name, the tap opens
        // PersonalInfoActivity.
        requireView().findViewById<QMUIRadiusImageView>(R.id.ivHead).setOnClickListener {
            if (requireView().findViewById<TextView>(R.id.nickName).text.toString() == "账户昵称") {
                activity!!.startActivity<VerificationCodePhoneActivity>()
            } else {
                activity!!.startActivity<PersonalInfoActivity>()
            }
        }
        setTab()
        initListener()
    }

    private fun initListener() {
        // Fades the toolbar background and title in with the collapse amount. For example, with
        // totalScrollRange 400 and verticalOffset -100, scroll is 100 and alpha is 255*0.25 =
        // 63.75, which truncates to 63. At full collapse alpha reaches 255, giving an opaque white
        // bar with a #2C3240 title.
        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scroll = Math.abs(verticalOffset)
            val alpha: Int = (255 * (scroll.toFloat() / appBarLayout.totalScrollRange)).toInt()
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
            requireView().findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.argb(alpha, 44, 50, 64))
        })
        // All tab callbacks are empty; switching pages is handled by setupWithViewPager in setTab.
        requireView().findViewById<QMUITabSegment>(R.id.tablayout).addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            /**
             * 当 tab 重复选中时触发
             * @param index
             */
            override fun onTabReselected(index: Int) {}

            /**
             * 当 tab 被选中时触发
             * @param index 选中的 tab 下标
             */
            override fun onTabSelected(index: Int) {}

            /**
             * 当 tab 未被选中时触发
             * @param index 未选中的 tab 下标
             */
            override fun onTabUnselected(index: Int) {}
            override fun onDoubleTap(index: Int) {}
        })
    }

    /**
     * Builds the pager once per view. The two child fragments use the stored "userId" and live in
     * childFragmentManager, so they follow this fragment's lifecycle. The tab titles are bolded
     * with a StyleSpan over their full length.
     */
    private fun setTab() {
        val fragments = ArrayList<Fragment>()
        // Kept as fields so setUserVisibleHint and onResume can call setVisib on them later.
        homeFragment = HomePageVideoFragment(getString("userId"), true)
        likeFragment = HomeLikeVideoFragment(getString("userId"))
        fragments.add(homeFragment!!)
        fragments.add(likeFragment!!)

        val adapter = MyViewPagerAdapter(childFragmentManager, fragments)
        val mViewPager = requireView().findViewById<QMUIViewPager>(R.id.mViewPager)
        mViewPager.adapter = adapter
        for (mTitle in mTitles) {
            val builder = SpannableString(mTitle)
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, SPAN_INCLUSIVE_EXCLUSIVE)
            val tab = QMUITabSegment.Tab(
                    builder
            )
            tab.text = builder
            tab.setTextSize(AppUtil.sp2px(14f).toInt())
            // The first color is the normal text color and the second is the color of the selected
            // tab.
            tab.setTextColor(Color.parseColor("#2C3240"), Color.parseColor("#FF34A0"))
            requireView().findViewById<QMUITabSegment>(R.id.tablayout).addTab(tab)
        }
        val indicator = ContextCompat.getDrawable(activity!!, R.drawable.indicator)
        requireView().findViewById<QMUITabSegment>(R.id.tablayout).setIndicatorDrawable(indicator)
        requireView().findViewById<QMUITabSegment>(R.id.tablayout).setHasIndicator(true)
        requireView().findViewById<QMUITabSegment>(R.id.tablayout).setIndicatorPosition(false) // 底部
        requireView().findViewById<QMUITabSegment>(R.id.tablayout).setIndicatorWidthAdjustContent(true)

        requireView().findViewById<QMUITabSegment>(R.id.tablayout).setupWithViewPager(requireView().findViewById<QMUIViewPager>(R.id.mViewPager), false)
        requireView().findViewById<QMUITabSegment>(R.id.tablayout).notifyDataChanged()
        // Starts the pager on the works tab.
        requireView().findViewById<QMUITabSegment>(R.id.tablayout).selectTab(0, true, true)

    }

    /**
     * 获取推广数量
     */
    private fun promotion_num() {
        // Sends an empty map; the response goes to set_promotion_num.
        val map = mutableMapOf<String, String>()
        mPresenter?.promotion_num(map)
    }


    /**
     * 获取账户配置列表
     */
    private fun get_account_config_list() {
        val map = mutableMapOf<String, String>()
        mPresenter?.get_account_config_list(map)
    }

    /**
     * 获取全部未读数量
     */
    private fun get_all_no_read_num() {
        val map = mutableMapOf<String, String>()

        mPresenter?.get_all_no_read_num(map)
    }

    /**
     * 获取收藏数量
     */
    private fun my_collection_num() {
        // Unlike the other requests, this one sends a JSON body. Gson turns the empty map into
        // "{}", which is sent as application/json.
        val map = mutableMapOf<String, String>()
        var requestBody: RequestBody? = null
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val json = Gson().toJson(map)
        requestBody = RequestBody.create(JSON, json)
        mPresenter?.my_collection_num(requestBody)
    }

    private fun getUserInfo() {
        val map = mutableMapOf<String, String>()

        // The response arrives in setAccount.
        mPresenter?.getAccount(map)
    }

    private fun setClick() {
        requireView().findViewById<LinearLayout>(R.id.setting).setOnClickListener {
            activity!!.startActivity<SettingActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.fans).setOnClickListener {
            // The fans list opens with type 1 and the follow list with type 0; both pass the
            // stored userId as "uid".
            activity!!.startActivity<FansAndFocusActivity>("type" to 1, "uid" to getString("userId"))
        }
        requireView().findViewById<LinearLayout>(R.id.focusOn).setOnClickListener {
            activity!!.startActivity<FansAndFocusActivity>("type" to 0, "uid" to getString("userId"))
        }
        requireView().findViewById<RelativeLayout>(R.id.myCollect).setOnClickListener {
            activity!!.startActivity<CollectActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.shopCart).setOnClickListener {
            activity!!.startActivity<ShopCartActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.allOrder).setOnClickListener {
            activity!!.startActivity<OrderActivity>("type" to 0)
        }
        requireView().findViewById<RelativeLayout>(R.id.message).setOnClickListener {
            activity!!.startActivity<MessageListActivity>()
        }
        requireView().findViewById<TextView>(R.id.userIntroduce).setOnClickListener {
            activity!!.startActivity<UserSignatureActivity>("signature" to signature)
        }
        requireView().findViewById<TextView>(R.id.change_cover).setOnClickListener {
            changeCover()
        }

    }

    private fun changeCover() {
        // ImagePicker is a shared singleton, so these settings stay on it for any later user.
        // Single-select mode is needed for isCrop to take effect. The crop frame and output are
        // both 1080x800.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(GlideImageLoader())   //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isCrop = true        //允许裁剪（单选才有效）
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        imagePicker.isMultiMode = false
        imagePicker.style =   CropImageView.Style.RECTANGLE  //裁剪框的形状

        imagePicker.focusWidth = 1080
        imagePicker.focusHeight = 800
        imagePicker.outPutX = 1080
        imagePicker.outPutY = 800
        val intent = Intent(activity, ImageGridActivity::class.java)
        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images)
        // Request code 100 is the one onActivityResult checks before opening ChangeCoverActivity.
        startActivityForResult(intent, 100)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_mine, container, false)
        // Hands the status-bar placeholder view to StatusBarUtils before the layout is returned.
        StatusBarUtils.setStatusViewAttr(inflate.findViewById(R.id.view_status_bar), activity)
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView needs requireView(), which onCreateView has made available by this point.
        initView()
    }

    /**
     * Issues the five requests together. Each result is handled independently by its own callback,
     * in whatever order the presenter returns them.
     */
    private fun setAllData() {
        getUserInfo()
        get_all_no_read_num()
        my_collection_num()
        promotion_num()
        get_account_config_list()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops setUserVisibleHint from starting loads while this fragment has no view.
        this.isInits = false
    }

    /**
     * Drops this fragment from ListenerManager so it gets no more notifyAllActivity calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
        // The receiver was registered on the activity, so it is unregistered from that same
        // activity, and only while the activity is present and not finishing.
        if (activity != null && !activity!!.isFinishing)
            activity!!.unregisterReceiver(receiver)
    }

    /**
     * When shown after initView, refreshes all data and tells both child fragments they are
     * visible. In every other case, including before initView, the children that exist are told
     * they are hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isInits && isVisibleToUser) {
            setAllData()
            if (homeFragment != null)
                homeFragment!!.setVisib(true)
            if (likeFragment != null)
                likeFragment!!.setVisib(true)
        } else {
            if (homeFragment != null)
                homeFragment!!.setVisib(false)
            if (likeFragment != null)
                likeFragment!!.setVisib(false)
        }
    }

    override fun onResume() {
        super.onResume()

        // The !! calls depend on setTab having created both children: initView runs in
        // onActivityCreated, which comes before onResume.
        if (userVisibleHint) {
            setAllData()
            homeFragment!!.setVisib(true)
            likeFragment!!.setVisib(true)
        } else {
            homeFragment!!.setVisib(false)
            likeFragment!!.setVisib(false)
        }
    }

    override fun setListFail(errOrEmp: String) {

    }

    /**
     * 广播接收器
     */
    inner class MsgReceiver : BroadcastReceiver() {
        /**
         * Any "refreshMineReceive" broadcast opens OrderActivity with type 3; the intent's
         * contents are not read.
         */
        override fun onReceive(context: Context, intent: Intent) {
            activity!!.startActivity<OrderActivity>("type" to 3)
        }
    }

    private fun registerBoradCast() {
        receiver = MsgReceiver()
        val intentFilter = IntentFilter("refreshMineReceive")
        // From API 33 the flag overload exists, and RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this action. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity!!.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity!!.registerReceiver(receiver, intentFilter)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results for request 100 are handled. In single-select mode the first item is
        // the picked image, and its path is sent to ChangeCoverActivity as "coverImage".
        if (resultCode === ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode === 100) {
                images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>

                if (requestCode === 100) {
                    activity!!.startActivity<ChangeCoverActivity>("coverImage" to images!![0].path)
                }
            }
        }

    }
}
