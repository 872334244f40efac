/*
 * Copies the stored token into the WebView cookie store as "token=<value>" for the given URL, with
 * cookies enabled and third-party cookies allowed on Lollipop and later. Any exception is printed
 * and ignored.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.j176163009.gkv.extensions.getString

object JS2AndroidUtil {
    /*
    *  把token同步到webview的Cookie中
    **/
    fun synCookies(context: Context, url: String, webView: LollipopFixedWebView) {
        try {
            // CookieSyncManager needs createInstance before the getInstance call below.
            CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            //设置在cookie中保存会话信息
            cookieManager.setAcceptCookie(true)
            //设置第三方cookie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0之后
                cookieManager.setAcceptThirdPartyCookies(webView, true)
                cookieManager.acceptThirdPartyCookies(webView)
            } else {
                //5.0之前
                cookieManager.removeSessionCookie()
            }
            // The value is read with the key "Token" through the getString extension on Context.
            val cookies = "token=${context.getString("Token")}"
            cookieManager.setCookie(url, cookies)
            // sync pushes the new cookie into persistent storage on the older cookie API.
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
