/*
 * Drives the app from its launcher intent through every intermediate screen until MainActivity is
 * up. It then dumps that window's visible texts and a rendered bitmap to files. Each loop pass
 * builds the activity named by the pending intent. It closes the privacy dialog and taps the guide
 * button when they are present, then waits for either MainActivity or a newly started activity and
 * follows that intent. settle then runs the looper until the backend has seen no new request for a
 * second, so the snapshot shows the loaded data.
 */
package com.j176163009.gkv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.widget.dialog.UserSecretDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app from its launcher entry with the API stand-in
 * running, goes the way a user goes on a first launch (accepts the privacy notice, leaves the
 * guide) to MainActivity, lets the answers in, and writes what the window shows under
 * target/start: its visible texts (screen.txt) and a picture of it (screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        // Resets the answers to the defaults and clears the recorded requests, so settle counts
        // only the requests of this run.
        TestBackend.use()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity? = null
        // The loop ends only when the screen just built is MainActivity; otherwise the intent that
        // screen started becomes the next one built. A screen that starts nothing makes waitUntil
        // throw after 20 s.
        while (screen !is MainActivity) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val now = Robolectric.buildActivity(type, intent).setup().get()
            screen = now
            println("started ${type.simpleName}")
            (now as? FragmentActivity)?.supportFragmentManager?.fragments
                    ?.filterIsInstance<UserSecretDialog>()
                    ?.forEach { it.requireView().findViewById<View>(R.id.iKnow).performClick() }
            // takeIf { isShown } skips the button when it is in the layout but hidden, so it is
            // tapped only when a user could see it.
            now.findViewById<View>(R.id.splase_start_btn)?.takeIf { it.isShown }?.performClick()
            waitUntil { now is MainActivity || shadowOf(now).peekNextStartedActivity() != null }
            // nextStartedActivity consumes the intent that peekNextStartedActivity only looked at,
            // so each started screen is followed once.
            if (now !is MainActivity) intent = shadowOf(now).nextStartedActivity
        }
        settle()

        val window = (screen as MainActivity).window.decorView
        val out = File("target/start").apply { mkdirs() }
        val texts = ArrayList<String>()
        collectTexts(window, texts)
        File(out, "screen.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        // The bitmap takes the decor view's laid-out size, which comes from the Config qualifiers;
        // ARGB_8888 keeps full colour and alpha.
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        // PNG is lossless, so the quality value 100 has no effect on the output.
        File(out, "screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(texts.joinToString("\n"))
        println("written: ${File(out, "screen.txt").absolutePath}, ${File(out, "screen.png").absolutePath}")
    }

    /** Lets the screen's requests and their answers through until no new request comes for a second. */
    private fun settle() {
        // -1 never equals a request count, so the first check always records the current count and
        // starts the quiet clock.
        var seen = -1
        var quietSince = System.currentTimeMillis()
        waitUntil {
            val now = TestBackend.server.requests().size
            if (now != seen) {
                seen = now
                quietSince = System.currentTimeMillis()
            }
            // True once the count has stayed unchanged for more than 1000 ms of wall time; each
            // new request restarts the clock, and waitUntil's 20 s limit bounds the whole wait.
            System.currentTimeMillis() - quietSince > 1000
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is not shown, or has no visible
     * rectangle on screen, is skipped together with its whole subtree. Text views with blank text
     * add nothing.
     */
    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
