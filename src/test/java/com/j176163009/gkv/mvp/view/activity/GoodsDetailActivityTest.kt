package com.j176163009.gkv.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import com.j176163009.gkv.mvp.model.entity.OrderExchangeEasureListData
import com.j176163009.gkv.mvp.view.widget.dialog.BottomContactDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomGoodsExChangeDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomMIniShareDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomSeeRateDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomServiceDialog
import com.j176163009.gkv.mvp.view.widget.ui.CustomeVideoView
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zk.banner.Banner
import kotlinx.android.synthetic.main.bottom_goods_exchange.*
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J28-J32, J191, J204-J206, J18/J184, J217: a goods item's detail, its sheets, collect, the SKU sheet and its shares. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val detailPath = "/api/v1/commodity/goods/get_detail"

    @Before
    fun setUp() {
        TestBackend.use()
    }

    /** The detail as the app's lists open it, its answer shown. */
    private fun open(vararg scenarios: String): GoodsDetailActivity {
        TestBackend.use(*scenarios)
        val detail = FromMall.start<GoodsDetailActivity>(Intent(app, GoodsDetailActivity::class.java).putExtra("goodsId", 3021))
        waitUntil { detail.findViewById<TextView>(R.id.store_name).text.isNotEmpty() }
        return detail
    }

    private inline fun <reified T : DialogFragment> sheet(detail: GoodsDetailActivity): T {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return detail.supportFragmentManager.fragments.filterIsInstance<T>().last()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun <T : View> find(group: View, type: Class<T>): T? {
        if (type.isInstance(group)) return type.cast(group)
        if (group is ViewGroup) for (i in 0 until group.childCount) find(group.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun flashSaleRowOfTheMallOpensTheDetailWithPicturesVideoAndStore() {
        TestBackend.use("goods-video")
        val chosen = FromMall.open()
        val flashSale = chosen.requireView().findViewById<RecyclerView>(R.id.timeRecyclerView)
        waitUntil { flashSale.adapter!!.itemCount == 2 }
        val detail = FromMall.follow<GoodsDetailActivity>(chosen.requireActivity()) { flashSale.rows()[0].performClick() }
        assertEquals("id=1201&fromGoodsId=", TestBackend.take(detailPath).query)
        waitUntil { text(detail.window.decorView, R.id.store_name) == "棉语生活馆" }

        assertEquals("纯棉短袖T恤", text(detail.window.decorView, R.id.goodsName))
        assertEquals("¥89", text(detail.window.decorView, R.id.nowPrice))
        assertEquals("商品评价(2)", text(detail.window.decorView, R.id.commentTotal))
        assertEquals("该店铺满99包邮", text(detail.window.decorView, R.id.service1))
        val banner = detail.findViewById<Banner>(R.id.banner)
        assertTrue(find(banner, CustomeVideoView::class.java) != null)
        val stores = detail.findViewById<RecyclerView>(R.id.storeRecyclerView).rows()
        assertEquals(listOf("纯棉家居裤", "纯棉睡衣套装"), stores.map { text(it, R.id.goodsName) })

        // A recommended goods opens its own detail, telling where it came from.
        val next = FromMall.follow<GoodsDetailActivity>(detail) { stores[1].performClick() }
        assertEquals(3023, next.intent.getIntExtra("goodsId", 0))
        assertEquals("id=3023&fromGoodsId=3021", TestBackend.take(detailPath).query)
    }

    @Test
    fun storeReviewsCartPicturesAndTheSheetsOpenFromTheDetail() {
        val detail = open()
        val root = detail.window.decorView
        detail.findViewById<View>(R.id.comeInStore).performClick()
        assertEquals("4042", shadowOf(detail).nextStartedActivity.getStringExtra("storeId"))
        detail.findViewById<View>(R.id.seeAllCommends).performClick()
        val reviews = shadowOf(detail).nextStartedActivity
        assertEquals(GoodCommentsActivity::class.java.name, reviews.component!!.className)
        assertEquals(3021, reviews.getIntExtra("goodsId", 0))
        assertEquals("棉语生活馆", reviews.getStringExtra("storeName"))
        detail.findViewById<View>(R.id.shopCart).performClick()
        assertEquals(ShopCartActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        (detail.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals(PictureExternalPreviewActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        root.findViewById<View>(R.id.service).performClick()
        val service = sheet<BottomServiceDialog>(detail).dialog!!.window!!.decorView
        assertEquals("该商品支持48小时内急速发货", text(service, R.id.fastDelivery))
        assertTrue(text(service, R.id.isSevenDelivery).startsWith("该商品支持七天无理由退换货"))
        assertEquals("该店铺满99包邮，新疆、西藏、青海等偏远地区不包邮", text(service, R.id.freeFreightLine))

        detail.findViewById<View>(R.id.seePayRate).performClick()
        sheet<BottomSeeRateDialog>(detail).dialog!!.findViewById<View>(R.id.close).performClick()
        assertNull(detail.supportFragmentManager.fragments.filterIsInstance<BottomSeeRateDialog>().firstOrNull()?.dialog?.takeIf { it.isShowing })

        detail.findViewById<View>(R.id.contact).performClick()
        sheet<BottomContactDialog>(detail).dialog!!.findViewById<View>(R.id.phone).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4008001234", dial.dataString)
    }

    /** The service and contact sheets of a screen the system recreates close, as their store is gone with it. */
    @Test
    fun sheetsOfARecreatedScreenClose() {
        val controller = Robolectric.buildActivity(GoodsDetailActivity::class.java,
                Intent(app, GoodsDetailActivity::class.java).putExtra("goodsId", 3021)).setup()
        val detail = controller.get()
        waitUntil { detail.findViewById<TextView>(R.id.store_name).text.isNotEmpty() }
        detail.window.decorView.findViewById<View>(R.id.service).performClick()
        sheet<BottomServiceDialog>(detail)
        detail.findViewById<View>(R.id.contact).performClick()
        sheet<BottomContactDialog>(detail)
        controller.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf<DialogFragment>(), controller.get().supportFragmentManager.fragments
                .filter { it is BottomServiceDialog || it is BottomContactDialog })
    }

    @Test
    fun collectThenUncollect() {
        val detail = open()
        val collect = detail.findViewById<TextView>(R.id.collection)
        collect.performClick()
        val sent = JSONObject(TestBackend.take("/api/v1/commodity/goods/collection").body)
        assertEquals("3021", sent.getString("goodsId"))
        assertEquals("89.00", sent.getString("collectPrice"))
        assertEquals("纯棉短袖T恤", sent.getString("goodsName"))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // The second tap cancels with the id the collect answered.
        waitUntil {
            collect.performClick()
            TestBackend.server.takeRequest("/api/v1/commodity/goods/cancel_collection", 0)?.let {
                assertEquals("7702", JSONObject(it.body).getString("collectionIds"))
            } != null
        }
    }

    private fun skuSheet(detail: GoodsDetailActivity, button: Int): BottomGoodsExChangeDialog {
        detail.findViewById<View>(button).performClick()
        return sheet(detail)
    }

    /** Taps the value at [value] of the attribute group at [group]. */
    private fun pick(sku: BottomGoodsExChangeDialog, group: Int, value: Int) {
        val row = sku.dialog!!.cartRecyclerView.rows()[group]
        (row.findViewById<ViewGroup>(R.id.attrValues)).getChildAt(value).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun addToCartNeedsALoginThenASpecAndSendsTheCount() {
        val detail = open()
        detail.findViewById<View>(R.id.addToCart).performClick()
        assertEquals(VerificationCodePhoneActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)

        app.saveValue("user_state", true)
        val sku = skuSheet(detail, R.id.addToCart)
        val dialog = sku.dialog!!
        assertEquals("库存：120", dialog.mTextViewCartStock.text.toString())
        pick(sku, 0, 1)
        assertFalse(dialog.mButtonCartEnsure.isEnabled)
        pick(sku, 1, 0)
        assertTrue(dialog.mButtonCartEnsure.isEnabled)
        assertEquals("库存：20", dialog.mTextViewCartStock.text.toString())
        assertEquals("￥95", dialog.dxtNum.text.toString())
        dialog.mTextViewRightCart.performClick()
        dialog.mTextViewRightCart.performClick()
        dialog.mButtonCartEnsure.performClick()

        val sent = JSONObject(TestBackend.take("/api/v1/order/cart/add").body)
        assertEquals("3021", sent.getString("goodsId"))
        assertEquals("503", sent.getString("goodsSpecId"))
        assertEquals("3", sent.getString("goodsNum"))
        waitUntil { !dialog.isShowing }
        assertEquals("购物车添加成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCountStaysBetweenOneAndTheStockOfTheSpec() {
        app.saveValue("user_state", true)
        val sku = skuSheet(open(), R.id.addToCart)
        val dialog = sku.dialog!!
        // No spec chosen: the confirm is off and sends nothing.
        dialog.mButtonCartEnsure.performClick()
        assertFalse(dialog.mButtonCartEnsure.isEnabled)

        dialog.mTextViewLeftCart.performClick()
        assertEquals("亲，不能再减啦", ShadowToast.getTextOfLatestToast())
        assertEquals("1", dialog.mTextViewMiddleCart.text.toString())

        pick(sku, 0, 0)
        pick(sku, 1, 1)
        repeat(45) { dialog.mTextViewRightCart.performClick() }
        assertEquals("40", dialog.mTextViewMiddleCart.text.toString())
        assertEquals("亲，库存不足啦", ShadowToast.getTextOfLatestToast())

        // Another spec with less stock than the count chosen: the confirm refuses it.
        pick(sku, 0, 1)
        pick(sku, 1, 0)
        dialog.mButtonCartEnsure.performClick()
        assertEquals(" 亲，库存不够哟", ShadowToast.getTextOfLatestToast())
        assertNull(TestBackend.server.takeRequest("/api/v1/order/cart/add", 300))
    }

    @Test
    fun aRefusedAddShowsTheServersWordAndKeepsTheSheet() {
        app.saveValue("user_state", true)
        val sku = skuSheet(open("cart-add-refused"), R.id.addToCart)
        pick(sku, 0, 0)
        pick(sku, 1, 0)
        sku.dialog!!.mButtonCartEnsure.performClick()
        TestBackend.take("/api/v1/order/cart/add")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该规格已售罄" }
        assertTrue(sku.dialog!!.isShowing)
    }

    @Test
    fun buyNowOpensTheOrderConfirmationWithTheChosenGoods() {
        app.saveValue("user_state", true)
        val detail = open()
        val sku = skuSheet(detail, R.id.buyNow)
        pick(sku, 0, 0)
        pick(sku, 1, 1)
        sku.dialog!!.mTextViewRightCart.performClick()
        sku.dialog!!.mButtonCartEnsure.performClick()

        val sent = JSONObject(TestBackend.take("/api/v1/order/order/get_confirm_order").body)
        assertEquals("false", sent.getString("isCart"))
        assertEquals("502", sent.getString("specId"))
        assertEquals("2", sent.getString("goodsNum"))
        waitUntil { shadowOf(detail).peekNextStartedActivity() != null }
        val order = shadowOf(detail).nextStartedActivity
        assertEquals(OrderEasureActivity::class.java.name, order.component!!.className)
        assertEquals("false", order.getStringExtra("isCart"))
        assertEquals("3021", order.getStringExtra("goodsId"))
        assertEquals("502", order.getStringExtra("specId"))
        assertEquals("2", order.getStringExtra("goodsNum"))
        assertTrue(order.getParcelableExtra<OrderEasureListData>("orderEasureListData")!!.storeOrderList!!.isNotEmpty())
    }

    @Test
    fun exchangeGoodsOpenTheExchangeConfirmationAndShareTheInvitePoster() {
        app.saveValue("user_state", true)
        val detail = open("goods-exchange")
        assertEquals("88", text(detail.window.decorView, R.id.dxtNum))
        assertEquals("已抢70件", text(detail.window.decorView, R.id.exchangeNum))
        val sku = skuSheet(detail, R.id.freeExchange)
        assertEquals("88DXT", sku.dialog!!.dxtNum.text.toString())
        pick(sku, 0, 0)
        pick(sku, 1, 0)
        sku.dialog!!.mButtonCartEnsure.performClick()
        val sent = JSONObject(TestBackend.take("/api/v1/order/order/get_exchange_confirm_order").body)
        assertEquals("501", sent.getString("specId"))
        assertEquals("1", sent.getString("goodsNum"))
        waitUntil { shadowOf(detail).peekNextStartedActivity() != null }
        val order = shadowOf(detail).nextStartedActivity
        assertEquals(OrderEnsureExchangeActivity::class.java.name, order.component!!.className)
        assertEquals(3021, order.getParcelableExtra<OrderExchangeEasureListData>("orderEasureListData")!!.goodsId)

        // The invite poster (storage allowed): the invite code and a QR code drawn into a picture shared on the board.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val shared = ShareAction.shared().size
        val before = ShareAction.openBoard()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        detail.findViewById<View>(R.id.exchange_invite).performClick()
        TestBackend.take("/api/v1/account/accounts/get_account_config_list")
        TestBackend.take("/api/v1/account/accounts/get_account")
        waitUntil { ShareAction.openBoard() !== before }
        assertTrue(text(detail.findViewById(R.id.share_invite), R.id.myInviteCode).isNotEmpty())
        ShareAction.openBoard()!!.tap(SHARE_MEDIA.WEIXIN)
        val share = ShareAction.shared().drop(shared).single()
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform)
        val poster = (share.media as UMImage).asSource() as File
        assertTrue(poster.name == "share_invite.jpg" && poster.length() > 0)
    }

    @Test
    fun dailySpecialIsSharedAsAMiniProgramCard() {
        val detail = open("goods-daily-special")
        assertEquals("限购2件", text(detail.window.decorView, R.id.limitNum))
        ShadowLog.clear()
        detail.findViewById<View>(R.id.share_mini).performClick()
        sheet<BottomMIniShareDialog>(detail).dialog!!.findViewById<View>(R.id.mini_share).performClick()
        // The goods picture can't be fetched here: the card goes with the logo to the WeChat SDK,
        // which finds no WeChat app.
        waitUntil { ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq failed") } }
    }

    /** A new-user goods item's SKU sheet shows its prices before any spec is picked. */
    @Test
    fun newPeopleGoodsShowTheirPricesInTheSkuSheet() {
        app.saveValue("user_state", true)
        val sku = skuSheet(open("goods-new-people"), R.id.buyNow)
        assertEquals("￥129", sku.dialog!!.goodsPrice.text.toString())
        assertEquals("￥89", sku.dialog!!.dxtNum.text.toString())
    }
}
