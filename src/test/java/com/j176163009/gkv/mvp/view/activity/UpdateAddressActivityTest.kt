/*
 * Exercises the address editor in add and update modes against TestBackend. Before each test, an
 * RxBus subscription collects every AddressInfo the screen posts, and an IListener collects every
 * key broadcast through ListenerManager; tearDown releases both so nothing carries into the next
 * test. Tests fill the form through view ids and click save. They then check the JSON the screen
 * sent, the toast, whether the screen finished, and what reached the two collectors.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.TextView
import ch.ielse.view.SwitchView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.widget.dialog.pickShenzhenNanshan
import com.j176163009.gkv.waitUntil
import io.reactivex.disposables.Disposable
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
import org.robolectric.shadows.ShadowToast

/** J105: an address added with the region picker, or loaded, edited and saved. */
@RunWith(RobolectricTestRunner::class)
class UpdateAddressActivityTest {

    private val accounts = "/api/v1/account/accounts"
    private lateinit var activity: UpdateAddressActivity
    /**
     * Holds each AddressInfo posted on RxBus; a successful save must leave exactly one, and
     * refusals none.
     */
    private val posted = mutableListOf<AddressInfo>()
    /**
     * Holds the keys broadcast through ListenerManager while the test runs.
     */
    private val told = mutableListOf<String>()
    private val listener = object : IListener {
        override fun notifyAllActivity(notifyKey: String) {
            told.add(notifyKey)
        }
    }
    private lateinit var subscription: Disposable

    @Before
    fun setUp() {
        TestBackend.use()
        // Subscribing before the screen opens ensures no post is missed, and keeping the
        // Disposable lets tearDown end the subscription.
        subscription = RxBus.get().toObservable(AddressInfo::class.java).subscribe { posted.add(it) }
        ListenerManager.getInstance().registerListtener(listener)
    }

    @After
    fun tearDown() {
        subscription.dispose()
        // ListenerManager is reached through getInstance, so a listener left registered would keep
        // collecting keys in later tests.
        ListenerManager.getInstance().unRegisterListener(listener)
    }

    private fun open(type: String, addressId: Int? = null) {
        // "type" selects the mode, "add" or "update"; addressId is put in only when one is given,
        // as in update mode.
        val intent = Intent(RuntimeEnvironment.getApplication(), UpdateAddressActivity::class.java).putExtra("type", type)
        if (addressId != null) intent.putExtra("addressId", addressId)
        activity = Robolectric.buildActivity(UpdateAddressActivity::class.java, intent).setup().get()
    }

    /**
     * Every form field, including the region field, is read as an EditText.
     */
    private fun field(id: Int) = activity.findViewById<EditText>(id)

    private fun fill(name: String, phone: String, address: String) {
        field(R.id.name).setText(name)
        field(R.id.phone).setText(phone)
        field(R.id.address).setText(address)
    }

    private fun save() = activity.findViewById<TextView>(R.id.ensure).performClick()

    @Test
    fun newAddressIsSavedAndHandedOn() {
        open("add")
        assertEquals("添加收货地址", activity.findViewById<TextView>(R.id.addressTitle).text.toString())
        // Clicking the region field opens the picker, which pickShenzhenNanshan then works
        // through.
        field(R.id.chooseAddress).performClick()
        pickShenzhenNanshan(activity)
        assertEquals("广东省 深圳市 南山区", field(R.id.chooseAddress).text.toString())
        // The phone is typed with spaces; the posted body carries only its digits, 13800138000.
        fill("赵六", "138 0013 8000", "海岸城1号楼")
        // One click turns the default switch on, which is posted as "yes".
        activity.findViewById<SwitchView>(R.id.addressSwitch).performClick()
        save()

        val sent = JSONObject(TestBackend.take("$accounts/add_address").body)
        assertEquals("赵六", sent.getString("consigneeName"))
        assertEquals("13800138000", sent.getString("consigneeMobile"))
        assertEquals("440000", sent.getString("provinceId"))
        assertEquals("深圳市", sent.getString("city"))
        assertEquals("440305", sent.getString("districtId"))
        assertEquals("海岸城1号楼", sent.getString("address"))
        assertEquals("yes", sent.getString("isDefault"))
        // A new address is posted without any id.
        assertFalse(sent.has("id"))
        waitUntil { activity.isFinishing }
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast())
        // The posted AddressInfo carries the id the server assigned and the district chosen in the
        // picker.
        assertEquals(3104, posted.single().id)
        assertEquals("南山区", posted.single().district)
        assertTrue(told.contains("RefreshShipAddressActivity"))
    }

    @Test
    fun addressIsLoadedEditedAndSaved() {
        open("update", 3102)
        assertEquals("编辑收货地址", activity.findViewById<TextView>(R.id.addressTitle).text.toString())
        // Opening in update mode first fetches the address by id, sent as a string.
        assertEquals("{\"id\":\"3102\"}", TestBackend.take("$accounts/get_address_by_id").body)
        waitUntil { field(R.id.name).text.toString() == "李四" }
        // Loaded regions show province, city and district run together, unlike the space-separated
        // text the picker writes.
        assertEquals("北京市北京市朝阳区", field(R.id.chooseAddress).text.toString())
        // The loaded address is not the default, so the switch starts off and "no" is posted.
        assertFalse(activity.findViewById<SwitchView>(R.id.addressSwitch).isOpened)
        field(R.id.address).setText("建国路99号")
        save()

        val sent = JSONObject(TestBackend.take("$accounts/modify_address").body)
        // Only the street line was edited; the id, region ids and mobile posted to modify_address
        // all come from the loaded record.
        assertEquals("3102", sent.getString("id"))
        assertEquals("110000", sent.getString("provinceId"))
        assertEquals("110105", sent.getString("districtId"))
        assertEquals("13912345678", sent.getString("consigneeMobile"))
        assertEquals("建国路99号", sent.getString("address"))
        assertEquals("no", sent.getString("isDefault"))
        waitUntil { activity.isFinishing }
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(3102, posted.single().id)
    }

    @Test
    fun incompleteAddressesAreNotSentAndAServerRefusalKeepsTheScreen() {
        open("add")
        fill("赵六", "13800138000", "海岸城1号楼")
        save()
        // Until a region is chosen, save sends nothing at all.
        assertTrue(TestBackend.server.requests().isEmpty())

        field(R.id.chooseAddress).performClick()
        pickShenzhenNanshan(activity)
        // The scenario is changed here, so only the later add request meets the "address-full"
        // reply.
        TestBackend.use("address-full")
        // A ten-digit phone fails the local check.
        fill("赵六", "1380013800", "海岸城1号楼")
        save()
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast())
        fill("", "13800138000", "海岸城1号楼")
        save()
        // A missing name or missing street line gives the same "please enter everything" toast.
        assertEquals("请输入完整内容", ShadowToast.getTextOfLatestToast())
        fill("赵六", "13800138000", "")
        save()
        assertEquals("请输入完整内容", ShadowToast.getTextOfLatestToast())
        assertTrue(TestBackend.server.requests().isEmpty())

        fill("赵六", "13800138000", "海岸城1号楼")
        save()
        TestBackend.take("$accounts/add_address")
        // The server refuses the add, and its message becomes the toast ("at most 20 addresses").
        // The screen stays open.
        waitUntil { ShadowToast.getTextOfLatestToast() == "收货地址最多保存20个" }
        assertFalse(activity.isFinishing)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, save reports the network error toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        save()
        assertEquals(activity.getString(R.string.network_wrong), ShadowToast.getTextOfLatestToast())
        // None of the refusals posted anything on RxBus.
        assertTrue(posted.isEmpty())
    }
}
