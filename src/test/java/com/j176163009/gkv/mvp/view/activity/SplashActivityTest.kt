/*
 * Checks that SplashActivity does not leave at once. Once it does, it starts MainActivity with the
 * same "minJumpType" extra and finishes. MainActivity, given that extra, goes straight to the
 * goods detail the jump names. The two halves connect through the intent the splash started, so
 * the main screen is built from exactly what the splash sent.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J111: after a second the splash hands its jump to the main screen, which follows it. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun splashPassesTheJumpToTheMainScreenWhichOpensTheGoods() {
        TestBackend.use()
        val app = RuntimeEnvironment.getApplication()
        val jump = "pages/goods/detail?goodsId=12&type=share"
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
                Intent(app, SplashActivity::class.java).putExtra("minJumpType", jump)).setup().get()
        // peek does not consume, so this only shows nothing has started yet.
        assertNull(shadowOf(splash).peekNextStartedActivity())

        // Polls until the delayed start happens.
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(jump, main.getStringExtra("minJumpType"))
        assertTrue(splash.isFinishing)

        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val goods = shadowOf(screen).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, goods.component!!.className)
        // The goods id in the jump string becomes an Int extra.
        assertEquals(12, goods.getIntExtra("goodsId", 0))
    }
}
