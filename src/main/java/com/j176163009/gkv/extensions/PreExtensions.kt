/*
 * Reads and writes one private SharedPreferences file named by SP_NAME, keyed by the constants
 * from Consts.kt. saveValue, saveList and removeList write with apply(), which returns before the
 * disk write. clearValue and removeValue use commit(), which writes synchronously. Lists are
 * stored as a JSON string and decoded back with Gson.
 */
package com.j176163009.gkv.extensions

import android.content.Context

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

//保存参数

private const val SP_NAME = "DXXW"

fun Context.saveValue(key: String, value: Any) {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    // Only String, Boolean and Int are stored; any other type, such as a Long or Float, is dropped
    // without error.
    when (value) {
        is String -> sp.edit()
                .putString(key, value)
                .apply()
        is Boolean -> sp.edit()
                .putBoolean(key, value)
                .apply()
        is Int -> sp.edit()
                .putInt(key, value)
                .apply()
        else -> {
        }
    }
}

//保存集合
fun Context.saveList(key: String, value: List<String>) {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    this.removeList(key)
    sp.edit()
            .putString(key, Gson().toJson(value))
            .apply()
}

fun Context.removeList(key: String) {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    sp.edit().remove(key).apply()
}

fun Context.getList(key: String, default: String = ""): List<String> {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    val s = sp.getString(key, default)
    // A missing key or an empty string yields a new empty list, with no Gson parse.
    if (null == s || "" == s) {
        return ArrayList()
    }
    val g = Gson()
    return g.fromJson(s, object : TypeToken<List<String>>() {

    }.type)
}

/**
 * Takes a String key, so it does not clash with the platform getString(Int) that reads a string
 * resource.
 */
fun Context.getString(key: String, default: String = ""): String {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getString(key, default).toString()
}

fun Context.getInt(key: String, default: Int = 0): Int {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getInt(key, default)
}

fun Context.getBoolen(key: String, default: Boolean = false): Boolean {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getBoolean(key, default)
}

fun Context.clearValue() {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    sp.edit()
            .clear()
            .commit()
}

fun Context.removeValue(value: String) {
    val sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    sp.edit()
            .remove(value)
            .commit()
}

fun Fragment.getString(key: String, default: String = ""): String {
    // Throws NullPointerException if the fragment is not attached to an activity.
    val sp = this.activity!!.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getString(key, default)!!
}

fun Fragment.getBoolen(key: String, default: Boolean = false): Boolean {
    val sp = this.activity!!.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getBoolean(key, default)
}

fun Context.loginOutState() {
    // Logging out wipes every key in the file, not only the login-related ones.
    this.clearValue()
}
