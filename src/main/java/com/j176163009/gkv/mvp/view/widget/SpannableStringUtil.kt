/*
 * Makes the first run of 11 digits in a text an underlined, colored link that opens the phone
 * dialer. getNumbers finds the digit runs, zhuanHuanTelUrl puts a ClickableSpan on the first one,
 * and setTelUrl puts the result in a TextView and turns on link clicks.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.j176163009.gkv.R

import java.util.regex.Pattern

object SpannableStringUtil {
    private fun zhuanHuanTelUrl(context: Context, strTel: String): SpannableString {
        val string = SpannableString(strTel)
        // For example, "Tel: 13812345678" yields one match that starts at index 5, so the span
        // covers characters 5 to 16.
        val numbers = this.getNumbers(strTel)
        // With no 11-digit run, the text is returned with no span at all.
        if (numbers.isNotEmpty()) {
            // The first 11-digit number becomes a link that opens the dialer
            string.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${numbers.get(0)}"))
                    // Needed so startActivity also works when context is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.resources.getColor(R.color.enter_title_bg)
                    ds.isUnderlineText = true
                }
            }, strTel.indexOf(numbers.get(0)), strTel.indexOf(numbers.get(0)) + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return string
    }

    fun setTelUrl(context: Context, tv: TextView, strTel: String) {
        tv.text = zhuanHuanTelUrl(context, strTel)
        // Stops the default highlight from showing behind the link when it is tapped.
        tv.highlightColor = Color.TRANSPARENT
        // Without a LinkMovementMethod the TextView never sends taps to ClickableSpan.onClick.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }


    private fun getNumbers(content: String): MutableList<String> {

        val list = mutableListOf<String>()
        // Matches do not overlap, so a 12-digit run yields only its first 11 digits, and a
        // 22-digit run yields two numbers.
        val pattern = Pattern.compile("(\\d{11})")
        val matcher = pattern.matcher(content)
        while (matcher.find()){
            list.add(matcher.group(1)!!.toString())
        }
        return list
    }

}
