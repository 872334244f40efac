// Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals), which no registry serves: the
// plain form of startActivity that the app calls directly.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.putExtras

object AnkoInternals {

    /** Starts activity with params as its extras, as Context.startActivity does. */
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        putExtras(intent, params)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
