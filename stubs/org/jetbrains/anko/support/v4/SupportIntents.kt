// Stand-in for Anko's support-v4 part (org.jetbrains.anko.support.v4), which no registry serves for
// AndroidX fragments: starting an activity with extras from a fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment

/** Starts [T] from the fragment's activity with each pair put into the Intent's extras. */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
}
