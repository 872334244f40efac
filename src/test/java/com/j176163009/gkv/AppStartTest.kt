/*
 * Starts the application under Robolectric and checks two things its startup sets up. First, the
 * push client id is stored under the key "Imeil". Second, the app handler plays one sound per
 * message with what = 2. Playback is observed by mapping every asset file descriptor to a data
 * source named by its start offset, and recording each source the shadow media player is asked to
 * describe.
 */
package com.j176163009.gkv

import android.os.Looper
import android.os.Message
import com.igexin.sdk.PushManager
import com.j176163009.gkv.common.MyApplication
import com.j176163009.gkv.extensions.getString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** J234: the app starts; its handler keeps the push client id and plays the two sounds. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startKeepsPushClientIdAndHandlerPlaysSounds() {
        val app = RuntimeEnvironment.getApplication()
        // Idling runs the work MyApplication posted while starting, before the stored id is
        // compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PushManager.getInstance().getClientid(app), app.getString("Imeil"))

        // Each asset is told apart by where it starts inside the apk.
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        val played = mutableListOf<DataSource>()
        // Every source a player prepares passes through this provider in order, so played records
        // the playback order; each one reports a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider {
            played.add(it)
            ShadowMediaPlayer.MediaInfo(300, 0)
        }
        fun offsetOf(name: String) = DataSource.toDataSource("asset@" + app.assets.openFd(name).startOffset)

        // "other" names no asset; the expected list shows it plays voice.wav, so any name except
        // dxt.wav ends in that sound.
        for (sound in listOf("dxt.wav", "other")) {
            val msg = Message.obtain()
            msg.what = 2
            msg.obj = sound
            MyApplication.sendMessage(msg)
        }
        // The messages are only handled when the looper runs, so played is compared after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(offsetOf("dxt.wav"), offsetOf("voice.wav")), played)
    }
}
