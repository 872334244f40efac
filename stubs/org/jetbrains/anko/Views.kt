// Stand-in for Anko's view lookup (org.jetbrains.anko), which no registry serves.
package org.jetbrains.anko

import android.view.View

/** The child view with this id; throws when there is none. */
inline fun <reified T : View> View.find(id: Int): T = findViewById(id) ?: throw IllegalArgumentException("No view with id $id")
