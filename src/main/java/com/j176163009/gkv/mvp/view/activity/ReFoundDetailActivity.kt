/*
 * Shows the detail of one refund or return request, requested for the "orderGoodsId" extra and
 * rendered when set_refund_detail receives the RefundData. The state code "1", "2" or "3" drives
 * the status icon and text, the wait label, the explanation line and whether the reapply button
 * shows; any other code gets the unknown-state text. The contact buttons use the "phone" and "qq"
 * extras. The reapply button opens RefoundActivity with an order entry built from this detail.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.ReFoundDetailContact
import com.j176163009.gkv.mvp.model.entity.RefundData
import com.j176163009.gkv.mvp.model.entity.UserOrderGoodsList
import com.j176163009.gkv.mvp.presenter.ReFoundDetailPresenter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.countdown.CountDownTimeTextView

import kotlinx.android.synthetic.main.activity_re_found_detail.*

import org.jetbrains.anko.startActivity

class ReFoundDetailActivity : BaseActivity<ReFoundDetailPresenter>(), ReFoundDetailContact.View, CountDownTimeTextView.OnFinishListener {

    /**
     * 退款详情
     */
    override fun set_refund_detail(data: RefundData?) {
        // data is dereferenced with !!, so a null detail throws here before any view is filled.
        setState(data!!.state)
        refoundAgain.visibility = setV(data.state)
        rejectReason.text = setReason(data.state, data.refundType, data.rejectReason)
        pleaseWait.text = setPleaseWait(data.state)

        if (!isFinishing) {
            Glide.with(this).load(data.goodsImg)
                    .into(goodIcon)
        }
        goodsName.text = data.goodsName
        refundReason.text = data.refundReason
        refundAmount.text = "¥" + data.refundAmount
        applyAt.text = SystemUtils.changeDayAndTimeFormat(data.applyAt)
        refundNo.text = data.refundNo
        // A missing extra leaves mobile or qq null, which the string templates below render as the
        // text null.
        val qq = intent.getStringExtra("qq")
        val mobile = intent.getStringExtra("phone")
        call.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        sendMessage.setOnClickListener {
            // Opens the chat URI only when checkApkExist finds the named package installed;
            // otherwise a toast is shown.
            if (CommonUtils.checkApkExist(this, "com.tencent.mobileqq")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qq&version=1")))
            } else {
                AppUtil.showToast("本机未安装QQ应用")
            }
        }
        setClick(data)
    }

    /**
     * Only state "3", the failed refund, makes the reapply button visible; GONE also removes its
     * layout space for every other state.
     */
    private fun setV(state: String): Int {
        return when (state) {
            "3" -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun setState(states: String) {
        val drawable: Drawable = resources.getDrawable(R.drawable.cry_face)
        val refoundPlane = resources.getDrawable(R.drawable.refound_plane)

        // setCompoundDrawables draws nothing without bounds, so both drawables are first given
        // their minimum width and height.
        refoundPlane.setBounds(0, 0, refoundPlane.minimumWidth, refoundPlane.minimumHeight)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)


        // States "1", "2" and unknown codes share the plane icon; only "3" switches to the
        // cry_face drawable.
        when (states) {
            "1" -> {
                state.setCompoundDrawables(refoundPlane, null, null, null)
                state.text = "退款申请已提交，请耐心等待商家处理！"
            }
            "2" -> {
                state.setCompoundDrawables(refoundPlane, null, null, null)
                state.text = "退款成功！"
            }
            "3" -> {
                state.setCompoundDrawables(drawable, null, null, null)
                state.text = "很遗憾，退款失败！"
            }
            else -> {
                state.setCompoundDrawables(refoundPlane, null, null, null)
                state.text = "未知状态"

            }
        }
    }

    private fun setPleaseWait(state: String): String {
        return when (state) {
            "1" -> "退款中"
            "2" -> "退款成功"
            "3" -> "退款失败"
            else -> "未知状态"
        }
    }

    private fun setReason(state: String, refundType: String, refundReason: String): String {
        // refundType "1" picks the refund wording; every other value, including empty, falls to
        // the return-goods wording. In both branches state "3" shows the rejection reason, or a
        // fixed no-reason text when strIsNotEmpty rejects it. For example, state "3" with reason
        // "" yields the no-reason text.
        if (refundType == "1") {
            //退款
            return when (state) {
                "1" -> "系统将在48小时之内自动退款"
                "2" -> "系统退款成功"
                "3" -> if (strIsNotEmpty(refundReason)) "拒绝理由：$refundReason" else "拒绝理由：无"
                else -> "未知状态"
            }
        } else {
            //退货
            return when (state) {
                "1" -> "商家确认收货后，系统将自动退款"
                "2" -> "商家已确认收货，系统已退款成功"
                "3" -> if (strIsNotEmpty(refundReason)) "拒绝理由：$refundReason" else "拒绝理由：无"
                else -> "未知状态"
            }
        }

    }


    override fun initPresenter(): ReFoundDetailPresenter {
        return ReFoundDetailPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        initList()
    }

    private fun initList() {
        val map = mutableMapOf<String, String>()
        // A missing extra is sent as an empty id rather than left out of the map.
        map["orderGoodsId"] = intent.getStringExtra("orderGoodsId") ?: ""
        // The ?. call skips the request while mPresenter is null, so the screen stays unfilled.
        mPresenter?.get_refund_detail(map)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onFinish() {
    }

    private fun setClick(data: RefundData) {
        // Builds an order entry for the reapply screen from this detail's image, name and amounts
        // plus the phone and qq extras; payType defaults to "1" when the extra is missing.
        val userOrderGoodsList = UserOrderGoodsList(0, 0,
                "", "1", intent.getStringExtra("phone"),
                intent.getStringExtra("qq"),
                "0", data.goodsImg,
                data.goodsName, "", "0",
                data.refundAmount, "1", "0", "", "0",
                intent.getStringExtra("payType") ?: "1", data.balanceRefundAmount)

        refoundAgain.setOnClickListener {
            startActivity<RefoundActivity>(Pair("phone", intent.getStringExtra("phone"))
                    , Pair("qq", intent.getStringExtra("qq"))
                    , Pair("orderGoodsId", intent.getStringExtra("orderGoodsId"))
                    , Pair("userOrderGoodsList", userOrderGoodsList)
                    , Pair("refundType", setRefoundType(data.refundType))
                    , Pair("isFirst", false)
                    , Pair("freight", "0")
                    , Pair("refoundBalanceAmount", data.balanceRefundAmount)
                    , Pair("payType", intent.getStringExtra("payType") ?: "1"))
        }
    }

    private fun setRefoundType(refundType: String): String {
        // Maps "1" to the refund label and any other code, such as "2", to the return-goods label.
        return if (refundType == "1") "退款" else "退货"
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        this.setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_re_found_detail
    }
}
