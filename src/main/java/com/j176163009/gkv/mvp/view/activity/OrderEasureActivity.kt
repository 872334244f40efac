/*
 * Drives the order-confirmation screen: it reads the confirm data passed in the intent, shows one
 * always-expanded group per store, and keeps an EnsureOrder whose per-store delivery type, freight
 * and token deduction the bottom dialogs edit. After each such change the footer total is
 * recomputed as goods subtotals plus all freight minus all deductions. The pay button posts the
 * serialized order, and the presenter's replies then pass through place_order_success, the
 * optional password dialog, pay_success and the Alipay or WeChat callbacks, ending on a success
 * screen or the order list. Address changes arrive as AddressInfo events on RxBus, and the balance
 * from my_income decides whether the balance option is used alone or alongside a third-party one.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.common.MyApplication
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.EnsureContact
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.mvp.model.entity.EnsureOrder
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import com.j176163009.gkv.mvp.model.entity.OrderGoodsList
import com.j176163009.gkv.mvp.model.entity.OrderGoodsLists
import com.j176163009.gkv.mvp.model.entity.StoreOrderList
import com.j176163009.gkv.mvp.model.entity.StoreOrderLists
import com.j176163009.gkv.mvp.presenter.EnsureOrderPresenter
import com.j176163009.gkv.mvp.view.adapter.OrderAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.RoundBackgroundColorSpan
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.alipay.AliPayTools
import com.j176163009.gkv.mvp.view.widget.countdown.CountDownTimeTextView
import com.j176163009.gkv.mvp.view.widget.dialog.BottomDisTributeWayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomEnsurePayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.ShareFirstDialog
import com.j176163009.gkv.mvp.view.widget.wechat.WechatPayTools
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.sdwfqin.paylib.interfaces.OnRequestListener
import com.umeng.socialize.UMShareAPI

import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_order_easure.*
import kotlinx.android.synthetic.main.header_order.view.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * Serves as the presenter's view and as the listener for the countdown, the list, the adapter's
 * share and edit hooks, both bottom dialogs and the payment tools; it passes itself as `this` to
 * each of them.
 */
@Suppress("DEPRECATION")
class OrderEasureActivity : BaseActivity<EnsureOrderPresenter>(), EnsureContact.View, CountDownTimeTextView.OnFinishListener, ExpandableListView.OnGroupClickListener,
        OrderAdapter.GroupShareListener, OrderAdapter.BottomEditInterface, BottomDisTributeWayDialog.OnDisTributeWayListener, BottomEnsurePayDialog.OnDXTPayListener, OnRequestListener {

    /**
     * Takes a fresh confirm reply, resets each store's delivery type to "1", copies its freight
     * into ensureOrder, then recomputes the footer. The reply's stores are read by index into
     * ensureOrder's list, so the reply must not hold more stores than ensureOrder does. Token
     * deductions already chosen stay in ensureOrder and are subtracted again.
     */
    override fun setOrderEasureData(data: OrderEasureListData) {
        for (i in data.storeOrderList!!.indices) {
            //给配货方式赋初值一个是配送，一个是自提
            ensureOrder!!.storeOrderList[i].deliveryType = "1"
            ensureOrder!!.storeOrderList[i].freight = data.storeOrderList!![i].freight!!
        }
        // The cast does not copy, so groups becomes the reply's own list, and onDisTributeWayClick
        // later takes express freight from it.
        groups = data.storeOrderList!! as MutableList<StoreOrderList>
        adapter!!.setData(ensureOrder!!, groups)
        var feightPrice = 0.0
        for (storeOrderList in ensureOrder!!.storeOrderList) {
            feightPrice = Arith.add(storeOrderList.freight.toDouble(), feightPrice)
        }
        var subTotal = 0.0
        for (storeOrderList in data.storeOrderList!!) {
            subTotal = Arith.add(subTotal, storeOrderList.subtotal!!.toDouble())
        }

        val amount = Arith.add(subTotal, feightPrice)
        var dikouAmount = 0.0
        for (storeOrderList in ensureOrder!!.storeOrderList) {
            dikouAmount = Arith.add(storeOrderList.tokenAmount.toDouble(), dikouAmount)
        }
        // Example: subtotals 100 and 40, freights 10 and 0, one deduction of 5 give amount 150, so
        // the footer receives deduction 5.0 and total 145.0.
        setFooterData(dikouAmount.toString(), Arith.sub(amount, dikouAmount))
        //选中了余额并且继而在选中了点推德抵扣之后，余额充足时需要重置选项，再次点选余额支付
        if (radioButton1.isChecked) {
            // Alipay plus balance is kept only while the balance falls short; once the new total
            // fits in the balance, the balance option is cleared and must be picked again on its
            // own. This assumes payMoney holds text that parses as a number.
            if (balanceEarnings >= payMoney.text.toString().toDouble()) {
                radioButton3.isChecked = false
            }
        }
    }

    /**
     * Maps each storeId, as text, to that store's goods list, including the appended placeholder
     * row; it is handed to OrderAdapter once, in initEvents.
     */
    private var childs: MutableMap<String, MutableList<OrderGoodsList>>? = null
    private var tokenAmount: String = ""
    private var availableAmount: String = ""
    /**
     * tokenPrice and availableAmount are passed unchanged to BottomEnsurePayDialog in doDxtPay.
     */
    private var tokenPrice: String = ""
    /**
     * Inflated in initEvents; setHeaderData reads it, so setListData must run before
     * setHeaderData, or the access throws.
     */
    lateinit var header: View
    lateinit var footer: View
    private var adapter: OrderAdapter? = null
    /**
     * Sent with the order; it stays empty until setHeaderData shows an address that has a
     * province.
     */
    private var addressId = ""
    /**
     * The request model that the pay button posts. It is built in setListData and replaced with
     * adapter.getEnsureData() before each dialog edit.
     */
    private var ensureOrder: EnsureOrder? = null
    /**
     * Copied into every new StoreOrderLists as that store's starting delivery type.
     */
    private var deliveryType = "1" //1配送 2自提
    private var userNote = ""
    /**
     * setListData only appends to this list and ensureOrder wraps it, so setListData must run just
     * once.
     */
    private var storeOrderLists: MutableList<StoreOrderLists> = ArrayList()
    private var groups: MutableList<StoreOrderList> = ArrayList()
    /**
     * Reused for each store in setListData; after the loop it refers to the last store's goods
     * list.
     */
    private var orderGoodsList: MutableList<OrderGoodsList> = ArrayList()
    /**
     * Window, in minutes, within which a saved share record for a store still changes the token
     * amount offered in doDxtPay.
     */
    private var time = 30
    private var addressData: AddressInfo? = null
    /**
     * Also acts as the flag that the RxBus subscriber exists; onDestroy disposes it and sets it
     * back to null.
     */
    private var addressDisposable: Disposable? = null
    override fun initPresenter(): EnsureOrderPresenter {
        return EnsureOrderPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_easure
    }

    /**
     * Order matters: the toolbar and pay click are set up first, then the list and header are
     * built from the intent, and last the balance is requested.
     */
    override fun initView() {
        changeActionBarColor()
        setClick()
        initList()
        getIncomeData()
    }

    /**
     * Stays 0.0 until set_my_income runs, so until then every balance comparison finds the balance
     * too small unless the total is 0.
     */
    private var balanceEarnings: Double = 0.0
    /**
     * Requests the balance with an empty parameter map; the answer arrives in set_my_income.
     */
    private fun getIncomeData() {
        val map = LinkedHashMap<String, String>()
        mPresenter?.my_income(map)
    }

    private fun initList() {
        // The extra must be present; it is dereferenced below without a null check.
        val orderEasureListData = intent.getParcelableExtra<OrderEasureListData>("orderEasureListData")
        setTokenData(orderEasureListData)
        // Runs before setHeaderData because it reaches initEvents, which inflates the header.
        setListData(orderEasureListData.storeOrderList!!)
        setHeaderData(orderEasureListData.addressInfo!!)
        var subTotal = 0.0
        for (storeOrderList in orderEasureListData.storeOrderList!!) {
            // Passes each store's freight, the running sum and the store's subtotal to Arith.add1,
            // and the result becomes the new sum; the footer starts with a deduction of 0.00.
            subTotal = Arith.add1(storeOrderList.freight!!.toDouble(), subTotal, storeOrderList.subtotal!!.toDouble())
        }
        setFooterData("0.00", subTotal)
    }

    private fun setTokenData(orderEasureListData: OrderEasureListData) {
        //点推德订单提交之后使用的资源
        tokenAmount = orderEasureListData.tokenAmount.toString() //点推德可用余额
        availableAmount = orderEasureListData.availableAmount.toString()//最大抵扣额度
        tokenPrice = orderEasureListData.tokenPrice.toString() //点推德现价
    }

    private fun setFooterData(dikouAmount: String?, totalAmount: Double?) {
        payMoney.text = totalAmount.toString().getTranslatToNumber() ?: ""
        dxtMoney.text = "￥${dikouAmount?.getTranslatToNumber()}"
    }

    private fun setListData( storeOrderList: List<StoreOrderList>?) {
        childs = HashMap()
        // The cast does not copy, so groups and the intent data share this list.
        groups = storeOrderList as MutableList<StoreOrderList>
        for (i in storeOrderList.indices) {
            // Builds one request entry per store, in the same order as the groups, with the
            // store's freight, the default delivery type and an empty note. The adapter and
            // dialogs then edit these entries by group position.
            storeOrderLists.add(
                    StoreOrderLists(storeOrderList[i].storeId.toString(),
                            storeOrderList[i].freight!!,
                            deliveryType,
                            userNote,
                            "",
                            "0",
                            "0",
                            storeOrderList[i].orderGoodsList!!.map {
                                OrderGoodsLists(it.goodsId.toString(),
                                        it.specId.toString(),
                                        it.goodsNum.toString(),
                                        it.goodsPrice.toString())
                            }))
            // Recreated on each pass but always around the same storeOrderLists, so after the loop
            // it holds every store.
            ensureOrder = EnsureOrder(storeOrderLists)

        }
        for (i in storeOrderList.indices) {
            // The cast does not copy, so the placeholder added below goes into the store's own
            // goods list inside the intent data.
            orderGoodsList = storeOrderList[i].orderGoodsList!! as MutableList<OrderGoodsList>
            // Appends a row in which only the "newExclusive" marker, an empty string and 1 are
            // set, so it becomes the last child of every store group in OrderAdapter.
            orderGoodsList.add(OrderGoodsList(null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "newExclusive",
                    "",
                    1))
            childs!![storeOrderList[i].storeId.toString()] = orderGoodsList
        }
        // The adapter receives the same groups list and childs map that this activity holds.
        initEvents(groups, childs!!)
    }

    private fun setHeaderData(addressData: AddressInfo) {
        // An address without a province counts as no address: the address lines are hidden and the
        // button opens UpdateAddressActivity in add mode.
        if ((addressData.province == null) || addressData.province == "") {

            setVisibility(View.GONE, header.address, header.name, header.consigneeMobile, header.rightImg)
            header.updateAddress.text = "添加收货地址"
            header.updateAddress.setOnClickListener {
                startActivity<UpdateAddressActivity>("type" to "add")
            }

        } else {
            setVisibility(View.VISIBLE, header.address, header.name, header.consigneeMobile, header.rightImg)
            header.updateAddress.text = "修改收货地址"
            // addressId is set only in this branch, so an order placed with no address sends an
            // empty id.
            addressId = addressData.id.toString()
            header.name.text = addressData.consigneeName
            header.consigneeMobile.text = addressData.consigneeMobile
            val drawable = resources.getDrawable(R.drawable.address_default)
            val drawable1 = resources.getDrawable(R.drawable.home_content_icon_more_forward)
            drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // The default-address icon is shown only when isDefault is exactly "yes".
            if (addressData.isDefault == "yes") {
                header.address.setCompoundDrawables(drawable, null, null, null)
            } else {
                header.address.setCompoundDrawables(null, null, null, null)
            }

            header.address.text = "${addressData.province}${addressData.city} ${addressData.district} ${addressData.address}"
            header.updateAddress.setOnClickListener {
                startActivity<UpdateAddressActivity>("type" to "update", "addressId" to addressData.id)
            }
            header.userInfo.setOnClickListener {
                startActivity<ShipAddressActivity>()
            }
        }
        // 1800000 ms is a 30-minute countdown. It is set and started again on each call, including
        // every address change, and its finish callback onFinish does nothing.
        header.countDownTimeTextView.setTime(1800000, this)
        header.countDownTimeTextView.start()
    }

    private fun setClick() {
        ensurePay.setOnClickListener {
            // The store list is serialized with Gson and reparsed to a JsonArray, so the outer
            // Gson call writes it into the body as a nested JSON array.
            val parser = JsonParser()
            val json = Gson()
            val jsonElement = parser.parse(json.toJson(this.ensureOrder!!.storeOrderList))
            val jsonArray = jsonElement.asJsonArray
            val map = LinkedHashMap<String, Any>()
            map["addressId"] = addressId//收货地址的id
            // The amount sent is the footer's formatted text, so it includes freight and excludes
            // token deductions.
            map["totalAmount"] = payMoney.text.toString()//订单金额(包括运费)
            map["isCart"] = intent.getStringExtra("isCart")//是否购物车
            map["storeOrderList"] = jsonArray//店铺订单

            val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            // The pay number from this request comes back in place_order_success.
            mPresenter?.place_order(requestBody)
        }
    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initEvents(groups: List<StoreOrderList>, childs: MutableMap<String, MutableList<OrderGoodsList>>) {
        adapter = OrderAdapter(
                groups,
                childs,
                this@OrderEasureActivity,
                ensureOrder)
        adapter!!.groupShareListener = this@OrderEasureActivity
        adapter!!.bottomEditInterface = this@OrderEasureActivity
        // The group indicator is removed because groups stay expanded; onGroupClick returns true,
        // which stops clicks from collapsing them.
        this.orderListView.setGroupIndicator(null)
        this.orderListView.setAdapter(adapter)
        this.orderListView.setOnGroupClickListener(this)
        this.orderListView.addHeaderView(getHeaderView())
        this.orderListView.addFooterView(getFooterView())
        // Expands each group once, after the adapter is attached and the header and footer views
        // are added.
        for (i in 0..(adapter!!.groupCount - 1)) {
            this.orderListView.expandGroup(i)
        }
    }

    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        return true
    }

    private fun getFooterView(): View {
        footer = layoutInflater.inflate(R.layout.footer_order_pay, null)
        return footer
    }

    private fun getHeaderView(): View {
        header = layoutInflater.inflate(R.layout.header_order, null)
        return header
    }

    private fun initRxBus() {
        // Runs on every onResume, but only the first call adds the subscriber for address events.
        if (addressDisposable != null) return
        // Each event triggers a fresh confirm request for the new address and redraws the header.
        addressDisposable = RxBus.get().toObservable(AddressInfo::class.java).subscribe {
            addressData = it.copy()
            // Only the exact string "false" takes the single-goods branch; a missing isCart extra
            // goes to the cart branch.
            if (intent.getStringExtra("isCart") == "false") {
                val map = LinkedHashMap<String, String>()
                map["isCart"] = "false"
                // Missing goods extras are sent as empty strings.
                map["goodsId"] = intent.getStringExtra("goodsId") ?: ""
                map["specId"] = intent.getStringExtra("specId") ?: ""
                map["goodsNum"] = intent.getStringExtra("goodsNum") ?: ""
                map["addressId"] = addressData!!.id.toString()
                val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.get_confirm_order(requestBody)
            } else {
                val map = LinkedHashMap<String, String>()
                map["isCart"] = "true"
                map["addressId"] = addressData!!.id.toString()
                val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.get_confirm_order(requestBody)
            }
            // The header is redrawn right away from the event, without waiting for the confirm
            // reply, and its countdown restarts.
            setHeaderData(addressData!!)
        }
    }

    override fun onResume() {
        super.onResume()
        initRxBus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the Umeng share SDK so the share flows started here can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the address subscription together with the activity, so no later event touches its
        // views.
        addressDisposable?.dispose()
        addressDisposable = null
        UMShareAPI.get(this).release()
    }

    override fun doEditText(groupPosition: Int, childPosition: Int, showCountView: View) {
        //TODO 编辑客户留言
    }

    //分享回调
    override fun groupShare(storeName: String?, headImg: String?, storeId: Int) {
        // The store link is built by formatting storeId into ShareContent.store_url.
        ShareUtil.shareGoodsDetailUrlNet(this,
                String.format(ShareContent.store_url, storeId.toString()),
                "${storeName}" + "",
                ShareContent.share_store_content,
                headImg.toString())
    }

    //点推德分享回调
    override fun groupActivityShare(groupPosition: Int, storeName: String?, headImg: String?, tokenAmount: String?, shareDiscountAmount: String?, storeId: Int, totalPrice: Double) {
        // Repeated quick taps are ignored, so only one share dialog opens.
        if (AppUtil.isFastClick()) return
        ShareFirstDialog(this, storeName, headImg, tokenAmount, shareDiscountAmount, storeId, totalPrice.toString()).show(supportFragmentManager, "")
    }

    override fun doDxtPay(groupPosition: Int, childPosition: Int, showCountView: View, tokenAmount: String, storeId: Int, shareDiscountAmount: String, tokenAmountView: TextView) {
        var localTokenAmount = tokenAmount
        val appDbHelper = MyApplication.appDbHelper
        // Loads the saved share records for the phone stored under "phone"; each one is checked
        // again below for that phone and this storeId.
        val query = appDbHelper!!.query(this.getString("phone"))
        val timeMillis = System.currentTimeMillis()
        if (query.isNotEmpty()) {
            for (data in query) {
                if ((data.phone == this.getString("phone")) && (data.storeId == storeId.toString())) {//判断数据库中是否存在同一个人的
                    // Compares whole minutes of each timestamp. Example: now at minute 1000 and a
                    // record at minute 975 give 25 < 30, so the record applies; at minute 1030 the
                    // gap is 55 and the record is deleted instead.
                    if (timeMillis / 60000 - (data.time.toLong()) / 60000 < time) {
                        val split = shareDiscountAmount.split("@")
                        // Only a discount list of four to six "@"-separated amounts is used; the
                        // stored share count picks the entry, so times 1 takes the first amount
                        // and times 6 the sixth, and a count of 0 or past the list's end keeps the
                        // passed-in amount.
                        if (split.size in 4..6) {
                            if (data.times.toInt() in 1..split.size) {
                                localTokenAmount = DecimalFormat("#0.00").format(split[data.times.toInt() - 1].toDouble()).toString()
                            }
                        }
                    } else {
                        appDbHelper.delete(data.id)
                    }
                }
            }
        }
        // If several records match, the last in-window record decides the amount; with none, the
        // amount passed in is used.
        val dialog = BottomEnsurePayDialog(this, localTokenAmount, tokenPrice, availableAmount, groupPosition, tokenAmountView)
        dialog.show(supportFragmentManager, "")
        dialog.setDXTPayListener(this)
    }


    //配送方式
    override fun doDeliverType(groupPosition: Int, childPosition: Int, deliveryWayView: TextView, freightView: TextView, freight: String?, storeId: Int, deliveryTypeList: List<String>?) {
        // The dialog reports the choice back through onDisTributeWayClick with the same views and
        // groupPosition.
        val bottomDisTributeWayDialog = BottomDisTributeWayDialog(this, freight, storeId, deliveryWayView, freightView, groupPosition, deliveryTypeList)
        bottomDisTributeWayDialog.show(supportFragmentManager, "")
        bottomDisTributeWayDialog.setOnDisTributeWaySure(this)
    }

    //配送方式
    override fun onDisTributeWayClick(deliveryWay: String, freight: String, id: String, deliveryWayView: View, freightView: View, groupPosition: Int) {
        deliveryWayView as TextView
        deliveryWayView.text = deliveryWay
        // Subtotals are always taken from the intent extra, not from the confirm reply.
        val orderEasureListData = intent.getParcelableExtra<OrderEasureListData>("orderEasureListData")
        ensureOrder = adapter!!.getEnsureData()
        // The express-mail label means type "1" with the store's freight from groups restored; any
        // other label means pickup, type "2", the chosen pick site and zero freight.
        if (deliveryWay == "快递邮寄") {
            ensureOrder!!.storeOrderList[groupPosition].deliveryType = "1"
            (freightView as TextView).text = "¥" + groups[groupPosition].freight!!.getTranslatToNumber()
            (ensureOrder!!.storeOrderList[groupPosition]).freight = groups[groupPosition].freight!!.getTranslatToNumber() ?: ""
        } else {
            ensureOrder!!.storeOrderList[groupPosition].deliveryType = "2"
            ensureOrder!!.storeOrderList[groupPosition].pickSiteId = id
            (ensureOrder!!.storeOrderList[groupPosition]).freight = "0.00"
            (freightView as TextView).text = "¥0.00"
        }
        // Same total as in setOrderEasureData: subtotals plus all freight minus all token
        // deductions.
        var feightPrice = 0.0
        for (storeOrderList in ensureOrder!!.storeOrderList) {
            feightPrice = Arith.add(storeOrderList.freight.toDouble(), feightPrice)
        }
        var subTotal = 0.0
        for (storeOrderList in orderEasureListData.storeOrderList!!) {
            subTotal = Arith.add(subTotal, storeOrderList.subtotal!!.toDouble())
        }
        val amount = Arith.add(subTotal, feightPrice)
        var dikouAmount = 0.0
        for (storeOrderList in ensureOrder!!.storeOrderList) {
            dikouAmount = Arith.add(storeOrderList.tokenAmount.toDouble(), dikouAmount)
        }
        setFooterData(dikouAmount.toString(), Arith.sub(amount, dikouAmount))
//点推德抵扣之后，余额充足时需要重置选项，再次点选余额支付
        if (radioButton1.isChecked) {
            if (balanceEarnings >= payMoney.text.toString().toDouble()) {
                radioButton3.isChecked = false
            }
        }
    }

    override fun onFinish() {
    }

    /**
     * Receives the token amount the user chose in BottomEnsurePayDialog, stores it on that store's
     * entry and recomputes the footer.
     */
    override fun onDXTPayClick(str: String, deduAmount: String, id: String, view: View, groupPosition: Int) {
        val orderEasureListData = intent.getParcelableExtra<OrderEasureListData>("orderEasureListData")
        val tokenPay = view as TextView
        tokenPay.text = "-" + deduAmount
        // deduAmount must contain "¥". The text after the first one becomes tokenAmount, so
        // "¥5.00" gives "5.00"; without "¥" the split has no second part and throws.
        ensureOrder = adapter!!.getEnsureData()
        (ensureOrder!!.storeOrderList[groupPosition]).tokenAmount = deduAmount.split("¥")[1]//抵扣的点推德
        (ensureOrder!!.storeOrderList[groupPosition]).payTokenAmount = str//实付的点推德
        var feightPrice = 0.0
        for (storeOrderList in ensureOrder!!.storeOrderList) {
            feightPrice = Arith.add(storeOrderList.freight.toDouble(), feightPrice)
        }
        var subTotal = 0.0
        for (storeOrderList in orderEasureListData.storeOrderList!!) {
            subTotal = Arith.add(subTotal, storeOrderList.subtotal!!.toDouble())
        }

        val amount = Arith.add(subTotal, feightPrice)
        var dikouAmount = 0.0
        for (storeOrderList in ensureOrder!!.storeOrderList) {
            dikouAmount = Arith.add(storeOrderList.tokenAmount.toDouble(), dikouAmount)
        }

        setFooterData(dikouAmount.toString(), Arith.sub(amount, dikouAmount))
        //点推德抵扣之后，余额充足时需要重置状态，再次点选余额支付
        if (radioButton1.isChecked) {
            if (balanceEarnings >= payMoney.text.toString().toDouble()) {
                radioButton3.isChecked = false
            }
        }
    }

    /**
     * data is the pay number. Balance-only payment asks for the password first; every other pay
     * type goes straight to pay.
     */
    override fun place_order_success(data: String) {
        if (getPayType() == "BalancePay") {
            payDialog(data)
        } else {
            val map = LinkedHashMap<String, Any>()
            map["payNo"] = data
            map["payType"] = getPayType()
            map["spbillCreateIp"] = ""
            map["body"] = "东西小屋"
            map["detail"] = "下单"
            map["totalAmount"] = payMoney.text.toString()
            // Only the balance share of a mixed payment is sent here; see getBalanceAmount.
            map["balanceAmount"] = getBalanceAmount()
            val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            mPresenter?.pay(requestBody)
        }

    }


    /**
     * Balance with Alipay or WeChat sends the whole balance, e.g. balance 30 and total 50 sends
     * "30.0". Balance alone sends the whole total, and no balance sends "0".
     */
    private fun getBalanceAmount(): String {
        return if (radioButton3.isChecked) {
            if (radioButton1.isChecked) {
                balanceEarnings.toString()
            } else {
                if (radioButton2.isChecked) {
                    balanceEarnings.toString()
                } else {
                    payMoney.text.toString()
                }
            }
        } else {
            // Both branches give "0", so the Alipay choice does not matter once the balance is
            // off.
            if (radioButton1.isChecked) {
                "0"
            } else {
                "0"
            }
        }
    }

    private fun payDialog(data: String) {
        val passDialog = PayPassDialog(this, R.style.dialog_pay_theme)
        // Set up as a bottom sheet that an outside tap does not close, so the user must enter the
        // password or close it.
        passDialog.setAlertDialog(false)//是否显示对话框 删掉时关闭对话框
                .setWindowSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f)//对话框大小
                .setOutColse(false)//是否点击外部关闭对话框
                .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)//setGravity(动画(没有动画,设置null)，显示的位置)
        val payViewPass = passDialog.payViewPass
        payViewPass.setForgetText("忘记密码?")
        payViewPass.setHintText("输入支付密码")
        payViewPass.setForgetColor(resources.getColor(R.color.pink_money_color))
        payViewPass.setForgetSize(12f)
        payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                val map = LinkedHashMap<String, Any>()
                map["payNo"] = data
                map["payType"] = "BalancePay"
                map["spbillCreateIp"] = ""
                map["body"] = "东西小屋"
                map["detail"] = "下单"
                map["balanceAmount"] = payMoney.text.toString()
                map["totalAmount"] = payMoney.text.toString()
                // The password is hashed with the MD5 extension before it is sent; the balance and
                // total amounts are both the footer text.
                map["payPwd"] = passContent.MD5()
                val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.pay(requestBody)

            }

            // Closing the dialog after the order was placed leads to the order list instead of
            // back to this screen.
            override fun onPayClose() {
                passDialog.dismiss()
                startActivity<OrderActivity>("type" to 1)
                finish()
            }

            override fun onPayForget() {
                startActivity<SetPayPsdActivity>()
            }
        })
    }

    /**
     * Maps the three options to a pay type: balance with Alipay, balance with WeChat, balance
     * alone, Alipay alone; anything else gives WxPayApp.
     */
    private fun getPayType(): String {
        return if (radioButton3.isChecked) {
            if (radioButton1.isChecked) {
                "BalanceAndAlipay"
            } else {
                if (radioButton2.isChecked) {
                    "BalanceAndWxPay"
                } else {
                    "BalancePay"
                }
            }
        } else {
            // With the balance off and Alipay unchecked, WxPayApp is chosen even if WeChat is
            // unchecked too.
            if (radioButton1.isChecked) {
                "AlipayApp"
            } else {
                "WxPayApp"
            }
        }
    }

    /**
     * A reply other than "success" is the payment payload, handed to Alipay when radioButton1 is
     * checked and to WeChat otherwise; their results return through onSuccess and onError.
     */
    override fun pay_success(data: String) {
        if (data == "success") {
            AppUtil.showToast("支付成功")
            startActivity<PaySuccessActivity>()
            finish()
        } else {
            if (radioButton1.isChecked) {
                AliPayTools.aliPay(this, data, this)
            } else {
                WechatPayTools.doWXPay(this, "YOUR_WECHAT_APP_ID", data, this)
            }
        }

    }

    /**
     * Called by the Alipay or WeChat tools on failure; the order list opens because the order
     * already exists.
     */
    override fun onError(s: String) {
        AppUtil.showToast("支付失败")
        startActivity<OrderActivity>("type" to 1)
        finish()
    }

    override fun onSuccess(s: String) {
        AppUtil.showToast("支付成功")
        startActivity<PaySuccessActivity>()
        finish()
    }

    override fun alipay_notify_success(data: String) {
        if (data == "success") {
            AppUtil.showToast("支付成功")
            startActivity<PaySuccessActivity>()
        } else {
            AppUtil.showToast("支付失败")
            startActivity<OrderActivity>("type" to 1)
        }

        // The success screen opens only for a success reply; otherwise the order list opens.
        finish()
    }

    /**
     * Any failed pay request ends on the order list, as the other failure paths do.
     */
    override fun pay_failed() {
        AppUtil.showToast("支付失败")
        startActivity<OrderActivity>("type" to 1)
        finish()
    }

    override fun set_my_income(data: MyDXTIncomeData) {
        // From here on, every balance comparison against payMoney uses this value.
        balanceEarnings = data.balanceEarnings
        val translatToNumber = balanceEarnings.toString().getTranslatToNumber()
        val builder = SpannableStringBuilder("当前余额:" + "￥$translatToNumber")
        val length = builder.length
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.pink_money_color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(AppUtil.dp2px(10f)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(RoundBackgroundColorSpan(Color.parseColor("#FFF3FC"), Color.parseColor("#FF3BA0")), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        radioButton3.text = SpannableStringBuilder("余额支付" + "  ").append(builder)
        // Balance payment is disabled only when the formatted balance is exactly "0".
        if (translatToNumber=="0"){
            radioButton3.isEnabled=false
        }

        // When the balance covers the total, tapping balance clears the group so the balance pays
        // alone; when it does not, the tap gets no extra handling here.
        radioButton3.setOnClickListener {
            if (balanceEarnings >= payMoney.text.toString().toDouble()) {
                radioGroup.clearCheck()
                radioButton3.isChecked = true
                if (radioButton3.isChecked) {
                    radioButton1.isChecked = false
                    radioButton2.isChecked = false
                }
            }
        }


        // Picking Alipay or WeChat while the balance covers the total unchecks the balance option,
        // so a mixed payment happens only when the balance falls short.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButton1 -> {
                    if (balanceEarnings >= payMoney.text.toString().toDouble()) {
                        radioButton3.isChecked = false
                    }
                }
                R.id.radioButton2 -> {
                    if (balanceEarnings >= payMoney.text.toString().toDouble()) {
                        radioButton3.isChecked = false
                    }
                }
            }
        }
    }
}
