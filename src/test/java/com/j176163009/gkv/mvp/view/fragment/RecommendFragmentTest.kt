/*
 * Starts MainActivity with the popup-recommended scenario and checks the first specials request.
 * It then taps the banner of the home popup dialog and waits for the mall pager to reach item 1,
 * where RecommendFragment's list is shown. Tapping the first row of that list must start
 * RecommendDetailActivity with specialId 7.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.activity.RecommendDetailActivity
import com.j176163009.gkv.mvp.view.widget.dialog.HomePopWindowDialog
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import kotlinx.android.synthetic.main.fragment_mall.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J157: the mall's specials page, reached by a "recommended" jump, and a special opened from it. */
@RunWith(RobolectricTestRunner::class)
class RecommendFragmentTest {

    @Test
    fun recommendedJumpShowsTheSpecialsAndOneOpens() {
        TestBackend.use("popup-recommended")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mall = main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single()
        // The specials list is requested as soon as the activity is set up, before the popup is
        // tapped, and the query carries an empty id.
        assertEquals("pageNum=1&pageSize=10&id=", TestBackend.take("/api/v1/activity/activity/get_special_list").query)
        // The dialog fragment arrives later, so the test waits until it is both in the fragment
        // list and has a view before tapping its banner.
        waitUntil { main.supportFragmentManager.fragments.any { it is HomePopWindowDialog && it.view != null } }
        main.supportFragmentManager.fragments.filterIsInstance<HomePopWindowDialog>().single()
                .requireView().findViewById<View>(R.id.bannerImg).performClick()
        waitUntil { mall.mViewPager.currentItem == 1 }

        val specials = mall.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { specials.adapter!!.itemCount > 0 }
        specials.rows()[0].performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(RecommendDetailActivity::class.java.name, detail.component!!.className)
        // The default of 0 keeps a missing extra from passing as 7.
        assertEquals(7, detail.getIntExtra("specialId", 0))
    }
}
