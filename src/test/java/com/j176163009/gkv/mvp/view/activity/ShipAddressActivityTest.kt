/*
 * Exercises the address list in its two modes, chosen by the "type" extra. "setting" manages the
 * addresses; no type picks one for an order, posts it on RxBus and finishes. setUp subscribes to
 * AddressInfo events before any screen opens, and tearDown disposes the subscription so later
 * tests do not add to this instance's list. open() and loaded() pair each list request with a wait
 * until the default header and two rows show. Every action that reloads the list is therefore
 * followed by loaded().
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_ship_address.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J103, J104: the address list managed from the settings, or an address picked for an order. */
@RunWith(RobolectricTestRunner::class)
class ShipAddressActivityTest {

    private val accounts = "/api/v1/account/accounts"
    private lateinit var activity: ShipAddressActivity
    /**
     * Every AddressInfo posted on RxBus during the test, in posting order.
     */
    private val picked = mutableListOf<AddressInfo>()
    private lateinit var subscription: Disposable

    @Before
    fun setUp() {
        TestBackend.use()
        // Subscribed before any open(), so picks made during the test are caught.
        subscription = RxBus.get().toObservable(AddressInfo::class.java).subscribe { picked.add(it) }
    }

    @After
    fun tearDown() {
        subscription.dispose()
    }

    /** Opens the list as the settings ("setting") or an order screen (no type) do. */
    private fun open(type: String?) {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShipAddressActivity::class.java)
        if (type != null) intent.putExtra("type", type)
        activity = Robolectric.buildActivity(ShipAddressActivity::class.java, intent).setup().get()
        loaded()
    }

    private fun loaded() {
        // Every list request carries a "ts" field; consuming it here makes the next loaded() wait
        // for a fresh request.
        assertTrue(JSONObject(TestBackend.take("$accounts/get_address_list").body).has("ts"))
        // The default address shows in the header, and the other two appear as rows.
        waitUntil { activity.headerView.visibility == View.VISIBLE && rows().size == 2 }
    }

    /**
     * Keeping only views with the row id drops any other child the list holds, so index 0 is the
     * first non-default address.
     */
    private fun rows() = activity.recyclerView.rows().filter { it.id == R.id.all }

    private fun tap(row: Int, id: Int) = rows()[row].findViewById<View>(id).performClick()

    @Test
    fun defaultOnTopOthersBelowEachMadeDefaultOrDeleted() {
        open("setting")
        assertEquals("张三", activity.name.text.toString())
        assertEquals("广东省深圳市南山区 科技园南区8栋1201", activity.detailAddress.text.toString())
        assertEquals(listOf("李四", "王五"), rows().map { it.findViewById<TextView>(R.id.name).text.toString() })
        // In setting mode, tapping a row's body neither picks the address nor closes the screen.
        tap(0, R.id.all)
        assertFalse(activity.isFinishing)

        // Making an address the default sends the whole address back with isDefault "yes", not
        // just its id.
        tap(1, R.id.setDefault)
        val made = JSONObject(TestBackend.take("$accounts/modify_address").body)
        assertEquals("3103", made.getString("id"))
        assertEquals("王五", made.getString("consigneeName"))
        assertEquals("310115", made.getString("districtId"))
        assertEquals("yes", made.getString("isDefault"))
        loaded()

        tap(0, R.id.delete)
        // The first dialog is declined, so only the header's delete, once confirmed, sends a
        // request; 3101 is the default address, as the header pick in the last test also shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.no).performClick()
        activity.delete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertEquals("{\"id\":\"3101\"}", TestBackend.take("$accounts/del_address").body)
        waitUntil { ShadowToast.getTextOfLatestToast() == "地址删除成功" }
        loaded()
    }

    @Test
    fun addAndEditOpenTheEditor() {
        open("setting")
        activity.addAddress.performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(UpdateAddressActivity::class.java.name, add.component!!.className)
        assertEquals("add", add.getStringExtra("type"))
        tap(0, R.id.edit)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals("update", edit.getStringExtra("type"))
        // The address id is an Int extra; row 0 holds 3102.
        assertEquals(3102, edit.getIntExtra("addressId", 0))
    }

    @Test
    fun addressPickedForAnOrderGoesBackToIt() {
        open(null)
        tap(1, R.id.all)
        assertEquals(listOf(3103), picked.map { it.id })
        assertTrue(activity.isFinishing)

        // A second open() replaces the activity, but picked keeps the first pick, so only its last
        // entry is checked.
        open(null)
        activity.headerView.performClick()
        assertEquals(3101, picked.last().id)
        assertTrue(activity.isFinishing)
    }
}
