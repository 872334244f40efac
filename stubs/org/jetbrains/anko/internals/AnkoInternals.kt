// Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals), which no registry serves: the
// non-inline form of startActivity that the app calls with the activity's class.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.putExtras

/**
 * Unlike Anko's internalStartActivity, this adds NEW_TASK when the context is not an Activity.
 */
object AnkoInternals {

    /** Starts [activity] with each pair put into the Intent's extras; adds NEW_TASK when [ctx] is not an Activity. */
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        putExtras(intent, params)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
