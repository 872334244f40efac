/*
 * Hosts WillMoveInFragment in a plain FragmentActivity rather than the main screen. The test
 * checks that the apply button starts hidden and becomes visible once the entering config has been
 * requested. It then hands over an invite code through getType and expects that code on the
 * ApplyMoveInActivity intent.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.mvp.view.activity.ApplyMoveInActivity
import com.j176163009.gkv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J147: the entering picture is loaded, and its button opens the entry form with the invite code. */
@RunWith(RobolectricTestRunner::class)
class WillMoveInFragmentTest {

    @Test
    fun enteringPictureLeadsToTheEntryForm() {
        TestBackend.use()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WillMoveInFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val apply = fragment.requireView().findViewById<View>(R.id.ensureEnter)
        assertEquals(View.GONE, apply.visibility)

        TestBackend.take("/api/v1/account/accounts/get_entering_config_info")
        waitUntil { apply.visibility == View.VISIBLE }
        // Here the code reaches the fragment through this direct getType call made by the test;
        // the tap then passes it on as inviteCode.
        fragment.getType("A1B2C3")
        apply.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ApplyMoveInActivity::class.java.name, intent.component!!.className)
        assertEquals("A1B2C3", intent.getStringExtra("inviteCode"))
    }
}
