/*
 * Opens goods screens the way the app does. MainActivity is built and the chosen page of its mall
 * fragment is awaited. A view is then tapped, and the intent the tap started is checked for the
 * expected class before it is used to build that screen. The helpers are inline with a reified
 * type so that T::class.java is available at run time.
 */
package com.j176163009.gkv.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.j176163009.gkv.mvp.view.fragment.ChooseFragment
import com.j176163009.gkv.mvp.view.fragment.MallFragment
import com.j176163009.gkv.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The goods screens as a user reaches them: from the mall tab's chosen page, or from the screen that opens them. */
object FromMall {

    /** The main screen's mall tab, its chosen page made. */
    fun open(): ChooseFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mall = main.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single()
        var chosen: ChooseFragment? = null
        // The chosen page is a child fragment made after the main screen starts. Only one that
        // already has a view counts, since its views are what get tapped.
        waitUntil { chosen = mall.childFragmentManager.fragments.filterIsInstance<ChooseFragment>().firstOrNull { it.view != null }; chosen != null }
        return chosen!!
    }

    /** Taps the view of the chosen page with this id and starts the screen the tap opens. */
    inline fun <reified T : Activity> tap(id: Int): T {
        val chosen = open()
        return follow(chosen.requireActivity()) { chosen.requireView().findViewById<View>(id).performClick() }
    }

    /** Runs the tap on [from] and starts the screen it opened, with the intent the app gave it. */
    inline fun <reified T : Activity> follow(from: Activity, tap: () -> Unit): T {
        tap()
        // This takes the intent off the shadow's queue, so each tap's intent is followed once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return start(intent)
    }

    /**
     * setup() runs the activity through create, start and resume before it is returned.
     */
    inline fun <reified T : Activity> start(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()
}
