package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.mvp.view.widget.dialog.BottomWithDrawMoneyDetailDialog
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_income_with_draw.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** J40, J41, J187: income withdrawn to Alipay within the limits, confirmed with the pay password. */
@RunWith(RobolectricTestRunner::class)
class IncomeWithDrawActivityTest {

    private val withdrawal = "/api/v1/account/accounts/income_withdrawal"
    private lateinit var controller: ActivityController<IncomeWithDrawActivity>
    private lateinit var activity: IncomeWithDrawActivity

    @Before
    fun setUp() {
        TestBackend.use()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** As the income page opens it, with the balance it shows. */
    private fun open(canUseMoney: String, vararg scenarios: String) {
        TestBackend.use(*scenarios)
        val intent = Intent(RuntimeEnvironment.getApplication(), IncomeWithDrawActivity::class.java)
                .putExtra("canUseMoney", canUseMoney)
        controller = Robolectric.buildActivity(IncomeWithDrawActivity::class.java, intent).setup()
        activity = controller.get()
        TestBackend.take("/api/v1/common/commons/get_withdrawal_config_list")
        waitUntil { activity.zhifubaoName.text.toString() == "13800138000" && activity.serviceCharge.text.isNotEmpty() }
    }

    private fun sheet(): BottomWithDrawMoneyDetailDialog? =
            activity.supportFragmentManager.fragments.filterIsInstance<BottomWithDrawMoneyDetailDialog>().firstOrNull()

    private fun withdraw(amount: String) {
        activity.realName.setText("张三")
        activity.deduAmount.setText(amount)
        activity.ensure.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withdrawalWithThePayPasswordOpensItsProgress() {
        open("300.5")
        assertEquals("余额：300.5", activity.balanceEarnings.text.toString())
        assertTrue(activity.serviceCharge.text.contains("0.6%"))
        withdraw("100")
        val dialog = sheet()!!.dialog!!
        assertEquals("￥100.0", dialog.findViewById<TextView>(R.id.withDrawMoney).text.toString())
        assertEquals("￥2.0", dialog.findViewById<TextView>(R.id.freeRate).text.toString())
        assertEquals("￥98.0", dialog.findViewById<TextView>(R.id.amount).text.toString())
        dialog.findViewById<TextView>(R.id.ensure).performClick()
        typePayPassword("123456")

        val sent = JSONObject(TestBackend.take(withdrawal).body)
        assertEquals("123456".MD5(), sent.getString("payPwd"))
        assertEquals("100.0", sent.getString("amount"))
        assertEquals("张三", sent.getString("realName"))
        assertEquals("13800138000", sent.getString("alipayAccount"))
        waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WithDrawProccessActivity::class.java.name, next.component!!.className)
        assertEquals("3301", next.getStringExtra("id"))
        assertEquals("DXT_EARNINGS", next.getStringExtra("withdrawalType"))
    }

    @Test
    fun amountsPastTheLimitsOrNoAccountAreRefused() {
        open("6000")
        withdraw("6000.5")
        assertEquals("可用提现金额为6000.0", ShadowToast.getTextOfLatestToast())
        withdraw("9.9")
        assertEquals("最小提现金额为10", ShadowToast.getTextOfLatestToast())
        withdraw("5000.1")
        assertEquals("最大提现金额为5000", ShadowToast.getTextOfLatestToast())
        assertEquals(null, sheet())

        activity.allWithDraw.performClick()
        assertEquals("6000", activity.deduAmount.text.toString())
        activity.zhifubaoName.setText("")
        assertFalse(activity.ensure.isEnabled)
    }

    @Test
    fun refusedWithdrawalShowsTheServerReason() {
        open("300.5", "withdrawal-refused")
        withdraw("100")
        sheet()!!.dialog!!.findViewById<TextView>(R.id.ensure).performClick()
        typePayPassword("654321")
        TestBackend.take(withdrawal)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun recordsOpenTheIncomeWithdrawals() {
        open("300.5")
        activity.withDrawDetail.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WithDrawListActivity::class.java.name, next.component!!.className)
        assertEquals("DXT_EARNINGS", next.getStringExtra("withdrawalType"))
    }

    /** The sheet of a screen the system recreates closes, as the screen that would send it is gone. */
    @Test
    fun sheetOfARecreatedScreenCloses() {
        open("300.5")
        withdraw("100")
        controller.recreate()
        activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(sheet())
    }
}
