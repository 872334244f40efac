/*
 * Opens the signature editor with an intent carrying the current signature, as the profile page
 * does, then sets a new text and clicks save. A non-empty text is posted to modify_signature and
 * handed back to the caller as result code 2, with the new text in the "signature" extra. An empty
 * text raises a toast, sends nothing and keeps the screen open.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.waitUntil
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

/** J121: the signature edited from the profile page, as MineFragment opens it. */
@RunWith(RobolectricTestRunner::class)
class UserSignatureActivityTest {

    private lateinit var activity: UserSignatureActivity

    @Before
    fun setUp() {
        TestBackend.use()
        val intent = Intent(RuntimeEnvironment.getApplication(), UserSignatureActivity::class.java)
                .putExtra("signature", "热爱生活")
        activity = Robolectric.buildActivity(UserSignatureActivity::class.java, intent).setup().get()
    }

    private fun save(text: String) {
        activity.findViewById<EditText>(R.id.userSignature).setText(text)
        activity.findViewById<TextView>(R.id.ensure).performClick()
    }

    @Test
    fun signatureIsSavedAndHandedBack() {
        save("今天也要开心")
        assertEquals("{\"signature\":\"今天也要开心\"}", TestBackend.take("/api/v1/account/accounts/modify_signature").body)
        waitUntil { activity.isFinishing }
        // The caller gets result code 2, and the new text comes back in the same "signature" extra
        // the screen was opened with.
        assertEquals(2, shadowOf(activity).resultCode)
        assertEquals("今天也要开心", shadowOf(activity).resultIntent.getStringExtra("signature"))
    }

    @Test
    fun emptySignatureIsNotSent() {
        save("")
        assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast())
        // The empty check stops the save before any request reaches the backend.
        assertTrue(TestBackend.server.requests().isEmpty())
        assertFalse(activity.isFinishing)
    }
}
