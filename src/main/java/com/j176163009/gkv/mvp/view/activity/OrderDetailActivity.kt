/*
 * Shows one order's details on a screen. onCreate runs initView, which sets up the toolbar and
 * status bar, builds the goods RecyclerView and asks the presenter for the order named by the
 * "orderId" intent extra. When the result arrives through setOrderDetail, order-level fields are
 * copied onto each goods item, the list is filled, then the header, footer, status text and footer
 * action labels are set in a fixed order. The labels are chosen from the status text already
 * written on screen, so setOrderStatus must run before getLabels. Tapping a label opens tracking,
 * a contact dialog or the comment screen, and a refund tap in the list opens the refund screen and
 * closes this one.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.j176163009.commend_lib.baseadapter.utils.ToolUtil
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.OrderDetailContact
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.mvp.model.entity.CommentGoodsList
import com.j176163009.gkv.mvp.model.entity.CommitCommentData
import com.j176163009.gkv.mvp.model.entity.OrderDetailDatas
import com.j176163009.gkv.mvp.model.entity.UserOrderGoodsList
import com.j176163009.gkv.mvp.presenter.OrderDetailPresenter
import com.j176163009.gkv.mvp.view.adapter.FooterLabelAdapter
import com.j176163009.gkv.mvp.view.adapter.OrderDetailAdapter
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.countdown.CountDownTimeTextView
import com.j176163009.gkv.mvp.view.widget.dialog.BottomContactDialog
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import org.jetbrains.anko.startActivity

class OrderDetailActivity : BaseActivity<OrderDetailPresenter>(), OrderDetailContact.View,
    CountDownTimeTextView.OnFinishListener {

    /**
     * Empty body: when the presenter calls this, nothing on the screen changes.
     */
    override fun setListFail() {
    }

    /**
     * Created in initAdapter. setOrderDetail, setHeaderData and the refund path use it with !!, so
     * initView must have run before any of them.
     */
    private var adapter: OrderDetailAdapter? = null
    lateinit var header: View
    /**
     * Assigned only in getFooterView. setFooterData and setOrderStatus read it, so calling either
     * before getFooterView throws UninitializedPropertyAccessException.
     */
    lateinit var footer: View
    /**
     * Cached from the last setOrderDetail call and passed to RefoundActivity by the refund
     * listener, together with payType.
     */
    private var freight: String = ""
    private var payType: String = ""
    /**
     * Items are appended here and the list is never cleared, so each later call to setOrderDetail
     * adds its items after the earlier ones. The comment action also reads this list.
     */
    var userOrderGoodsList = mutableListOf<UserOrderGoodsList>()
    /**
     * Throws if data or its userOrderGoodsList is null. Each item receives the order's status,
     * type, contact details, freight, payType (defaulting to "1"), refundable balance and token
     * amount, so the adapter can read them per row. For example, an order with freight "10" and
     * two goods gives both items freight "10".
     */
    override fun setOrderDetail(data: OrderDetailDatas?) {
        for (index in 0 until data!!.userOrderGoodsList!!.size) {
            data.userOrderGoodsList!![index].orderStatus = data.orderStatus
            data.userOrderGoodsList!![index].orderType = data.orderType
            data.userOrderGoodsList!![index].phone = data.mobile
            data.userOrderGoodsList!![index].qq = data.qq
            data.userOrderGoodsList!![index].freight = data.freight
            data.userOrderGoodsList!![index].payType = data.payType?:"1"
            data.userOrderGoodsList!![index].canRefundBalanceAmount = data.canRefundBalanceAmount
            data.userOrderGoodsList!![index].payTokenAmount = data.payTokenAmount
            userOrderGoodsList.add(data.userOrderGoodsList!![index])
        }
        adapter!!.replaceData(userOrderGoodsList)
        // The !! throws if the order has no freight, even though the goods list has already been
        // shown.
        freight = data.freight!!
        payType = data.payType?:"1"
        // setHeaderData inflates the footer through getFooterView, so setFooterData, which writes
        // into that footer, has to come after it.
        setHeaderData(data)
        setFooterData(data)
    }

    /**
     * Amounts go through getTranslatToNumber only when they are non-null. A null amount makes the
     * template print "null", so a missing balance shows "-￥null". Balance and token amounts are
     * shown as deductions with a leading minus.
     */
    private fun setFooterData(data: OrderDetailDatas) {
        footer.findViewById<TextView>(R.id.goods_money).text =
            "￥${data.totalAmount?.let { getTranslatToNumber(it) }}"//商品总额
        footer.findViewById<TextView>(R.id.balance_num).text =
            "-￥${data.balanceAmount?.let { getTranslatToNumber(it) }}"//余额
        footer.findViewById<TextView>(R.id.dtx_num).text =
            "-￥${data.tokenAmount?.let { getTranslatToNumber(it) }}"
        footer.findViewById<TextView>(R.id.freight).text =
            "￥${data.freight?.let { getTranslatToNumber(it) }}" //运费
        footer.findViewById<TextView>(R.id.userNote).text = data.userNote
        footer.findViewById<TextView>(R.id.totalNum).text =
            "共 ${data.totalGoodsNum}件商品"
        footer.findViewById<TextView>(R.id.totalMoney).text = "￥${data.payableAmount?.let {
            getTranslatToNumber(
                it
            )
        }}"
        // "1" and "3" both show the express-mail text and "2" shows store pick-up. Any other value
        // leaves the text as it is. These views are found from the activity, not from the footer.
        when (data.deliveryType) {
            "1" -> findViewById<TextView>(R.id.quickPay).text = "快递邮寄"
            "2" -> findViewById<TextView>(R.id.quickPay).text = "上门自提"
            "3" -> findViewById<TextView>(R.id.quickPay).text = "快递邮寄"
        }
        findViewById<TextView>(R.id.orderNum).text = data.orderNo
        findViewById<TextView>(R.id.startTime).text =
            SystemUtils.changeDayAndTimeFormat(data.orderAt)
        // Tapping copy puts the order number on the clipboard and shows a toast.
        findViewById<TextView>(R.id.copy).setOnClickListener {
            ToolUtil.copyToClipboardAndToast(data.orderNo)
        }
        findViewById<TextView>(R.id.endTime).text = SystemUtils.changeDayAndTimeFormat(
            data.payAt
        )
    }

    /**
     * Fills the store name and the address block according to delivery type. A tap on the store
     * name opens StoreFirstActivity with the storeId as a string. The countdown hidden in the
     * delivery branch may be shown again by setOrderStatus for status "0".
     */
    private fun setHeaderData(data: OrderDetailDatas) {
        //门店名称
        findViewById<TextView>(R.id.title_checkBox).text = data.storeName//门店名称
        //跳转商店
        findViewById<TextView>(R.id.title_checkBox).setOnClickListener {
            startActivity<StoreFirstActivity>(
                Pair("storeId", data.storeId.toString())
            )
        }
        // For pick-up, pickSite holds a JSON string that Gson parses into AddressInfo. The
        // address-edit control, phone and arrow are hidden because there is nothing to deliver.
        if (data.deliveryType == "2") {
            findViewById<TextView>(R.id.name).text =
                "自提点：" + data.pickSiteName
            val json = data.pickSite
            // Gson returns null for null JSON, so a missing pickSite makes the next line throw.
            val info = Gson().fromJson(json, AddressInfo::class.java)
            findViewById<TextView>(R.id.address).text = info.address
            findViewById<TextView>(R.id.updateAddress).visibility = View.GONE
            findViewById<TextView>(R.id.consigneeMobile).visibility = View.GONE
            findViewById<ImageView>(R.id.rightImg).visibility = View.GONE
            findViewById<TextView>(R.id.address).setCompoundDrawables(null, null, null, null)
        } else {
            findViewById<TextView>(R.id.updateAddress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.consigneeMobile).visibility = View.VISIBLE
            findViewById<CountDownTimeTextView>(R.id.countDownTimeTextView).visibility = View.GONE
            findViewById<TextView>(R.id.name).text = data.consigneeName
            findViewById<TextView>(R.id.consigneeMobile).text = data.consigneeMobile
            // Parts are joined with a single space between city and district, e.g. "广东省深圳市
            // 南山区某路1号". A null part prints as "null".
            findViewById<TextView>(R.id.address).text =
                data.province + data.city + " " + data.district + data.address
        }
        // getFooterView runs before setOrderStatus, which reads the footer; the labels come from
        // the status text that setOrderStatus sets. A null delivery type throws here.
        adapter!!.addFooterView(getFooterView(data.deliveryType!!, data))
        setOrderStatus(data)
        labelAdapter!!.replaceData(getLabels(data.deliveryType!!))
    }

    /**
     * Turns the status code into the status headline, the closeHit hint and the visible controls.
     * Every listed branch removes the address drawables and hides updateAddress and rightImg. A
     * code outside "0" to "4" leaves the headline unchanged, so getLabels then adds no labels.
     */
    private fun setOrderStatus(data: OrderDetailDatas) {
        when (data.orderStatus) {
            "0" -> {
                // For unpaid orders nothing has been taken from the balance yet, so the footer's
                // balance title and amount are hidden.
                setVisibility(
                    View.GONE,
                    footer.findViewById<TextView>(R.id.balance_num_title),
                    footer.findViewById<TextView>(R.id.balance_num)
                )
                findViewById<TextView>(R.id.orderStatus).text =
                    "等待买家付款"
                findViewById<CountDownTimeTextView>(R.id.countDownTimeTextView).visibility =
                    View.VISIBLE
                // countdownNum must be non-null and numeric, or this throws. Passing this
                // registers the activity as the finish listener, whose onFinish is empty.
                findViewById<CountDownTimeTextView>(R.id.countDownTimeTextView).setTime(data.countdownNum!!.toLong(),this)
                findViewById<CountDownTimeTextView>(R.id.countDownTimeTextView).start()
                findViewById<TextView>(R.id.address).setCompoundDrawables(null, null, null, null)
                findViewById<TextView>(R.id.updateAddress).visibility = View.GONE
                findViewById<ImageView>(R.id.rightImg).visibility = View.GONE
            }
            "1" -> {
                // In the pick-up branch closeHit visibility is not set, so it keeps whatever
                // visibility it already has.
                if (data.deliveryType == "2") {
                    findViewById<TextView>(R.id.orderStatus).text =
                        "买家已付款"
                    findViewById<TextView>(R.id.closeHit).text =
                        "(门店自提请先联系客服哦~)"
                } else {
                    findViewById<TextView>(R.id.closeHit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.orderStatus).text =
                        "买家已付款"
                    findViewById<TextView>(R.id.closeHit).text =
                        "(包裹正在打包中,请耐心等候哦~)"
                }
                findViewById<TextView>(R.id.address).setCompoundDrawables(null, null, null, null)
                findViewById<TextView>(R.id.updateAddress).visibility = View.GONE
                findViewById<ImageView>(R.id.rightImg).visibility = View.GONE
            }
            "2" -> {
                findViewById<TextView>(R.id.closeHit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.orderStatus).text =
                    "卖家已发货"
                findViewById<TextView>(R.id.closeHit).text =
                    "(包裹正在向您飞奔，请注意查收哦)"
                findViewById<TextView>(R.id.address).setCompoundDrawables(null, null, null, null)
                findViewById<TextView>(R.id.updateAddress).visibility = View.GONE
                findViewById<ImageView>(R.id.rightImg).visibility = View.GONE
            }
            "3" -> {
                findViewById<TextView>(R.id.orderStatus).text =
                    "交易完成"
                findViewById<CountDownTimeTextView>(R.id.countDownTimeTextView).visibility = View.GONE
                findViewById<TextView>(R.id.address).setCompoundDrawables(null, null, null, null)
                findViewById<TextView>(R.id.closeHit).visibility = View.GONE
                findViewById<TextView>(R.id.updateAddress).visibility = View.GONE
                findViewById<ImageView>(R.id.rightImg).visibility = View.GONE
            }
            "4" -> {
                findViewById<TextView>(R.id.orderStatus).text =
                    "交易关闭"
                findViewById<TextView>(R.id.closeHit).visibility = View.GONE
                findViewById<CountDownTimeTextView>(R.id.countDownTimeTextView).visibility = View.GONE
                findViewById<TextView>(R.id.address).setCompoundDrawables(null, null, null, null)
                findViewById<TextView>(R.id.updateAddress).visibility = View.GONE
                findViewById<ImageView>(R.id.rightImg).visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initPresenter(): OrderDetailPresenter? = OrderDetailPresenter(this)
    /**
     * initAdapter runs before initList, so the adapter exists before the request that leads to
     * setOrderDetail is sent.
     */
    override fun initView() {
        changeActionBarColor()
        initAdapter()
        initList()
    }

    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = OrderDetailAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A refund tap forwards the item's data plus the cached freight and payType to
        // RefoundActivity, then finishes this screen. Those two fields are only right after
        // setOrderDetail has run.
        adapter!!.setOnItemRefoundListener(object : OrderDetailAdapter.OnRefoundClickListener {
            override fun onItemRefound(
                orderGoodsId: String,
                userOrderGoodsList: UserOrderGoodsList,
                qq: String,
                phone: String,
                refundType: String,
                isFirst: Boolean,
                refoundBalanceAmount: String
            ) {
                startActivity<RefoundActivity>(
                    Pair("phone", phone),
                    Pair("qq", qq),
                    Pair("orderGoodsId", orderGoodsId),
                    Pair("userOrderGoodsList", userOrderGoodsList),
                    Pair("refundType", refundType),
                    Pair("isFirst", isFirst),
                    Pair("freight", freight),
                    Pair("payType", payType),
                    Pair("refoundBalanceAmount", refoundBalanceAmount)
                )
                finish()
            }

        })
    }

    private fun changeActionBarColor() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(
            resources.getColor(R.color.white),
            0,
            this,
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * orderId falls back to "0" when the extra is missing. The request is skipped silently if
     * mPresenter is null.
     */
    private fun initList() {
        val map = LinkedHashMap<String, String>()
        map["orderId"] = intent.getStringExtra("orderId") ?: "0"
        mPresenter?.apply {
            get_user_order_detail(map)
        }
    }

    /**
     * Created in getFooterView around the shared labels list. setHeaderData fills it through
     * replaceData after setOrderStatus.
     */
    private var labelAdapter: FooterLabelAdapter? = null
    private fun getFooterView(deliveryType: String, data: OrderDetailDatas): View {
        // Inflated with no parent and then added as the adapter's footer by setHeaderData. Each
        // call replaces footer and labelAdapter.
        footer = layoutInflater.inflate(R.layout.footer_item_order_detail, null)
        // Orders of type "2" hide the Linear_footer block; all other types show it.
        if (data.orderType == "2") {
            footer.findViewById<RelativeLayout>(R.id.Linear_footer).visibility = View.GONE
        } else {
            footer.findViewById<RelativeLayout>(R.id.Linear_footer).visibility = View.VISIBLE
        }
        footer.findViewById<RecyclerView>(R.id.labelRecyclerView).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        footer.findViewById<RecyclerView>(R.id.labelRecyclerView).layoutManager = layoutManager

        // The adapter gets the same list instance as labels, and the click handler indexes labels
        // by position. Both stay in step because getLabels mutates and returns this same list.
        labelAdapter = FooterLabelAdapter(labels)
        footer.findViewById<RecyclerView>(R.id.labelRecyclerView).adapter = labelAdapter
        labelAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val labelName = labels!![position]
                when (labelName) {
                    "查看物流" -> {
                        startActivity<TrackLogisActivity>(Pair("expressNum", data.expressNum))
                    }
                    "申请售后" -> {
                        // "申请售后" and "联系客服" open the same contact dialog, with empty strings in
                        // place of a null qq or mobile.
                        BottomContactDialog(this@OrderDetailActivity, data.qq ?: "", data.mobile?:"").show(
                            supportFragmentManager,
                            ""
                        )
                    }
                    "联系客服" -> {
                        BottomContactDialog(this@OrderDetailActivity, data.qq ?: "", data.mobile?:"").show(
                            supportFragmentManager,
                            ""
                        )
                    }
                    "立即评价" -> {
                        // Unlike initList, there is no "0" fallback here: a missing or non-numeric
                        // orderId throws. One CommentGoodsList is built per goods item, with the
                        // rest of its fields at fixed starting values, and the image list is
                        // passed in the same order.
                        val orderId = intent.getStringExtra("orderId")!!.toInt()
                        startActivity<AddCommendActivity>("commentDtaList" to CommitCommentData(orderId, userOrderGoodsList.map { CommentGoodsList(it.orderGoodsId, it.goodsId, orderId, "", false, "1", mutableListOf(), "", "", "") }),
                            "listImgs" to userOrderGoodsList.map { it.goodsImg })
                    }
                }
            }

        })
        return footer
    }

    /**
     * Shared with labelAdapter. getLabels appends to it without clearing, so a second call repeats
     * the labels.
     */
    private var labels = mutableListOf<String>()
    /**
     * Reads the headline that setOrderStatus wrote, not the status code. For example, "卖家已发货"
     * yields ["联系客服", "查看物流"], "交易完成" yields ["申请售后"], and "交易关闭" or unmatched text adds nothing.
     */
    private fun getLabels(deliveryType: String): MutableList<String> {
        val type = findViewById<TextView>(R.id.orderStatus).text.toString()
        when (type) {
            "买家已付款" -> {
                labels.add("联系客服")
                if (deliveryType == "2") {
                }
            }
            "卖家已发货" -> {
                labels.add("联系客服")
                labels.add("查看物流")
            }
            "交易完成" -> {
                labels.add("申请售后")
            }
            "交易关闭" -> {
            }
            "退款中" -> {
                labels.add("联系客服")
            }
        }

        return labels
    }

    /**
     * Inflates header_order with no parent into header and returns it.
     */
    private fun getHeaderView(): View {
        header = layoutInflater.inflate(R.layout.header_order, null)

        return header

    }

    override fun getLayoutId() = R.layout.activity_order_detail

    /**
     * Called by CountDownTimeTextView when the unpaid countdown started in setOrderStatus ends.
     * The body is empty, so the screen does not change.
     */
    override fun onFinish() {
    }

}
