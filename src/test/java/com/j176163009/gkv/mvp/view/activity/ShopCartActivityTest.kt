/*
 * Drives the shopping cart opened from the mall. open() sets the scenarios, reaches
 * ShopCartActivity through FromMall.tap and consumes the first cart load. rows() forces a measure
 * and layout so the list has children to search. sends() performs a tap, returns the JSON the cart
 * endpoint received and consumes the cart reload that each change triggers, which keeps the
 * requests in step. The main test runs choosing, counting, deleting and opening in one sequence,
 * so each step starts from the state the one before left.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_shop_cart.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J106-J109, J214: the cart from the mall, its goods chosen, counted, deleted, the expired ones cleared. */
@RunWith(RobolectricTestRunner::class)
class ShopCartActivityTest {

    private val cartPath = "/api/v1/order/cart"

    @Before
    fun setUp() {
        // Selects the default scenario; open() selects again with each test's own scenarios.
        TestBackend.use()
    }

    private fun open(vararg scenarios: String): ShopCartActivity {
        TestBackend.use(*scenarios)
        val cart = FromMall.tap<ShopCartActivity>(R.id.shop_cart)
        TestBackend.take("$cartPath/get_cart_list")
        return cart
    }

    /** The list's rows (store, goods, expired-goods footer), laid out on a phone-sized screen. */
    private fun rows(cart: ShopCartActivity): List<View> {
        val list = cart.shoppingCarListView
        // The height of 5000 is enough to lay out every row of these carts at once, so none is
        // left out of childCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // These are the laid-out child views, store headers and footer rows included, not adapter
        // positions.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Rows without a goods_name view give null and are skipped; first() throws when no row carries
     * the name.
     */
    private fun goods(cart: ShopCartActivity, name: String) =
            rows(cart).first { it.findViewById<TextView>(R.id.goods_name)?.text == name }

    /** Taps the view, checks what it sent to the cart endpoint, and the cart that was asked for again. */
    private fun sends(path: String, tap: () -> Unit): JSONObject {
        tap()
        val sent = JSONObject(TestBackend.take("$cartPath/$path").body)
        TestBackend.take("$cartPath/get_cart_list")
        return sent
    }

    private fun confirm(tap: () -> Unit) {
        tap()
        // Needs the tap to have opened a dialog, since it confirms whichever dialog is the latest.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
    }

    @Test
    fun goodsChosenCountedDeletedAndExpiredCleared() {
        val cart = open()
        // Waits until at least one goods row is laid out.
        waitUntil { rows(cart).any { it.findViewById<TextView>(R.id.goods_name) != null } }
        assertEquals("小屋优选旗舰店", rows(cart)[0].findViewById<TextView>(R.id.title_checkBox).text.toString())
        val towels = goods(cart, "竹纤维毛巾 3条装")
        assertEquals("2", towels.findViewById<TextView>(R.id.goods_Num).text.toString())
        assertEquals("失效商品1件", cart.header.findViewById<TextView>(R.id.overGoodsNum).text.toString())
        // The total counts only the chosen goods.
        assertEquals("59.9", cart.mTextViewShoppingCarTotalMoney.text.toString())

        assertEquals("8802", sends("choose_one") { towels.findViewById<View>(R.id.single_checkBox).performClick() }.getString("cartId"))
        val sheets = goods(cart, "纯棉四件套 1.8m床")
        assertEquals("8801", sends("cancel_choose") { sheets.findViewById<View>(R.id.single_checkBox).performClick() }.getString("cartId"))
        assertEquals("12", sends("choose_store_all") { rows(cart)[0].findViewById<View>(R.id.title_checkBox).performClick() }.getString("storeId"))
        // All chosen, as the cart then tells; the box's next tap cancels them all.
        TestBackend.serve("cart-all-chosen")
        sends("choose_all") { cart.mCheckBoxShoppingCarTotal.performClick() }
        // Waits until the total reflects the all-chosen reply before the box is tapped again.
        waitUntil { cart.mTextViewShoppingCarTotalMoney.text.toString() == "117.9" }
        sends("cancel_all_choose") { cart.mCheckBoxShoppingCarTotal.performClick() }
        // Back to the default responses for the rest of the test.
        TestBackend.serve()

        // The goods are looked up again rather than reusing the views found before the reloads.
        assertEquals("8801", sends("add_goods_num") { goods(cart, "纯棉四件套 1.8m床").findViewById<View>(R.id.increase_goods_Num).performClick() }.getString("cartId"))
        assertEquals("8802", sends("reduce_goods_num") { goods(cart, "竹纤维毛巾 3条装").findViewById<View>(R.id.reduce_goodsNum).performClick() }.getString("cartId"))

        // A long press deletes the goods once confirmed; the expired goods go all at once.
        assertEquals("8801", sends("del") { confirm { goods(cart, "纯棉四件套 1.8m床").findViewById<View>(R.id.goods_container).performLongClick() } }.getString("cartIds"))
        // Clearing the expired goods sends every expired id in a single delete; here there is one.
        assertEquals("8790", sends("del") { confirm { cart.header.findViewById<View>(R.id.clearOverGoods).performClick() } }.getString("cartIds"))

        // A plain tap on the container opens the goods detail, whereas a long press deletes.
        goods(cart, "竹纤维毛巾 3条装").findViewById<View>(R.id.goods_container).performClick()
        val detail = shadowOf(cart).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1102, detail.getIntExtra("goodsId", 0))
    }

    @Test
    fun anEmptyCartSettledIsRefusedWithTheServersWord() {
        // Both scenarios apply together: an empty cart with nothing chosen.
        val cart = open("cart-empty", "cart-none-chosen")
        waitUntil { cart.mTextViewShoppingCarTotalMoney.text.toString() == "0" }
        // With an empty cart the header's title is hidden.
        assertEquals(View.GONE, cart.header.findViewById<View>(R.id.header_title).visibility)
        cart.mButtonShoppingPay.performClick()
        // Settling still asks the server; the refusal comes from its reply, and no screen opens.
        TestBackend.take("/api/v1/order/order/get_confirm_order")
        waitUntil { ShadowToast.getTextOfLatestToast() == "请选择要结算的商品" }
        assertNull(shadowOf(cart).nextStartedActivity)
    }
}
