/*
 * Helpers for string hashing and parsing, plus view utilities. The three setInput* functions walk
 * a view tree depth-first and change only EditText descendants, never the view they are called on.
 * The vararg setters apply one value to each view passed.
 */
package com.j176163009.gkv.extensions

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.j176163009.gkv.R

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

/**
 * @description MD5 加密
 */
fun String.MD5(): String {
    try {
        val instance = MessageDigest.getInstance("MD5")//获取md5加密对象

        val digest = instance.digest(this.toByteArray())

        var result = ""

        // Kotlin bytes are signed, so each one is masked to 0..255 first. Byte -1 becomes 255 and
        // gives "ff", while byte 10 gives "a" and is padded to "0a", so the result is 32 lowercase
        // hex digits.
        for (item in digest) {
            //获取低八位有效值
            var i = item.toInt() and 0xff//与运算
            //加密后字符
            var hexString = Integer.toHexString(i)
            if (hexString.length == 1) {
                //高位不足补零
                hexString = "0$hexString"
            }
            //拼接加密字符串
            result += hexString
        }

        return result
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        // When MD5 is unavailable the caller gets an empty string, not an exception.
        return ""
    }
}

/**
 * True only when every argument is non-empty. Whitespace counts as content, and a call with no
 * arguments returns true because 0 equals 0.
 */
fun strIsNotEmpty(vararg str: String): Boolean {
    val cnt = str.size
    val listStr = mutableListOf<String>()
    str.filter { s -> s.isNotEmpty() }.mapTo(listStr) { it }
    return listStr.size == cnt
}

/** The number with characters 4 to 7 hidden, "13812345678" -> "138****5678"; a shorter one keeps only its first three. */
fun String.maskMobile(): String = take(3) + "****" + drop(7)

/**
 * Non-numeric text such as "5a" throws NumberFormatException instead of returning 0.
 */
fun String.parseInt(): Int {
    // Blank input gives 0; surrounding whitespace is trimmed before parsing, so " 5" gives 5.
    return if (this.trim().isNotEmpty()) this.trim().toInt() else 0
}

fun String.parseDouble(): Double {
    // The blank check trims, but the untrimmed string is what gets parsed; non-numeric text throws
    // NumberFormatException.
    return if (this.trim().isNotEmpty()) this.toDouble() else 0.0
}

fun View.setInputEnable(enable: Boolean) {
    if (this is ViewGroup) {
        for (index in 0 until this.childCount) {
            val v = this.getChildAt(index)
            if (v is EditText) {
                v.isEnabled = enable
            }
            v.setInputEnable(enable)
        }
    }
}

fun View.setInputBg(enable: Boolean) {
    if (this is ViewGroup) {
        for (index in 0 until this.childCount) {
            val v = this.getChildAt(index)
            if (v is EditText) {
                if (enable) {
                    // When enabling, the three detail-address fields keep their current background
                    // and text colour, while disabling restyles them like every other field.
                    // Neither branch changes isEnabled.
                    if (v.id != R.id.et_detail_address && v.id != R.id.et_detail_address_two
                            && v.id != R.id.et_detail_address_three) {
                        v.background = this.resources.getDrawable(R.drawable.shape_rectangle_move_in)
                        v.setTextColor(this.resources.getColor(R.color.text_color1))
                    }
                } else {
                    v.background = this.resources.getDrawable(R.drawable.shape_rectangle_move_in_unclick)
                    v.setTextColor(this.resources.getColor(R.color.un_selected_color))
                }
            }
            v.setInputBg(enable)
        }
    }
}

fun View.setInputCanBg(enable: Boolean) {
    if (this is ViewGroup) {
        for (index in 0 until this.childCount) {
            val v = this.getChildAt(index)
            if (v is EditText) {
                // The active style is applied whatever value enable has; only isEnabled follows
                // the argument.
                v.background = this.resources.getDrawable(R.drawable.shape_rectangle_move_in)
                v.setTextColor(this.resources.getColor(R.color.text_color1))
                v.isEnabled = enable
            }
            v.setInputCanBg(enable)
        }
    }
}

/**
 * @description 设置View的 Visibility
 */
fun setVisibility(visibility: Int, vararg view: View) {
    for (v in view) {
        v.visibility = visibility
    }
}

fun setEnabled(enabled: Boolean, vararg view: View) {
    for (v in view) {
        v.isEnabled = enabled
    }
}

fun setHint(hint: String, vararg view: TextView) {
    for (v in view) {
        v.hint = hint
    }
}

fun isNumeric(str: String): Boolean {
    // matches() needs the whole string to fit the pattern: "12", "-3.5" and "7." pass, while ".5",
    // "+1", "1e3" and "" fail.
    val pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*")
    val isNum = pattern.matcher(str)
    return isNum.matches()
}
