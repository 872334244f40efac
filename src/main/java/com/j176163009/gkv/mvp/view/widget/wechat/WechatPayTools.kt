/*
 * Builds a WeChat PayReq from the server's prepay JSON and hands it to the installed WeChat app
 * through the open SDK.
 */
package com.j176163009.gkv.mvp.view.widget.wechat

import android.app.Activity
import com.sdwfqin.paylib.interfaces.OnRequestListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject

object WechatPayTools {

    /**
     * Sends the server's prepay data (a JSON object of WeChat's app-pay fields) to WeChat as a pay
     * request. WeChat reports the payment itself; onError is called when the data can't be read,
     * WeChat is not installed or the request is refused.
     */
    fun doWXPay(activity: Activity?, appId: String, payInfo: String, listener: OnRequestListener) {
        val req = PayReq()
        try {
            val json = JSONObject(payInfo)
            req.appId = appId
            req.partnerId = json.getString("partnerid")
            req.prepayId = json.getString("prepayid")
            req.packageValue = json.getString("package")
            req.nonceStr = json.getString("noncestr")
            req.timeStamp = json.getString("timestamp")
            req.sign = json.getString("sign")
        } catch (e: JSONException) {
            listener.onError("支付参数错误")
            return
        }
        val api = WXAPIFactory.createWXAPI(activity, appId)
        api.registerApp(appId)
        // Nothing is sent when WeChat is missing.
        if (!api.isWXAppInstalled) {
            listener.onError("未安装微信")
        } else if (!api.sendReq(req)) {
            listener.onError("微信支付失败")
        }
    }
}
