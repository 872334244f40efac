/*
 * Passes the client id that the push SDK reports on to the app, through MyApplication's message
 * handler.
 */
package com.j176163009.gkv.receiver

import android.content.Context
import android.os.Message
import com.igexin.sdk.GTIntentService
import com.j176163009.gkv.common.MyApplication

/**
 * Receives what the Getui push SDK hands the app.
 */
class DemoIntentService : GTIntentService() {

    // MyApplication's handler saves the client id under "Imeil" (what 1).
    override fun onReceiveClientId(context: Context, clientid: String) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = clientid
        MyApplication.sendMessage(msg)
    }
}
