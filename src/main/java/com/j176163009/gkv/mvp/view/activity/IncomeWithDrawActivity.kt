/*
 * Lets the user withdraw earnings to an Alipay account. onCreate calls initView, which shows the
 * balance passed in the "canUseMoney" extra, asks the presenter for the withdrawal config and the
 * account, and wires the watchers and clicks. The config callback stores the fee rate and limits
 * as strings. The confirm click checks the typed amount against the balance and those limits, then
 * opens a detail dialog. The dialog's callback sends the withdrawal request, and a success
 * callback opens the progress screen and closes this one.
 */
package com.j176163009.gkv.mvp.view.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.IncomeWithDrawContact
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.model.entity.WithdrawalDatas
import com.j176163009.gkv.mvp.presenter.IncomeWithDrawPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.autoedittext.AutoFitEditText
import com.j176163009.gkv.mvp.view.widget.autoedittext.AutoFitEditTextUtil
import com.j176163009.gkv.mvp.view.widget.dialog.BottomWithDrawMoneyDetailDialog

import java.text.NumberFormat

import kotlinx.android.synthetic.main.activity_income_with_draw.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class IncomeWithDrawActivity :
    BaseActivity<IncomeWithDrawPresenter>(),
    IncomeWithDrawContact.View,
    TextWatcher,
    BottomWithDrawMoneyDetailDialog.OnWithDrawMoneyListener {

    private var endAmount: Double = 0.0
    /**
     * Raw config strings filled by set_withdrawal_config_list. They stay empty until that callback
     * runs, and an entry with a null val stores "0".
     */
    private var free_rate = ""
    private var min_fee = ""
    private var max_fee = ""
    private var min_withdrawal_amount = ""
    private var max_withdrawal_amount = ""

    /**
     * Filling this field fires the shared TextWatcher, so the confirm button's state is
     * recomputed.
     */
    override fun setAccount(data: UserInfo) {
        zhifubaoName.setText(data.alipayAccount)
    }

    /**
     * The returned string is passed on as the record id, tagged DXT_EARNINGS. Finishing removes
     * this form from the back stack.
     */
    override fun set_income_withdrawal_success(data: String) {
        startActivity<WithDrawProccessActivity>("id" to data, "withdrawalType" to "DXT_EARNINGS")
        finish()
    }

    /**
     * Sends a body holding only the amount, for example {"amount":"100"}, through the same
     * income_withdrawal call used by the dialog path.
     */
    override fun set_verify_pay_pwd_success(amount: String) {
        val map = mutableMapOf<String, String>().apply {
            put("amount", amount)
        }
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))

        mPresenter?.income_withdrawal(body)
    }

    /**
     * Called by the detail dialog once a password is entered. The password is sent as its MD5, and
     * the name and account are read from the fields at that moment.
     */
    override fun onWithDrawMoneyClick(amount: String, passContent: String) {
        val map = mutableMapOf<String, String>().apply {
            put("payPwd", passContent.MD5())
            put("amount", amount)
            put("realName", realName.text.toString())
            put("alipayAccount", zhifubaoName.text.toString())
        }
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))

        mPresenter?.income_withdrawal(body)

    }

    override fun set_withdrawal_config_list(data: MutableList<WithdrawalDatas>) {
        // Formats the rate as a percent with at most one decimal, so a val of "0.006" is shown as
        // 0.6%.
        val percent = NumberFormat.getPercentInstance()
        percent.maximumFractionDigits = 1

        // Each loop keeps only the first entry of its type. A type that is missing from the list
        // leaves its field untouched, so it stays empty.
        for (mDatas in data) {
            if (mDatas.type == "WITHDRAWAL_FEE_RATE") {
                free_rate = mDatas.`val` ?: "0"
                serviceCharge.text =
                    "注：手续费由支付宝平台收取，收取比例为${percent.format((mDatas.`val` ?: "0").toDouble())}，提现后5个工作日到账。"
                break
            }
        }

        for (mDatas in data) {
            if (mDatas.type == "MIN_WITHDRAWAL_FEE") {
                min_fee = mDatas.`val` ?: "0"
                break
            }
        }

        for (mDatas in data) {
            if (mDatas.type == "MAX_WITHDRAWAL_FEE") {
                max_fee = mDatas.`val` ?: "0"
                break
            }
        }

        for (mDatas in data) {
            if (mDatas.type == "MIN_WITHDRAWAL_AMOUNT") {
                min_withdrawal_amount = mDatas.`val` ?: "0"
                break
            }
        }
        for (mDatas in data) {
            if (mDatas.type == "MAX_WITHDRAWAL_AMOUNT") {
                max_withdrawal_amount = mDatas.`val` ?: "0"
                break
            }
        }
    }

    private fun setAutoEditText(
        mAutoFitEditText: AutoFitEditText?,
        isEnable: Boolean,
        rootView: LinearLayout
    ) {
        mAutoFitEditText!!.isEnabled = isEnable
        mAutoFitEditText.isFocusableInTouchMode = isEnable
        mAutoFitEditText.isFocusable = isEnable
        mAutoFitEditText.setEnableSizeCache(true)
        mAutoFitEditText.movementMethod = null
        mAutoFitEditText.setSingleLine()
        mAutoFitEditText.setMinTextSize(17f)
        AutoFitEditTextUtil.setNormalization(this, rootView, mAutoFitEditText)
    }

    override fun initPresenter() = IncomeWithDrawPresenter(this)

    override fun getLayoutId() = R.layout.activity_income_with_draw

    /**
     * initView is called here, after super.onCreate, rather than by the base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        changeActionBarColor()
        getBalanceEarnings()
        getWithdrawalData()
        getAccount()
        setListener()
        setClick()
        setTypeFace()
    }

    private fun getAccount() {
        mPresenter?.getAccount(mutableMapOf())
    }

    private fun getWithdrawalData() {
        mPresenter?.get_withdrawal_config_list(mutableMapOf())
    }

    /**
     * Shows the balance string exactly as passed in. It is not reformatted or parsed here.
     */
    private fun getBalanceEarnings() {
        balanceEarnings.text = "余额：${intent.getStringExtra("canUseMoney")}"
        deduAmount.hint = "本次最多可提现${intent.getStringExtra("canUseMoney")}"
    }


    private fun setTypeFace() {
        val typeFace = Typeface.createFromAsset(assets, "dincompPro-medium_font.ttf");
        zhifubaoName.typeface = typeFace
    }

    private fun setClick() {
        ensure.setOnClickListener {
            // Until the withdrawal config arrives there is no fee to show, so the tap is ignored.
            if (free_rate.isEmpty()) return@setOnClickListener
            // Parsing the entry cannot fail here, because afterTextChanged only enables the button
            // when it parses. A missing balance extra counts as 0, so typing 50 against "30.5"
            // shows the balance toast and stops.
            if (deduAmount.text.toString().toDouble() > intent.getStringExtra("canUseMoney").let {
                    if (it == null) {
                        "0"
                    } else {
                        it
                    }
                }.toDouble()) {
                AppUtil.showToast("可用提现金额为${intent.getStringExtra("canUseMoney").let {
                    if (it == null) {
                        "0"
                    } else {
                        it
                    }
                }.toDouble()}")
                return@setOnClickListener
            } else if (min_withdrawal_amount.isNotEmpty() && deduAmount.text.toString().toDouble() < min_withdrawal_amount.toDouble()) {
                AppUtil.showToast("最小提现金额为$min_withdrawal_amount")
                return@setOnClickListener
            } else if (max_withdrawal_amount.isNotEmpty() && deduAmount.text.toString().toDouble() > max_withdrawal_amount.toDouble()) {
                AppUtil.showToast("最大提现金额为$max_withdrawal_amount")
                return@setOnClickListener
            } else {
                // An amount of zero or below passes every check but opens nothing and shows no
                // message.
                if (deduAmount.text.toString().toDouble() > 0) {
                    // The dialog receives the parsed amount plus the fee rate and fee bounds as
                    // raw strings. The listener is attached just after show.
                    val dialog = BottomWithDrawMoneyDetailDialog(
                        this,
                        deduAmount.text.toString().toDouble(),
                        free_rate,
                        min_fee,
                        max_fee
                    )
                    dialog.show(
                        supportFragmentManager,
                        ""
                    )
                    dialog.setOnIncomeWithDraw(this@IncomeWithDrawActivity)
                }
            }
        }

        // Copies the full balance into the amount field, which fires the watcher and updates the
        // button.
        allWithDraw.setOnClickListener {
            deduAmount.setText(intent.getStringExtra("canUseMoney"))
        }

        withDrawDetail.setOnClickListener {
            startActivity<WithDrawListActivity>("withdrawalType" to "DXT_EARNINGS")
        }
    }


    /**
     * All three inputs share one watcher, so editing any of them re-evaluates the confirm button.
     */
    private fun setListener() {
        zhifubaoName.addTextChangedListener(this)
        deduAmount.addTextChangedListener(this)
        realName.addTextChangedListener(this)
        intent.getStringExtra("canUseMoney")
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Enabled only when all three fields are non-empty and the amount parses as a Double. For
     * example, "abc" disables it, and "12.5" enables it if the name and account are filled.
     */
    override fun afterTextChanged(s: Editable?) {
        ensure.isEnabled = strIsNotEmpty(
            realName.text.toString(),
            deduAmount.text.toString(),
            zhifubaoName.text.toString()
        ) && deduAmount.text.toString().toDoubleOrNull() != null
    }
}
