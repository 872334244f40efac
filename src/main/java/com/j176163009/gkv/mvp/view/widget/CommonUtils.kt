/*
 * Small checks on input text and on installed packages. Phone numbers, e-mail and digit strings
 * are tested by matching the whole string against a regular expression, and package manager
 * lookups tell whether another app is installed and give this app's version code.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object CommonUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    fun isMobileNO(mobile: String): Boolean {
        // matches needs the whole string to fit, so "13812345678" passes but a leading +86 or a
        // space fails.
        return mobile.matches(Regex("1[3-9]\\d{9}"))
    }

    fun isEmail(email: String): Boolean {
        return email.matches(Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
    }

    /**
     * Digits only, so the text can be read with toInt.
     */
    fun isNumeric(str: String): Boolean {
        return str.matches(Regex("[0-9]+"))
    }

    /**
     * A decimal number, as the amounts come from the server: "12", "-3.5".
     */
    fun isNumericzidai(str: String): Boolean {
        return com.j176163009.gkv.extensions.isNumeric(str)
    }

    fun checkApkExist(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun getAppVersionCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // toInt keeps the low 32 bits, which is the plain versionCode.
        return PackageInfoCompat.getLongVersionCode(info).toInt()
    }
}
