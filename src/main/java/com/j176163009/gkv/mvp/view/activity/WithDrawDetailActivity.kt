/*
 * Withdraws DXT tokens for a store to the account typed in zhifubaoName. The withdrawal fee
 * settings and the current token price are requested through the presenter, and they come back
 * through set_withdrawal_config_list and setTokenPrice. They are kept in dxtPrice, free_rate,
 * min_fee and max_fee, which the ensure button and the dxtNum watcher read later. The intent
 * extras merchantToken and tokenAmount set how many tokens may be entered. Ensure opens
 * BottomWithDrawDxtDetailDialog, which calls onWithDrawMoneyClick; that posts the request, and
 * set_store_withdrawall_success opens the progress screen and closes this one.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.WithDrawDetailContact
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.j176163009.gkv.mvp.presenter.WithDrawdetailPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.dialog.BottomWithDrawDxtDetailDialog

import java.text.NumberFormat

import kotlinx.android.synthetic.main.activity_with_draw_detail.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class WithDrawDetailActivity : BaseActivity<WithDrawdetailPresenter>(), WithDrawDetailContact.View, BottomWithDrawDxtDetailDialog.OnWithDrawMoneyListener, TextWatcher {
    /**
     * Shared by zhifubaoName and realName; dxtNum has its own watcher that also calls
     * changeBtnState, so every one of the three fields re-checks the button.
     */
    override fun afterTextChanged(s: Editable?) {
       changeBtnState()
    }

    private fun changeBtnState() {
        // The button's enabled state comes from strIsNotEmpty over all three field texts, so it is
        // recomputed on every edit rather than stored.
        ensure.isEnabled = strIsNotEmpty(
            realName.text.toString(),
            zhifubaoName.text.toString(),
            dxtNum.text.toString()
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }



    override fun getLayoutId(): Int {
        return R.layout.activity_with_draw_detail
    }

    override fun set_store_withdrawall_success(data: String) {
        // The returned data is passed on as the withdrawal id, with the same withdrawalType used
        // by the withDrawDetail link, and this screen finishes so it cannot be submitted again by
        // going back.
        startActivity<WithDrawProccessActivity>(
            "id" to data,
            "withdrawalType" to "STORE_DXT_EARNINGS"
        )
        AppUtil.showToast("提现成功")
        finish()
    }

    /**
     * Reached only through the dialog, which this activity registers as its listener after showing
     * it.
     */
    override fun onWithDrawMoneyClick(amount: String, passContent: String, dxtNum: String) {
        val params = mutableMapOf<String, String?>()
        // The payment password is sent as its MD5 extension value, never as typed.
        params["payPwd"] = passContent.MD5()
        params["amount"] = amount
        params["realName"] = realName.text.toString()
        // The quantity comes from the dialog argument, not from the dxtNum field, while realName
        // and the account are read from the fields at this moment.
        params["withdrawalDxt"] = dxtNum
        params["alipayAccount"] = zhifubaoName.text.toString()
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(params)
        )
        mPresenter?.store_income_withdrawal(body)
    }

    override fun setTokenPrice(data: String) {
        // An unparsable price becomes 0.0, so later money estimates show zero instead of failing.
        dxtPrice = data.toDoubleOrNull() ?: 0.0
        dxt_price.text = "当前DXT价格：￥$dxtPrice"
        val dxtNum = intent.getStringExtra("merchantToken") ?: "0"
        val dxtNumDouble = dxtNum.toDoubleOrNull() ?: 0.0
        // The hint estimates the value of half the merchantToken balance; for example, 10 tokens
        // at price 2.0 gives a half of 5.0 and a product of 10.0, formatted by getTranslatToMoney.
        val halfToken =
                (Arith.div(dxtNumDouble,2.0)).toString().getTranslatToNumber()?.toDoubleOrNull()?: 0.0

        val price = Arith.mul(halfToken,dxtPrice)
        money.hint = "约等于￥${price.toString().getTranslatToMoney()}"
    }


    /**
     * Stays 0.0 until setTokenPrice runs, so amounts typed before then are valued at zero.
     */
    private var dxtPrice = 0.0
    private var free_rate = ""
    private var min_fee = ""
    private var max_fee = ""
    override fun set_withdrawal_config_list(data: List<WithdrawalDatas>) {
        // The fee rate is a fraction shown as a percentage with at most one decimal digit, so
        // 0.006 is rendered as 0.6%.
        val usFormat = NumberFormat.getPercentInstance()
        usFormat.maximumFractionDigits = 1

        // Each setting takes the first entry of its type; settings absent from the list keep their
        // empty-string defaults. While free_rate is empty, ensure ignores taps; the others reach
        // the dialog as they are.
        for (item in data) {
            if (item.type == "WITHDRAWAL_FEE_RATE") {
                free_rate = item.`val` ?: "0"
                serviceCharge.text =
                    "1、提现将抵押同等数量DXT，30天后释放。\n2、手续费由支付宝平台收取，收取比例为${usFormat.format(
                        (item.`val` ?: "0").toDouble()
                    )}，提现后5个工作日到账。"

                break
            }
        }

        for (item in data) {
            if (item.type == "MIN_WITHDRAWAL_FEE") {
                min_fee = item.`val` ?: "0"
                break
            }
        }
        for (item in data) {
            if (item.type == "MAX_WITHDRAWAL_FEE") {
                max_fee = item.`val` ?: "0"
                break
            }
        }
    }


    override fun initPresenter(): WithDrawdetailPresenter {
        return WithDrawdetailPresenter(this)
    }

    override fun initView() {
        // Both requests are sent before listeners and hints are set; the screen works with the
        // defaults until their callbacks arrive.
        getWithdrawalData()
        initDxtPrice()
        setClick()
        initData()
    }

    private fun initDxtPrice() {//获取当前dxt价格
        val requestMap = mutableMapOf<String, String>()
        mPresenter?.get_token_price(requestMap)
    }

    private fun initData() {
        val merchantToken = intent.getStringExtra("merchantToken") ?: "0"
        val maxWithDraw = intent.getStringExtra("tokenAmount") ?: "0"
        merchant_token.hint = "DXT提现余额:${merchantToken.getTranslatToNumber()}枚"
        val price = merchantToken.toDoubleOrNull() ?: 0.0
        val halfPrice = (Arith.div(price,2.0)).toString().getTranslatToNumber()
        var translatToNumber = halfPrice
        // The cap is half of merchantToken unless merchantToken exceeds tokenAmount, in which case
        // tokenAmount is used as typed. For example, 10 and 3 give "3", while 10 and 20 give half
        // of 10, formatted by getTranslatToNumber.
        if ((merchantToken.toDoubleOrNull() ?: 0.0) > (maxWithDraw.toDoubleOrNull() ?: 0.0)){
            translatToNumber = maxWithDraw
        }
        dxtNum.hint = "本次最多可提现${translatToNumber}枚DXT"
        allWithDraw.setOnClickListener {
            // The "all" shortcut fills in the same cap string that the hint shows.
            dxtNum.setText(translatToNumber)
        }
    }

    private fun setClick() {
        ensure.setOnClickListener {

            // Until the withdrawal config arrives there is no fee to show, so the tap is ignored.
            if (free_rate.isEmpty()) return@setOnClickListener
            val dxtNumText = dxtNum.text.toString()
            val dxtNumDouble = dxtNumText.toDoubleOrNull() ?: 0.0
            val dxtNumSetter = intent.getStringExtra("merchantToken") ?: "0"
            val maxWithDraw = intent.getStringExtra("tokenAmount") ?: "0"
            // This repeats the cap rule of initData in numbers. For example, merchantToken 10 and
            // tokenAmount 20 give 5.0; an entry of 4 opens the dialog, while an entry of 6 only
            // shows a toast with the cap.
            var halfPriceDouble = (Arith.div(dxtNumSetter.toDoubleOrNull() ?: 0.0,2.0))
            if ((dxtNumSetter.toDoubleOrNull() ?: 0.0) > (maxWithDraw.toDoubleOrNull() ?: 0.0)){
                halfPriceDouble = maxWithDraw.toDouble()
            }
            // The dialog receives the money value of the entered quantity, not of the cap.
            val price = Arith.mul(dxtNumDouble.toString().toDoubleOrNull() ?: 0.0,dxtPrice)
            val halfPrice = halfPriceDouble.toString().getTranslatToNumber()?.toDoubleOrNull() ?: 0.0
            if (dxtNumDouble > halfPrice) {
               AppUtil.showToast("可用提现DXT为${halfPriceDouble.toString().getTranslatToNumber()}")
            } else
                BottomWithDrawDxtDetailDialog(
                    this,
                    price,
                     free_rate,
                    min_fee,
                    max_fee, dxtNumDouble.toString()
                ).apply {
                    // The listener is attached after show, inside the same click, before any
                    // dialog button can be pressed.
                    show(supportFragmentManager, "")
                    setOnIncomeWithDraw(this@WithDrawDetailActivity)
                }
        }
        withDrawDetail.setOnClickListener {
            startActivity<WithDrawListActivity>("withdrawalType" to "STORE_DXT_EARNINGS")
        }
        zhifubaoName.addTextChangedListener(this)
        realName.addTextChangedListener(this)
        dxtNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                changeBtnState()
                // An empty field clears the estimate and resets its hint to zero.
                if (s.toString() == "" || s.toString().length < 0) {
                    money.hint = "约等于￥0"
                    money.text = ""
                } else {
                    // Non-numeric input counts as 0.0, so the estimate reads zero instead of
                    // failing.
                    val usd = s.toString().toDoubleOrNull() ?: 0.0
                    val price = Arith.mul(usd,dxtPrice)
                    money.text = "约等于￥${price.toString().getTranslatToMoney()}"
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
    }

    override fun set_my_income(data: MyDXTIncomeData) {

    }


    private fun getWithdrawalData() {

        val requestMap = mutableMapOf<String, String>()
        // The map is sent empty; only the callback's list fills the fee fields.
        mPresenter?.get_withdrawal_config_list(requestMap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView is called from onCreate after super, so the layout views used by the listeners
        // already exist.
        initView()
        changeActionBarColor()
    }

    /*改变actionbar颜色*/
    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(
            resources.getColor(R.color.white),
            0,
            this,
            true
        )
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
