package com.j176163009.gkv.mvp.model.entity

import android.content.Context

import cn.jpush.im.android.api.JMessageClient

import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.loginOutState
import com.j176163009.gkv.mvp.view.activity.VerificationCodePhoneActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.LoginUtil

import org.jetbrains.anko.startActivity

/**
 * Shared by setErrorMsg and setError; holds the last Context that was sent to login after a
 * "token-error", and the login it had then, so repeats from the same screen do not open it again
 * until the user has logged in anew.
 */
object ErrorUtil {
    private var context: Context? = null
    private var token: String? = null
    //统一处理login-out错误函数
    // A reply that comes after its fragment has left has no context, and shows nothing.
    fun setErrorMsg(context: Context?, errorCode: String, errorMsg: String, isClick: Boolean) {
        context ?: return
        if (isClick) {
            // A click always logs out and opens login, even if this Context already did so.
            if (errorCode == "token-error") {
                JMessageClient.logout()
                LoginUtil.turnToLogin(context)
                context.loginOutState()
            } else {
                AppUtil.showToast(setError(context, errorCode, errorMsg))
            }
        } else {
            if (errorCode == "token-error") {
                // Non-click path: repeated token errors from the same Context and login skip logout
                // and navigation, but loginOutState still runs on every call.
                if (ErrorUtil.context == null || ErrorUtil.context != context || ErrorUtil.token != context.getString("Token")) {
                    JMessageClient.logout()
                    ErrorUtil.context = context
                    LoginUtil.turnToLogin(context)
                }
                context.loginOutState()
                ErrorUtil.token = context.getString("Token")
            } else {
                AppUtil.showToast(setError(context, errorCode, errorMsg))
            }
        }
    }

    /**
     * Maps a server error code to a user message; unknown codes and "business-error" fall back to
     * the server's errorMsg.
     */
    fun setError(context: Context, errorCode: String, errorMsg: String): String {
        when (errorCode) {
            "system-error" -> return "系统繁忙"
            "method-error" -> return "请求方法错误"
            "login-pwd-error" -> return "登陆密码错误"
            "ee-recaptcha-error" -> return "验证错误"
            "sms-code-error" -> return "短信验证码错误"
            "business-error" -> return errorMsg
            "token-error" -> {
                // Shares the guard fields with setErrorMsg, so whichever handles a Context first
                // blocks the other's navigation for it, until the user logs in anew.
                if (ErrorUtil.context == null || ErrorUtil.context != context || ErrorUtil.token != context.getString("Token")) {
                    ErrorUtil.context = context
                    ErrorUtil.token = context.getString("Token")
                    context.startActivity<VerificationCodePhoneActivity>()
                }
                return "请登录"
            }
            "bad-argument" -> return "无效参数"
            else -> return errorMsg
        }
    }
}
