/*
 * Opens ChooseAddressActivity for a store id and checks the pick-up points listed from
 * TestBackend. The test taps the second point, and the choice is posted on RxBus as a PointData. A
 * subscription of the test's own collects it before the screen finishes.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.entity.PointData
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.activity_choose_address.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J13: a store's pick-up point is chosen for the order. */
@RunWith(RobolectricTestRunner::class)
class ChooseAddressActivityTest {

    @Test
    fun chosenPointGoesBackToTheOrder() {
        TestBackend.use()
        val chosen = mutableListOf<PointData>()
        // Subscribing before the activity starts means no post is missed, and the dispose at the
        // end keeps it from outliving the test.
        val subscription = RxBus.get().toObservable(PointData::class.java).subscribe { chosen.add(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity::class.java).putExtra("storeId", "1008")
        val activity = Robolectric.buildActivity(ChooseAddressActivity::class.java, intent).setup().get()

        // The store id from the extra is sent as the query.
        assertEquals("storeId=1008", TestBackend.take("/api/v1/account/store/get_pick_site_list").query)
        waitUntil { activity.recyclerView.rows().size == 2 }
        // The second row is the point with id 22.
        val row = activity.recyclerView.rows()[1]
        assertEquals("福田中心自提点", row.findViewById<TextView>(R.id.pickSiteName).text.toString())
        assertEquals("广东省深圳市福田区深南大道6008号", row.findViewById<TextView>(R.id.address).text.toString())
        assertEquals("联系电话：0755-83005678", row.findViewById<TextView>(R.id.mobile).text.toString())
        row.performClick()
        // The tap posts exactly one PointData.
        assertEquals(listOf(22), chosen.map { it.id })
        waitUntil { activity.isFinishing }
        subscription.dispose()
    }
}
