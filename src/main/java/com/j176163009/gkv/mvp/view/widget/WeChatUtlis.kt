/*
 * Builds WeChat Open SDK requests: one shares a mini-program card into a single chat, and the
 * other launches a mini program. bmpToByteArray turns the share thumbnail into PNG bytes. Each
 * call creates a fresh API object from MyApplication.instence and sends one request without
 * waiting for a result. The thumbnail is the caller's bitmap or, when that is null, the app logo,
 * and either one is scaled to a THUMB_SIZE square first.
 */
package com.j176163009.gkv.mvp.view.widget

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.j176163009.gkv.R
import com.j176163009.gkv.common.MyApplication
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

object WeChatUtlis {
    /**
     * Edge of the square thumbnail in pixels; a 600x300 bitmap is stretched to 150x150, not
     * cropped.
     */
    private const val THUMB_SIZE = 150

    fun wxShareVideoApplet(imgUrl: Bitmap?, title: String, desc: String, path: String) {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = ShareContent.share_url
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
        miniProgramObj.path = path
        val message = WXMediaMessage(miniProgramObj)
        message.title = title
        message.description = desc
        if (imgUrl != null) {
            // A recycled bitmap cannot be scaled, so in that case nothing is sent at all.
            if (!imgUrl.isRecycled) {
                val thumb_size_bitmap = Bitmap.createScaledBitmap(imgUrl, THUMB_SIZE, THUMB_SIZE, true)
                // Passing true recycles the scaled bitmap once its PNG bytes have been taken.
                message.thumbData = bmpToByteArray(thumb_size_bitmap, true)
                val req = SendMessageToWX.Req()
                // WeChat returns the transaction string in its response, which lets a response
                // handler tell which request it answers.
                req.transaction = "webpage"
                req.message = message
                // WXSceneSession targets a single chat rather than Moments or Favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession
                WXAPIFactory.createWXAPI(MyApplication.instence, "YOUR_WECHAT_APP_ID").sendReq(req)
            }
        } else {
            // The logo is decoded from resources again on every call that has no bitmap.
            val thumb_size_bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MyApplication.instence.resources, R.drawable.logo), THUMB_SIZE, THUMB_SIZE, true)
            message.thumbData = bmpToByteArray(thumb_size_bitmap, true)
            val req = SendMessageToWX.Req()
            req.transaction = "webpage"
            req.message = message
            req.scene = SendMessageToWX.Req.WXSceneSession
            WXAPIFactory.createWXAPI(MyApplication.instence, "YOUR_WECHAT_APP_ID").sendReq(req)
        }
    }

    fun wxOpenApplet() {
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" // 填小程序原始id
        req.path = ShareContent.WX_APPLET_VIDEO_PATH //路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        WXAPIFactory.createWXAPI(MyApplication.instence, "YOUR_WECHAT_APP_ID").sendReq(req)
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Recycling comes after compress
     * because the pixels are no longer needed once they are in the stream. When needRecycle is
     * true, the caller must not use the bitmap afterwards.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            // Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the
            // bytes out.
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
