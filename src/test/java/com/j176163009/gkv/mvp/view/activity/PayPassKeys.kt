/*
 * Drives a pay-password keypad in tests. typePayPassword walks the view tree of the dialog shown
 * last, collects every Button in it and, for each character, clicks the first button whose label
 * equals that character. typePayPasswordWhenAsked first waits until that dialog is showing and has
 * buttons.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.robolectric.shadows.ShadowDialog

/** Taps the digits on the keypad of the pay-password dialog shown last. */
fun typePayPassword(digits: String) {
    val keys = buttons(ShadowDialog.getLatestDialog().window!!.decorView)
    for (digit in digits) {
        // first throws when no key carries the character, so a digit the keypad lacks fails the
        // test.
        keys.first { it.text.toString() == digit.toString() }.performClick()
    }
}

private fun buttons(view: View): List<Button> = when (view) {
    is Button -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
    else -> emptyList()
}

/** As typePayPassword, once the keypad has come up (after the server's answer that asks for it). */
fun typePayPasswordWhenAsked(digits: String) {
    com.j176163009.gkv.waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && buttons(it.window!!.decorView).isNotEmpty() } == true }
    typePayPassword(digits)
}
