/*
 * Prepares the device side of a test. It writes real JPEG files into the public Pictures
 * directory, where a picker can list them. It completes screens the app started for a result by
 * building them and passing their result back. rows forces a layout so a RecyclerView creates its
 * children. loggedInMainAt stores the login flag before MainActivity is built, so the screen
 * starts logged in.
 */
package com.j176163009.gkv

import android.app.Activity
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.view.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO

/** The device's side of a test: pictures in its gallery, and the screens the app starts for a result. */
object TestDevice {

    /** A photo-sized JPEG of noise (well over 100 KB) in the Pictures folder, newest of all. */
    fun putPicture(name: String): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val image = BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB)
        // Seeded by the name's hash, so the same name always gives the same pixels; random noise
        // compresses poorly, which keeps the JPEG large.
        val random = Random(name.hashCode().toLong())
        for (y in 0 until image.height) for (x in 0 until image.width) image.setRGB(x, y, random.nextInt())
        val file = File(dir, name)
        ImageIO.write(image, "jpg", file)
        // listFiles already includes the new file. With 2 files present before the call, it gets
        // now + 3 s; the next call gets now + 4 s, so each picture put later is newer.
        file.setLastModified(System.currentTimeMillis() + dir.listFiles()!!.size * 1000L)
        return file
    }

    /** Runs the screen [activity] started last, as the user would, and hands its result back. */
    fun answerStarted(activity: Activity) {
        // Consumes the most recent started intent; if nothing was started the intent is null and
        // the next line throws.
        val started = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(started.component!!.className) as Class<Activity>
        // setup runs the screen's lifecycle; whatever result it sets during that is what gets
        // handed back.
        val answered = Robolectric.buildActivity(screen, started).setup().get()
        val shadow = shadowOf(answered)
        // Robolectric matches started to the request code the app used, so the app's
        // onActivityResult receives that code with the result.
        shadowOf(activity).receiveResult(started, shadow.resultCode, shadow.resultIntent)
    }
}

/** The rows of a list, laid out on a phone-sized screen first. */
fun RecyclerView.rows(): List<View> {
    // Measures and lays out at exactly 1080x1920 pixels; only rows that fit in that height are
    // created as children.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return (0 until childCount).map { getChildAt(it) }
}

/** The main screen with a user logged in, its tab at position (0 the mall .. 4 mine) tapped. */
fun loggedInMainAt(position: Int): MainActivity {
    // Saved before the activity is built, so MainActivity reads the logged-in state as it starts.
    RuntimeEnvironment.getApplication().saveValue("user_state", true)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    (main.navigationBar.getChildAt(1) as ViewGroup).getChildAt(position).performClick()
    return main
}
