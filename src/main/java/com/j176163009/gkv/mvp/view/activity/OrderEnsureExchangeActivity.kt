/*
 * Shows the confirmation page for exchanging one goods item for DXT tokens, then places the order
 * and takes the pay password. onCreate calls initView, which reads the OrderExchangeEasureListData
 * extra, renders the header, goods row and footer, and wires the pay button. The order request is
 * built from the addressId, deliveryType and pickSiteId fields, which the header rendering and the
 * delivery-way callback keep updating. A successful place_order leads to place_order_success,
 * which opens the password dialog; that dialog sends pay, and pay_success opens
 * PaySuccessActivity. Both requests read their amount back from payMoney's text, so setFooterData
 * must run before either button is used.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.EnsureContact
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import com.j176163009.gkv.mvp.model.entity.OrderExchangeEasureListData
import com.j176163009.gkv.mvp.presenter.EnsureExchangeOrderPresenter
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.countdown.CountDownTimeTextView
import com.j176163009.gkv.mvp.view.widget.dialog.BottomDisTributeWayDialog
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_order_ensure_exchange.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class OrderEnsureExchangeActivity : BaseActivity<EnsureExchangeOrderPresenter>(), EnsureContact.View, CountDownTimeTextView.OnFinishListener, BottomDisTributeWayDialog.OnDisTributeWayListener {
    /**
     * Set only by setHeaderData when the address has a province; otherwise it stays "" and is sent
     * empty.
     */
    private var addressId = ""
    /**
     * Updated only when a non-express delivery way is picked; a later switch back to express mail
     * does not reset it.
     */
    private var pickSiteId = ""
    /**
     * "1" means express mail and "2" any other way, as set in onDisTributeWayClick; it stays "1"
     * until the user picks.
     */
    private var deliveryType = "1"
    private var addressData: AddressInfo? = null
    /**
     * Non-null means the address subscription already exists; onDestroy disposes it and sets it
     * back to null.
     */
    private var addressDisposable: Disposable? = null
    override fun initPresenter(): EnsureExchangeOrderPresenter {
        return EnsureExchangeOrderPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_ensure_exchange
    }

    override fun initView() {
        changeActionBarColor()
        initList()
    }

    /**
     * 设置点事件
     */
    private fun setClick(orderEasureListData: OrderExchangeEasureListData) {
        ensurePay.setOnClickListener {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["addressId"] = addressId
            // The amount is taken from the displayed total; for example "7.5DXT" split on "DXT"
            // gives "7.5".
            params["totalTokenAmount"] = payMoney.text.toString().split("DXT")[0]
            params["deliveryType"] = deliveryType
            params["storeId"] = orderEasureListData.storeId
            params["userNote"] = orderHint.text.toString()
            params["pickSiteId"] = pickSiteId
            params["goodsId"] = orderEasureListData.goodsId.toString()
            params["specId"] = orderEasureListData.specId.toString()
            params["goodsNum"] = orderEasureListData.goodsNum.toString()
            params["goodsPrice"] = orderEasureListData.goodsPrice.toString()
            // Gson turns the map into the JSON body, so every key is always present, even when its
            // value is still an empty string.
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
            mPresenter?.place_order(body)
        }
    }

    /**
     * 渲染列表
     */
    @SuppressLint("SetTextI18n")
    private fun initList() {
        // Both !! throw if the extra or its addressInfo is missing. Click wiring comes last, after
        // the footer has written payMoney.
        val orderEasureListData = intent.getParcelableExtra<OrderExchangeEasureListData>("orderEasureListData")!!
        val addressData = orderEasureListData.addressInfo!!
        setHeaderData(addressData)
        setListData(orderEasureListData)
        setFooterData(orderEasureListData)
        setClick(orderEasureListData)
    }

    private fun setFooterData(storeOrderList: OrderExchangeEasureListData) {
        userTokenAmount.text = "当前余额${storeOrderList.userTokenAmount?.let { getTranslatToNumber(it) }}"
        // Total = tokenAmount × goodsNum through Arith.mul, so 2.5 and 3 give 7.5, formatted by
        // getTranslatToNumber and suffixed "DXT". Either null value throws here.
        payMoney.text = "${getTranslatToNumber(Arith.mul(storeOrderList.tokenAmount!!.toDouble(), storeOrderList.goodsNum!!.toDouble()).toString())}DXT"
        quickPay.setOnClickListener {
            // quickPay is passed as both view arguments. Registering this activity as the listener
            // routes the chosen way into onDisTributeWayClick.
            val distributeWayDialog = BottomDisTributeWayDialog(this, "0", storeOrderList.storeId, quickPay as View, quickPay as View, 0, storeOrderList.deliveryTypeList)
            distributeWayDialog.show(supportFragmentManager, "")
            distributeWayDialog.setOnDisTributeWaySure1(this)
        }
    }

    private fun setListData(storeOrderList: OrderExchangeEasureListData) {
        title_checkBox.text = storeOrderList.storeName
        goods_size.text = storeOrderList.specKeyName
        num.text = " X ${storeOrderList.goodsNum}"
        original_price.text = "售价:￥${storeOrderList.goodsPrice?.let { getTranslatToNumber(it) }}"
        dxtNum.text = storeOrderList.tokenAmount?.let { getTranslatToNumber(it) } ?: ""
        Glide.with(this).load(storeOrderList.goodsImg).centerCrop().into(goods_image)
    }

    /**
     * 渲染地址
     */
    @SuppressLint("SetTextI18n")
    private fun setHeaderData(addressData: AddressInfo) {
        // An address counts as present only when province is neither null nor empty; otherwise the
        // header switches to the "add address" state.
        if (addressData.province != null && addressData.province != "") {
            setVisibility(View.VISIBLE, address, name, consigneeMobile, rightImg)
            updateAddress.text = "修改收货地址"
            addressId = addressData.id.toString()
            name.text = addressData.consigneeName
            consigneeMobile.text = addressData.consigneeMobile
            val leftDrawable = resources.getDrawable(R.drawable.address_default)
            val rightDrawable = resources.getDrawable(R.drawable.home_content_icon_more_forward)
            // setCompoundDrawables draws nothing for a drawable without bounds, so both get their
            // intrinsic minimum size first.
            rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
            leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
            // Only a default address ("yes") gets the left icon; others have all compound
            // drawables cleared, which undoes an earlier render.
            if (addressData.isDefault == "yes") {
                address.setCompoundDrawables(leftDrawable, null, null, null)
            } else {
                address.setCompoundDrawables(null, null, null, null)
            }
            address.text = addressData.province + addressData.city + " " + addressData.district
            updateAddress.setOnClickListener {
                // Edit mode passes the current address id; the add branch below passes no id.
                startActivity<UpdateAddressActivity>("type" to "update", "addressId" to addressData.id)
            }
            userInfo.setOnClickListener { startActivity<ShipAddressActivity>() }
        } else {
            setVisibility(View.GONE, address, name, consigneeMobile, rightImg)
            updateAddress.text = "添加收货地址"
            updateAddress.setOnClickListener {
                startActivity<UpdateAddressActivity>("type" to "add")
            }
        }
        // The countdown restarts on every header render, including each address event from RxBus.
        countDownTimeTextView.setTime(1800000, this)
        countDownTimeTextView.start()
    }

    override fun setOrderEasureData(data: OrderEasureListData) {
    }

    /**
     * The returned string becomes payNo in the pay request.
     */
    override fun place_order_success(data: String) {
        payDialog(data)
    }

    private fun payDialog(id: String) {
        val mDialog = PayPassDialog(this, R.style.dialog_pay_theme)
        mDialog
            .setAlertDialog(false)
            .setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f)
            .setOutColse(false)
            .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
        val payPassView = mDialog.payViewPass
        payPassView.setForgetText("忘记密码?")
        payPassView.setHintText("输入支付密码")
        payPassView.setForgetColor(resources.getColor(R.color.pink_money_color))
        payPassView.setForgetSize(12f)

        payPassView.setPayClickListener(object : PayPassView.OnPayClickListener {
            // Called with the entered password. The amount again comes from payMoney, so it
            // matches the placed order's total.
            override fun onPassFinish(passContent: String) {
                val params: MutableMap<String, Any> = mutableMapOf()
                params["payNo"] = id
                params["payType"] = "TokenPay"
                params["spbillCreateIp"] = ""
                params["body"] = "东西小屋"
                params["detail"] = "下单"
                params["totalAmount"] = payMoney.text.toString().split("DXT")[0]
                // The password is sent only after the MD5 extension transforms it, never as typed.
                params["payPwd"] = passContent.MD5()
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(params))
                mPresenter?.pay(body)
            }

            override fun onPayClose() {//关闭
                mDialog.dismiss()
            }

            override fun onPayForget() {//忘记密码

                startActivity<SetPayPsdActivity>()
            }
        })
    }

    override fun set_my_income(data: MyDXTIncomeData) {
    }

    override fun pay_failed() {
    }

    /**
     * Finishing here removes the confirmation page, so going back cannot pay the same order again.
     */
    override fun pay_success(data: String) {
        startActivity<PaySuccessActivity>()
        finish()
    }

    override fun alipay_notify_success(data: String) {
    }

    override fun onFinish() {

    }

    override fun onDisTributeWayClick(deliveryWay: String, freight: String, pickSiteId: String, deliveryWayView: View, freightView: View, groupPosition: Int) {
        sendWay.text = deliveryWay
        // Any label other than "快递邮寄" counts as type "2", and only then is pickSiteId stored.
        if (deliveryWay == "快递邮寄") {
            deliveryType = "1"
        } else {
            deliveryType = "2"
            this.pickSiteId = pickSiteId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume; initRxBus itself makes sure there is only one subscription.
        initRxBus()
    }

    override fun onDestroy() {
        // Disposing before super stops bus events from reaching views of a destroyed activity.
        addressDisposable?.dispose()
        addressDisposable = null
        super.onDestroy()
    }

    private fun initRxBus() {
        // Runs on every onResume, but only the first call adds the subscriber for address events.
        if (addressDisposable != null) return
        addressDisposable = RxBus.get().toObservable(AddressInfo::class.java).subscribe {
            it.let {
                // Each posted AddressInfo replaces the stored copy and re-renders the header,
                // which also resets addressId.
                addressData = it.copy()
                setHeaderData(addressData!!)
            }
        }
    }
}
