/*
 * Provides region picker helpers that other tests use too, and checks the three-level picker that
 * UpdateAddressActivity opens from its address field. Each level is loaded from the region path
 * with a parentId query: 0 for provinces, then the code of the chosen row. chooseRegion waits for
 * the level to show the wanted row, queues the next level's scenario with TestBackend.serve, and
 * only then taps, so the reply is ready when the tap asks for it. pickShenzhenNanshan chains three
 * such steps, after which the first test expects the picker closed and the host field filled.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.rows
import com.j176163009.gkv.mvp.view.activity.UpdateAddressActivity
import com.j176163009.gkv.waitUntil
import com.ywp.addresspickerlib.tablayout.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

private const val REGIONS = "/api/v1/common/commons/get_region_by_parent_id"

/** The region picker that host opened last. */
fun regionPicker(host: AppCompatActivity): Dialog {
    // Idling the main looper first lets the dialog fragment opened by the tap be added before the
    // fragment list is read. last takes the newest picker when several have been opened.
    ShadowLooper.idleMainLooper()
    return host.supportFragmentManager.fragments.filterIsInstance<BottomChooseAddressDialog>().last().dialog!!
}

/** The rows the picker shows now. */
fun regionRows(picker: Dialog) = picker.findViewById<RecyclerView>(R.id.rvList).rows().map { it as TextView }

/** Waits for the level loaded from parentId to show the row called name. */
fun regionLoaded(picker: Dialog, parentId: String, name: String): TextView {
    // Each level must have been requested with this parentId before its rows are awaited, so the
    // calls have to follow the order in which the picker asks.
    assertEquals("parentId=$parentId", TestBackend.take(REGIONS).query)
    waitUntil { regionRows(picker).any { it.text.toString() == name } }
    return regionRows(picker).first { it.text.toString() == name }
}

/** Taps the row called name once its level has loaded; the next level is answered from next. */
fun chooseRegion(picker: Dialog, parentId: String, name: String, vararg next: String) {
    val row = regionLoaded(picker, parentId, name)
    // serve is called before the tap because the tap sends the next level's request. For the last
    // level it is called with no names.
    TestBackend.serve(*next)
    row.performClick()
}

/** 广东省 深圳市 南山区, level by level, through the picker host opened last. */
fun pickShenzhenNanshan(host: AppCompatActivity) {
    val picker = regionPicker(host)
    chooseRegion(picker, "0", "广东省", "region-cities")
    chooseRegion(picker, "440000", "深圳市", "region-districts")
    chooseRegion(picker, "440300", "南山区")
}

/** J203: the province, city and district are picked level by level. */
@RunWith(RobolectricTestRunner::class)
class BottomChooseAddressDialogTest {

    private lateinit var host: UpdateAddressActivity

    @Before
    fun setUp() {
        TestBackend.use()
        val intent = Intent(RuntimeEnvironment.getApplication(), UpdateAddressActivity::class.java).putExtra("type", "add")
        host = Robolectric.buildActivity(UpdateAddressActivity::class.java, intent).setup().get()
        // Every test starts with the picker already opened by this tap on the address field.
        host.findViewById<EditText>(R.id.chooseAddress).performClick()
    }

    private fun tabs(picker: Dialog) = picker.findViewById<TabLayout>(R.id.tlTabLayout)

    @Test
    fun threeLevelsPickedFillTheHostAndClose() {
        val picker = regionPicker(host)
        pickShenzhenNanshan(host)
        assertEquals("南山区", tabs(picker).getTabAt(2)!!.text.toString())
        assertFalse(picker.isShowing)
        assertEquals("广东省 深圳市 南山区", host.findViewById<EditText>(R.id.chooseAddress).text.toString())
    }

    @Test
    fun laterLevelsWaitForTheirParentAndANewProvinceClearsThem() {
        val picker = regionPicker(host)
        regionLoaded(picker, "0", "广东省")
        tabs(picker).getChildAt(1).performClick()
        // Tab 1 was tapped before any province had been chosen, so the only outcome checked is
        // this toast.
        assertEquals("请您先选择省份", ShadowToast.getTextOfLatestToast())

        tabs(picker).getChildAt(0).performClick()
        chooseRegion(picker, "0", "广东省", "region-cities")
        regionLoaded(picker, "440000", "深圳市")
        tabs(picker).getChildAt(2).performClick()
        assertEquals("请您先选择省份与城市", ShadowToast.getTextOfLatestToast())
        // The district tab is tapped with the cities loaded but no city chosen, so it shows this
        // toast and an empty list of 0 rows.
        assertEquals(0, regionRows(picker).size)

        tabs(picker).getChildAt(1).performClick()
        chooseRegion(picker, "440000", "深圳市", "region-districts")
        regionLoaded(picker, "440300", "南山区")
        assertEquals("深圳市", tabs(picker).getTabAt(1)!!.text.toString())
        // serve is called with no names before the province tab is tapped again. Choosing 北京市 then
        // resets the city and district tabs to their prompts, 请选择市 and 请选择区/镇.
        TestBackend.serve()
        tabs(picker).getChildAt(0).performClick()
        chooseRegion(picker, "0", "北京市")
        assertEquals("北京市", tabs(picker).getTabAt(0)!!.text.toString())
        assertEquals("请选择市", tabs(picker).getTabAt(1)!!.text.toString())
        assertEquals("请选择区/镇", tabs(picker).getTabAt(2)!!.text.toString())
    }
}
