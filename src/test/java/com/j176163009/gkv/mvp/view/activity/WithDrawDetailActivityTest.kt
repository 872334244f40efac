package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.mvp.view.widget.dialog.BottomWithDrawDxtDetailDialog
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_with_draw_detail.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** J137, J188: a store's DXT earnings withdrawn to Alipay at the token price, with the pay password. */
@RunWith(RobolectricTestRunner::class)
class WithDrawDetailActivityTest {

    private lateinit var activity: WithDrawDetailActivity
    private lateinit var controller: ActivityController<WithDrawDetailActivity>

    @Before
    fun setUp() {
        TestBackend.use()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** As the income page opens it, with the store's DXT balance and the amount it may take out. */
    private fun open(merchantToken: String, tokenAmount: String) {
        val intent = Intent(RuntimeEnvironment.getApplication(), WithDrawDetailActivity::class.java)
                .putExtra("merchantToken", merchantToken).putExtra("tokenAmount", tokenAmount)
        controller = Robolectric.buildActivity(WithDrawDetailActivity::class.java, intent).setup()
        activity = controller.get()
        waitUntil { activity.dxt_price.text.isNotEmpty() && activity.serviceCharge.text.isNotEmpty() }
    }

    private fun withdraw(dxt: String) {
        activity.realName.setText("张三")
        activity.zhifubaoName.setText("13800138000")
        activity.dxtNum.setText(dxt)
        activity.ensure.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun sheet(): BottomWithDrawDxtDetailDialog? =
            activity.supportFragmentManager.fragments.filterIsInstance<BottomWithDrawDxtDetailDialog>().firstOrNull()

    @Test
    fun dxtWithdrawalAtTheTokenPriceOpensItsProgress() {
        open("300", "500")
        assertEquals("当前DXT价格：￥1.25", activity.dxt_price.text.toString())
        assertEquals("DXT提现余额:300枚", activity.merchant_token.hint.toString())
        assertEquals("本次最多可提现150枚DXT", activity.dxtNum.hint.toString())
        withdraw("100")
        assertEquals("约等于￥125", activity.money.text.toString())
        val dialog = sheet()!!.dialog!!
        assertEquals("￥125", dialog.findViewById<TextView>(R.id.withDrawMoney).text.toString())
        assertEquals("100.0DXT", dialog.findViewById<TextView>(R.id.withDrawDxt).text.toString())
        assertEquals("￥2.0", dialog.findViewById<TextView>(R.id.freeRate).text.toString())
        assertEquals("￥123", dialog.findViewById<TextView>(R.id.amount).text.toString())
        dialog.findViewById<TextView>(R.id.ensure).performClick()
        typePayPassword("123456")

        val sent = JSONObject(TestBackend.take("/api/v1/account/accounts/store_income_withdrawal").body)
        assertEquals("123456".MD5(), sent.getString("payPwd"))
        assertEquals("125.0", sent.getString("amount"))
        assertEquals("100.0", sent.getString("withdrawalDxt"))
        assertEquals("张三", sent.getString("realName"))
        assertEquals("13800138000", sent.getString("alipayAccount"))
        waitUntil { activity.isFinishing }
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WithDrawProccessActivity::class.java.name, next.component!!.className)
        assertEquals("3302", next.getStringExtra("id"))
        assertEquals("STORE_DXT_EARNINGS", next.getStringExtra("withdrawalType"))
    }

    @Test
    fun capIsHalfTheBalanceUnlessThatPassesTheAllowedAmount() {
        open("300", "500")
        withdraw("150.5")
        assertEquals("可用提现DXT为150", ShadowToast.getTextOfLatestToast())
        assertNull(sheet())

        open("1200", "500")
        assertEquals("本次最多可提现500枚DXT", activity.dxtNum.hint.toString())
        withdraw("500.5")
        assertEquals("可用提现DXT为500", ShadowToast.getTextOfLatestToast())
        activity.allWithDraw.performClick()
        assertEquals("500", activity.dxtNum.text.toString())

        activity.withDrawDetail.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WithDrawListActivity::class.java.name, next.component!!.className)
        assertEquals("STORE_DXT_EARNINGS", next.getStringExtra("withdrawalType"))
    }

    /** The sheet of a screen the system recreates closes, as the screen that would send it is gone. */
    @Test
    fun sheetOfARecreatedScreenCloses() {
        open("300", "500")
        withdraw("100")
        controller.recreate()
        activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(sheet())
    }
}
