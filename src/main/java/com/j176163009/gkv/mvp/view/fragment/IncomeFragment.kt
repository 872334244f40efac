/*
 * Runs the token income screen: header balances, a price line chart with week, month and year
 * ranges, a paged list of exchange goods shown both as a horizontal strip and as a vertical
 * load-more list, and unread-message badges. onActivityCreated wires views, adapters and click
 * handlers once. initAllData does the loading and runs from onResume when the fragment is visible,
 * and from setUserVisibleHint once the view exists. Each loader builds a LinkedHashMap of
 * parameters and calls a presenter method, and the presenter answers through the
 * IncomeFragmentContact.View callbacks, which write into views found with requireView(). The
 * callbacks share pageNum for paging, index and incomeBeanList for the chart marker, timeType for
 * the chosen range, and merchantToken and tokenAmount for the withdrawal screen.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.appbar.AppBarLayout
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.contact.IncomeFragmentContact
import com.j176163009.gkv.mvp.model.entity.ExchangeList
import com.j176163009.gkv.mvp.model.entity.MerchantInformation
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.NoticeData
import com.j176163009.gkv.mvp.model.entity.RewardListData
import com.j176163009.gkv.mvp.model.entity.TokenPrice
import com.j176163009.gkv.mvp.model.entity.TokenPriceData
import com.j176163009.gkv.mvp.model.entity.WhatIsDXTData
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.j176163009.gkv.mvp.presenter.IncomeFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.DXTIncomeDetailActivity
import com.j176163009.gkv.mvp.view.activity.FrozenRecordActivity
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.IncomeWithDrawActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.MessageListActivity
import com.j176163009.gkv.mvp.view.activity.MyPromoteActivity
import com.j176163009.gkv.mvp.view.activity.MyReceiveMoneyCodeActivity
import com.j176163009.gkv.mvp.view.activity.RaidersActivity
import com.j176163009.gkv.mvp.view.activity.ReturnsDetailActivity
import com.j176163009.gkv.mvp.view.activity.TransferMoneyActivity
import com.j176163009.gkv.mvp.view.activity.WithDrawDetailActivity
import com.j176163009.gkv.mvp.view.adapter.DXTGoodsAdapter
import com.j176163009.gkv.mvp.view.adapter.RewardAdapter
import com.j176163009.gkv.mvp.view.adapter.WhatIsDXTAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.BadgeCountUtils
import com.j176163009.gkv.mvp.view.widget.GoodsScrollView
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.dialog.ConsumeDialog
import com.j176163009.gkv.mvp.view.widget.dialog.DXTPayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.DXTPlatFormDialog
import com.j176163009.gkv.mvp.view.widget.dialog.IncomeDialog
import com.j176163009.gkv.mvp.view.widget.linechart.LineChartManager
import com.j176163009.gkv.mvp.view.widget.linechart.LocalJsonAnalyzeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.support.v4.startActivity

import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.activity_main.navigationBar

class IncomeFragment : BaseFragment<IncomeFragmentPresenter>(), IncomeFragmentContact.View, OnChartValueSelectedListener, ConsumeDialog.OnDXTPayListener, DXTPayDialog.OnDXTPayListener1 {
    /**
     * Fades the toolbar from transparent to opaque purple as the app bar collapses. For example,
     * an offset of -100 with a totalScrollRange of 400 gives 0.25, and 0.25 * 255 = 63.75
     * truncates to an alpha of 63.
     */
    private val onOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
            //滑动的距离 verticalOffset <0。  列子 -100
            val totalScrollRange = layout!!.totalScrollRange
            //滑动到结束位置的距离 列子400
            val currentPercentage = Math.abs(i).toFloat() / totalScrollRange.toFloat()
            //滑动的百分比

            val alpha = (currentPercentage * 255).toInt()
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.argb(alpha, 163, 62, 255))
        }
    }
    /**
     * Created in initLineChart. set_find_by_token_price_list and onValueSelected dereference it
     * with !!.
     */
    private var lineChartManager1: LineChartManager? = null
    /**
     * The last non-empty price list received, kept so onValueSelected can move the star marker
     * between its points.
     */
    private var incomeBeanList: List<TokenPrice>? = null
    /**
     * Position in incomeBeanList of the point that carries the marker. It is reset to the last
     * point each time a new list arrives.
     */
    private var index = 0
    private var adapter: WhatIsDXTAdapter? = null
    private var dxtGoodsAdapter: DXTGoodsAdapter? = null
    /**
     * True only while the view hierarchy exists, so visibility changes can tell whether
     * requireView() calls would succeed.
     */
    private var isInits: Boolean = false
    /**
     * Y position of the exchange list, recorded on scroll and used by grid item 2 to jump down to
     * it.
     */
    internal var scrollViewH: Int = 0
    private var rewardAdapter: RewardAdapter? = null
    /**
     * Next page to request. initAllData resets it to 1, and it advances after a refresh and after
     * a non-empty load-more page.
     */
    private var pageNum = 1
    /**
     * Formatted merchant token amount, starting as "0" until set_merchant_information runs. It is
     * passed to WithDrawDetailActivity.
     */
    private var merchantToken = "0"
    /**
     * Current chart range, sent as the "type" parameter, so a full reload keeps the range the user
     * picked.
     */
    private var timeType: String = "week"
    private var canUseMoney: String = ""
    /**
     * Raw available token amount from set_my_income, passed to WithDrawDetailActivity next to
     * merchantToken.
     */
    private var tokenAmount: String = ""

    /**
     * Puts the unread count of the first DXT_CHANGE notice on navigation tab 2, with a missing
     * noReadNum counted as 0. The loop stops at the first match, so later entries of the same
     * category are ignored, and with no match the badge is left as it was.
     */
    override fun set_notify_list(data: MutableList<NoticeData>) {
        for (i in data) {
            if (i.category == "DXT_CHANGE") {
                (activity as MainActivity).navigationBar.setMsgPointCount(2, Integer.parseInt(i.noReadNum ?: "0"))
                break
            }
        }
    }

    /**
     * A null token is formatted as "0". The result is stored for the withdrawal screen and also
     * shown on screen.
     */
    override fun set_merchant_information(data: MerchantInformation) {
        merchantToken = getTranslatToNumber(data.token ?: "0")
        requireView().findViewById<TextView>(R.id.saleDxtNum).text = merchantToken
    }

    /**
     * Called back from DXTPayDialog, which grid item 1 opens. It switches the main navigation to
     * tab 0 only when the host is MainActivity.
     */
    override fun onDXTPayClick1() {
        if (activity is MainActivity) {
            (activity as MainActivity).navigationBar.selectTab(0)
        }
    }

    /**
     * Only entries whose type equals the requested type launch anything. For example, the invite
     * button asks for "INVITE_SHARE_PIC", and a matching entry opens MyPromoteActivity with the
     * stored inviteCode and that entry's val. If several entries match, each one starts an
     * activity.
     */
    override fun set_account_config_list(data: MutableList<WithdrawalDatas>, type: String) {
        for (dataBean in data) {
            if (dataBean.type == "INVITE_SHARE_PIC" && type == dataBean.type) {
                startActivity<MyPromoteActivity>("inviteCode" to getString("inviteCode"), "pic" to dataBean.`val`)
            } else if (dataBean.type == "RAIDERS_DETAIL_PIC" && type == dataBean.type) {
                startActivity<RaidersActivity>("pic" to dataBean.`val`)
            }
        }
    }

    /**
     * Called back from ConsumeDialog. It broadcasts refreshMineReceive before switching to tab 4,
     * so that the target screen gets the broadcast as the tab changes.
     */
    override fun onDXTPayClick() {
        if (activity is MainActivity) {
            sendBroadcastMine("refreshMineReceive")
            (activity as MainActivity).navigationBar.selectTab(4)
        }
    }

    /**
     * Receives the total unread count for the badges.
     */
    override fun set_all_no_read_num(data: String) {
        setNum(data)
    }

    /**
     * Updates the launcher badge and the in-app counter. "0" hides the counter, and values above
     * 99 are capped: "150" shows "99+", while "7" shows "7".
     */
    private fun setNum(sum: String) {
        BadgeCountUtils.setBadgeCount(activity, Integer.parseInt(sum))
        if (sum == "0") {
            requireView().findViewById<TextView>(R.id.messageNum).visibility = View.GONE
        } else {
            if (Integer.parseInt(sum) > 99) {
                requireView().findViewById<TextView>(R.id.messageNum).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.messageNum).setText("99+")
            } else {
                requireView().findViewById<TextView>(R.id.messageNum).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.messageNum).setText(sum)
            }

        }
    }

    /**
     * Handles replies for both refresh and load-more. It returns early when the view or the
     * refresh layout is gone, which happens when a reply arrives after onDestroyView.
     */
    override fun setRewardLists(data: RewardListData, type: String) {
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        // For "loadMore", an empty page ends paging with the no-more-data state and leaves pageNum
        // alone. Any other type, such as the "" sent by initAllData, counts as a first page.
        if (type == "loadMore") {
            if (data.exchangeList.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                // Example: after a reset to 1, the first page's reply moves pageNum to 2, so the
                // next load-more asks for page 2, and a non-empty reply moves it to 3.
                pageNum++
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Appends this page to the vertical list.
                rewardAdapter!!.addData(data.exchangeList)
                rewardAdapter!!.notifyDataSetChanged()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            pageNum++
            rewardAdapter!!.replaceData(data.exchangeList)
            // The horizontal strip only ever holds the first page, because load-more pages go to
            // rewardAdapter alone.
            dxtGoodsAdapter!!.replaceData(data.exchangeList)
        }
    }

    /**
     * The total line passes frozen and available amounts through Arith.add and the result through
     * Arith.mul with tokenPrice. The frozen and available money lines each pass one amount through
     * Arith.mul with the same price.
     */
    override fun set_my_income(data: MyDXTIncomeData) {
        tokenAmount = data.tokenAmount.toString()
        val showNUm = Arith.mul(Arith.add(data.tokenFreezeAmount, data.tokenAmount), data.tokenPrice)
        val dxtFreezeMoney = Arith.mul(data.tokenFreezeAmount, data.tokenPrice)
        canUseMoney = (getTranslatToMoney(Arith.mul(data.tokenAmount, data.tokenPrice).toString()))
        // The token counts are formatted with getTranslatToNumber and the money values with
        // getTranslatToMoney.
        requireView().findViewById<TextView>(R.id.total_dxt_num).text = getTranslatToNumber(Arith.add(data.tokenFreezeAmount, data.tokenAmount).toString())
        requireView().findViewById<TextView>(R.id.dxt_can_use_num).text = getTranslatToNumber(data.tokenAmount.toString())
        requireView().findViewById<TextView>(R.id.dxt_freeze_num).text = getTranslatToNumber(data.tokenFreezeAmount.toString())

        requireView().findViewById<TextView>(R.id.dxt_to_money).text = "≈¥" + getTranslatToMoney(showNUm.toString())
        requireView().findViewById<TextView>(R.id.can_use_money).text = "≈¥" + canUseMoney
        requireView().findViewById<TextView>(R.id.free_money).text = "≈¥" + getTranslatToMoney(dxtFreezeMoney.toString())
        requireView().findViewById<TextView>(R.id.todayEarnings).text = getTranslatToMoney(data.todayEarnings.toString())
        requireView().findViewById<TextView>(R.id.todayStoreEarnings).text = getTranslatToMoney(data.todayStoreEarnings.toString())
        requireView().findViewById<TextView>(R.id.cumulativeEarnings).text = getTranslatToMoney(data.cumulativeEarnings.toString())
        requireView().findViewById<TextView>(R.id.balanceEarnings).text = getTranslatToMoney(data.balanceEarnings.toString())

        // Shows today's earnings ranking with emphasis, built by setStyleType.
        setStyleType(data.todayEarningsRanking)
    }

    /**
     * An empty list is ignored, which keeps the previous chart and incomeBeanList.
     */
    override fun set_find_by_token_price_list(data: List<TokenPrice>) {
        if (data.isNotEmpty()) {
            incomeBeanList = data
            // The fill drawable is applied again after each showLineChart call, the same order
            // onValueSelected uses.
            lineChartManager1!!.showLineChart(data, "DXT收益", resources.getColor(R.color.enter_title_bg), activity!!, true)
            val drawable = resources.getDrawable(R.drawable.fade_purple)
            lineChartManager1!!.setChartFillDrawable(drawable)
            // The marker index moves to the newest point. For example, 7 points give index 6, and
            // the label shows that point's price without styling.
            index = data.size - 1
            requireView().findViewById<TextView>(R.id.currentPrice).text = "当前≈￥" + data[index].price
        }
    }

    /**
     * The presenter receives this fragment as its view and calls back the methods above.
     */
    override fun initPresenter(): IncomeFragmentPresenter {
        return IncomeFragmentPresenter(this)
    }

    /**
     * Sends an empty parameter map. The reply arrives in set_all_no_read_num.
     */
    private fun get_all_no_read_num() {
        val map = LinkedHashMap<String, String>().apply {
        }
        mPresenter?.get_all_no_read_num(map)
    }

    /**
     * Called from onActivityCreated, after onCreateView, so setUserVisibleHint may start loading
     * from now on.
     */
    override fun initView() {
        this.isInits = true
    }

    /**
     * Requests the header balances, which arrive in set_my_income.
     */
    private fun initHeaderData() {
        val map = LinkedHashMap<String, String>().apply {
        }
        mPresenter?.my_income(map)
    }

    /**
     * Builds a new LineChartManager around the layout's chart on every initAllData run. It
     * registers this fragment as the selection listener, so taps reach onValueSelected.
     */
    private fun initLineChart() {
        val dataObject = LocalJsonAnalyzeUtil.JsonToObject(activity!!, "line_chart.json", TokenPriceData::class.java)
        lineChartManager1 = LineChartManager(requireView().findViewById<LineChart>(R.id.lineChart))
        val drawable = resources.getDrawable(R.drawable.fade_purple)
        lineChartManager1!!.setChartFillDrawable(drawable)

        requireView().findViewById<LineChart>(R.id.lineChart).setOnChartValueSelectedListener(this)
    }

    /**
     * type is one of "week", "month" or "year", taken from timeType. The reply arrives in
     * set_find_by_token_price_list.
     */
    private fun initData(type: String) {
        val map = LinkedHashMap<String, String>().apply {
            put("type", type)
        }
        mPresenter?.find_by_token_price_list(map)

    }

    /**
     * Moves the star marker. It clears the circle at the old index first, while index still points
     * there, then sets the circle on the tapped point and redraws the whole chart. The entry's x
     * value is used as a list position, so it must match the list index.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        incomeBeanList!![index].circle = null
        val drawable = activity!!.resources.getDrawable(R.drawable.chart_star)
        incomeBeanList!![e!!.x.toInt()].circle = drawable
        lineChartManager1!!.showLineChart(incomeBeanList!!, "DXT收益", resources.getColor(R.color.enter_title_bg), activity!!, true)
        val drawable1 = resources.getDrawable(R.drawable.fade_purple)
        lineChartManager1!!.setChartFillDrawable(drawable1)
        // index is updated only after the old marker is cleared, so the next tap clears this
        // point.
        index = e.x.toInt()
        setCurretStyleType(incomeBeanList!![index].price.toString())
        // Keeps the text before the first "T" of createAt and passes it to
        // SystemUtils.changeDateFormat.
        requireView().findViewById<TextView>(R.id.currentTime).text = SystemUtils.changeDateFormat(incomeBeanList!![index].createAt.split("T")[0])
    }

    /**
     * Nothing is done when a selection is cleared, so the last marker and labels stay as they
     * were.
     */
    override fun onNothingSelected() {

    }

    /**
     * Inflates the layout, switches the activity to full screen, and sizes the status bar spacer
     * view for it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_income, container, false)
        ImmersedStatusbarUtils.fullScreen(activity!!)
        StatusBarUtils.setStatusViewAttr(view.findViewById<View>(R.id.view_status_bar), activity)
        return view

    }


    /**
     * Does the one-time wiring after the view exists. initView sets isInits, and setExchangeData
     * creates rewardAdapter before any setRewardLists reply can use it. No data is requested here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(onOffsetChangedListener)
        this.initView()
        setTypeFace()
        setRecyclerView()
        setGoodRecyclerView()
        setClick()
        setExchangeData()
    }

    /**
     * The four income tiles open ReturnsDetailActivity with type 0 to 3: today, today's store,
     * total and remaining income.
     */
    private fun setClick() {
        requireView().findViewById<TextView>(R.id.account_detail).setOnClickListener {
            startActivity<DXTIncomeDetailActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.todayIncome).setOnClickListener {
            startActivity<ReturnsDetailActivity>("type" to 0)
        }
        requireView().findViewById<LinearLayout>(R.id.todayStoreIncome).setOnClickListener {
            startActivity<ReturnsDetailActivity>("type" to 1)
        }
        requireView().findViewById<LinearLayout>(R.id.totalIncome).setOnClickListener {
            startActivity<ReturnsDetailActivity>("type" to 2)
        }
        requireView().findViewById<LinearLayout>(R.id.remainIncome).setOnClickListener {
            startActivity<ReturnsDetailActivity>("type" to 3)
        }
        requireView().findViewById<LinearLayout>(R.id.receiveMoney).setOnClickListener {
            startActivity<MyReceiveMoneyCodeActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.transferMoney).setOnClickListener {
            startActivity<TransferMoneyActivity>()
        }
        requireView().findViewById<TextView>(R.id.ensureWithDraw).setOnClickListener {
            // Passes the balance text exactly as displayed, after formatting.
            startActivity<IncomeWithDrawActivity>("canUseMoney" to requireView().findViewById<TextView>(R.id.balanceEarnings).text.toString())
        }
        // Each range button stores its range in timeType and reloads only the price list.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.WeekPrice -> {
                    timeType = "week"
                    initData(timeType)
                }
                R.id.MonthPrice -> {
                    timeType = "month"
                    initData(timeType)
                }
                R.id.YearPrice -> {
                    timeType = "year"
                    initData(timeType)
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.message).setOnClickListener {
            startActivity<MessageListActivity>()
        }
        requireView().findViewById<TextView>(R.id.new_user_dxt).setOnClickListener {
            // Registers this fragment so the dialog's button can call onDXTPayClick.
            val consumeDialog = ConsumeDialog()
            consumeDialog.show(childFragmentManager, "")
            consumeDialog.setDXTPayListener(this)
        }
        requireView().findViewById<TextView>(R.id.shopping).setOnClickListener {
            if (activity is MainActivity) {
                (activity as MainActivity).navigationBar.selectTab(0)
            }
        }
        requireView().findViewById<TextView>(R.id.comeIn).setOnClickListener {
            if (activity is MainActivity) {
                // Broadcasts refreshMoveIn before switching to tab 3.
                sendBroadcast("refreshMoveIn")
                (activity as MainActivity).navigationBar.selectTab(3)
            }
        }
        requireView().findViewById<TextView>(R.id.invite_user_dxt).setOnClickListener {
            // The reply goes to set_account_config_list, which opens MyPromoteActivity for this
            // type.
            get_account_config_list("INVITE_SHARE_PIC")
        }
        requireView().findViewById<LinearLayout>(R.id.frozen_record).setOnClickListener {
            startActivity<FrozenRecordActivity>()
        }
        requireView().findViewById<TextView>(R.id.merchantWithDraw).setOnClickListener {
            startActivity<WithDrawDetailActivity>("merchantToken" to merchantToken,
                "tokenAmount" to tokenAmount)
        }
        // Each scroll records the exchange list's current y in scrollViewH. It stays 0 until the
        // first scroll.
        requireView().findViewById<GoodsScrollView>(R.id.goodsScrollview).setOnScrollListener(object : GoodsScrollView.OnScrollListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                scrollViewH = requireView().findViewById<RecyclerView>(R.id.exchangeRecyclerView).y.toInt()
            }

            override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {

            }
        })
    }


    /**
     * type is forwarded to the presenter and handed back with the reply, so
     * set_account_config_list knows which screen to open.
     */
    private fun get_account_config_list(type: String) {
        val map = LinkedHashMap<String, String>().apply {
        }
        mPresenter?.get_account_config_list(map, type)
    }

    /**
     * Wraps the ranking in a bold italic 17dp span between a prefix and a suffix. A ranking of "0"
     * is replaced by a plain "_" without the span. For example, "12" shows as the prefix, a bold
     * "12", then the suffix.
     */
    private fun setStyleType(todayEarningsRanking: String) {
        val builder = SpannableStringBuilder(todayEarningsRanking)
        val length = builder.length
        builder.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(AppUtil.dp2px(17f)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.today_income).text = SpannableStringBuilder("今日收益 ")
                .append(if (builder.toString() == "0") "_" else builder)
                .append(" 名")
    }

    /**
     * Used only after a chart tap, and bolds the whole "≈￥price" part.
     */
    private fun setCurretStyleType(currentMoney: String) {
        val builder = SpannableStringBuilder("≈￥$currentMoney")
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.currentPrice).text = SpannableStringBuilder("当前 ").append(builder)
    }


    /**
     * Sets up the horizontal strip. It keeps up to 20 recycled views of view type 0 and turns off
     * change animations, so updated items redraw in place.
     */
    private fun setGoodRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.goodRecyclerView).layoutManager = linearLayoutManager
        val recycledViewPool = RecyclerView.RecycledViewPool()
        recycledViewPool.setMaxRecycledViews(0, 20)
        requireView().findViewById<RecyclerView>(R.id.goodRecyclerView).setRecycledViewPool(recycledViewPool)
        val divider = ArrayList<ExchangeList>()
        dxtGoodsAdapter = DXTGoodsAdapter(divider)
        requireView().findViewById<RecyclerView>(R.id.goodRecyclerView).adapter = dxtGoodsAdapter
        (requireView().findViewById<RecyclerView>(R.id.goodRecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Records an "exchange" analytics event, then opens the goods detail page for the tapped
        // item.
        dxtGoodsAdapter!!.setOnItemClickListener { adapter, view, position ->
            MobclickAgent.onEvent(activity, "exchange")
            val list = adapter.data[position] as ExchangeList
            startActivity<GoodsDetailActivity>("goodsId" to list.goodsId)
        }
    }

    private fun setRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        setData(recyclerView)
    }

    /**
     * A fixed two-column grid of four static entries. Their order matters because setAdapter maps
     * clicks by positions 0 to 3.
     */
    private fun setData(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        val data = mutableListOf(
            WhatIsDXTData("DXT可增值", "平台的超级积分", R.drawable.dxt_bg),
            WhatIsDXTData("购物当现金", "最高抵扣50%", R.drawable.shop_bg),
            WhatIsDXTData("免费兑商品", "大牌好物0元拿", R.drawable.exchange_bg),
            WhatIsDXTData("消费享分红", "现金分红可提现", R.drawable.consume_bg))
        setAdapter(data, recyclerView)
    }

    private fun setAdapter(data: MutableList<WhatIsDXTData>, recyclerView: RecyclerView) {
        adapter = WhatIsDXTAdapter(data)
        recyclerView.adapter = adapter
        // Position 0 and 3 open information dialogs, 1 opens the pay dialog with this fragment as
        // its listener, and 2 scrolls down to the exchange list.
        adapter!!.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    val dxtPlatFormDialog = DXTPlatFormDialog()
                    dxtPlatFormDialog.show(childFragmentManager, "")
                }
                1 -> {
                    val dxtPayDialog = DXTPayDialog()
                    dxtPayDialog.show(childFragmentManager, "")
                    dxtPayDialog.setDXTPayListener1(this)
                }
                2 -> {
                    // Jumps to the y recorded by the scroll listener, or to the top if no scroll
                    // has happened yet.
                    requireView().findViewById<GoodsScrollView>(R.id.goodsScrollview).scrollTo(0, scrollViewH)
                }
                3 -> {
                    val incomeDialog = IncomeDialog()
                    incomeDialog.show(childFragmentManager, "")
                }
            }
        }
    }

    /**
     * Loads the font from assets and applies it to the five counter views.
     */
    private fun setTypeFace() {
        val typeFace: Typeface? = Typeface.createFromAsset(activity!!.assets, "dincompPro-medium_font.ttf")
        requireView().findViewById<TextView>(R.id.total_dxt_num).typeface = typeFace
        requireView().findViewById<TextView>(R.id.dxt_freeze_num).typeface = typeFace
        requireView().findViewById<TextView>(R.id.dxt_can_use_num).typeface = typeFace
        requireView().findViewById<TextView>(R.id.invite_user_dxt).typeface = typeFace
        requireView().findViewById<TextView>(R.id.new_user_dxt).typeface = typeFace
    }

    /**
     * Full reload: the requests are independent of one another. pageNum is reset to 1 before
     * initExchangeData(""), so that reply replaces both goods lists instead of appending.
     */
    private fun initAllData() {
        get_all_no_read_num()
        initData(timeType)
        initHeaderData()
        initLineChart()
        initMerchatData()
        get_notify_list()
        pageNum = 1
        initExchangeData("")
    }

    /**
     * Requests pages of 10. type is "" for a first page or "loadMore", and it comes back unchanged
     * in setRewardLists.
     */
    private fun initExchangeData(type: String) {
        val map = LinkedHashMap<String, String>().apply {
            put("pageNum", pageNum.toString())
            put("pageSize", "10")
        }
        mPresenter?.rewardLists(map, type)
    }


    private fun setExchangeData() {
        initRecyclerView()
        setRefresh()
    }

    /**
     * Only load-more is registered. Its replies append to the vertical list.
     */
    private fun setRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            initExchangeData("loadMore")
        }
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.exchangeRecyclerView).layoutManager = linearLayoutManager
        val divider = ArrayList<ExchangeList>()
        rewardAdapter = RewardAdapter(divider)
        requireView().findViewById<RecyclerView>(R.id.exchangeRecyclerView).adapter = rewardAdapter
        // The size check keeps a tap on an empty adapter from indexing into its data.
        rewardAdapter!!.setOnItemClickListener { adapter, view, position ->
            MobclickAgent.onEvent(activity, "exchange")
            if (adapter.data.size != 0) {
                val list = adapter.data[position] as ExchangeList
                startActivity<GoodsDetailActivity>("goodsId" to list.goodsId)
            }
        }

    }

    /**
     * The reply arrives in set_notify_list, which updates the tab 2 badge.
     */
    private fun get_notify_list() {
        val map = LinkedHashMap<String, String>().apply {
        }
        mPresenter?.get_notify_list(map)
    }


    /**
     * The reply arrives in set_merchant_information.
     */
    private fun initMerchatData() {
        val map = LinkedHashMap<String, String>().apply {
        }
        mPresenter?.get_merchant_information(map)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so later visibility changes do not reach views that no longer exist.
        this.isInits = false
    }

    /**
     * isInits is only true between initView (called from onActivityCreated) and onDestroyView.
     * Visibility changes that arrive before the view exists, or after it is destroyed, do not
     * trigger loading.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (this.isInits && isVisibleToUser) {
            this.initAllData()
        }
    }

    inner class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }


    /**
     * Reloads everything when the fragment is visible, and starts the analytics session that
     * onPause ends.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            this.initAllData()
        }
        MobclickAgent.onResume(activity)
    }


    /**
     * Sends a broadcast whose action is msg, with no extras, through the host activity.
     */
    fun sendBroadcast(msg: String) {
        val intent = Intent()
        intent.action = msg
        activity!!.sendBroadcast(intent)
    }

    /**
     * Sends msg as an action-only broadcast in the same way.
     */
    fun sendBroadcastMine(msg: String) {
        val intent = Intent()
        intent.action = msg
        activity!!.sendBroadcast(intent)
    }

    /**
     * Ends the analytics session started in onResume.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(activity)
    }


}
