/*
 * Logs a user in to JMessage with the given username and, when login fails with code 801003,
 * registers that username and then logs in again. A successful login at either stage stores true
 * under "jpush_user_state" through the saveValue extension. The outcome is written from the SDK's
 * callbacks into a local flag that the method returns.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.j176163009.gkv.extensions.saveValue

object JPushUtil {
    fun login(context: Context, username: String): Boolean {
        var isLogin = false
        // Each of the three calls uses the same fixed password string, so registering and logging
        // in again rely on it matching.
        JMessageClient.login(username, "YOUR_JMESSAGE_PASSWORD", object :
                BasicCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?) {
                if (responseCode == 0) {
                    context.saveValue("jpush_user_state", true)
                    isLogin = true
                } else if (responseCode == 801003) {
                    JMessageClient.register(username, "YOUR_JMESSAGE_PASSWORD", object : BasicCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String?) {
                            if (responseCode == 0) {
                                JMessageClient.login(username, "YOUR_JMESSAGE_PASSWORD", object :
                                        BasicCallback() {
                                    override fun gotResult(responseCode: Int, responseMessage: String?) {
                                        if (responseCode == 0) {
                                            context.saveValue("jpush_user_state", true)
                                            isLogin = true
                                        } else {
                                            // A failed login after a successful registration
                                            // leaves the stored state untouched.
                                            isLogin = false
                                        }
                                    }
                                })
                            } else {
                                isLogin = false
                            }
                        }
                    })
                }
            }
        })
        // isLogin is captured by the callbacks, so this returns whatever value they have set by
        // the time this line runs.
        return isLogin
    }
}
