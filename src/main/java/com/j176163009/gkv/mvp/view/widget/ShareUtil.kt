/*
 * Opens the Umeng share board with five platforms (WeChat, WeChat Moments, QQ, QZone, Sina Weibo).
 * When the user taps a platform, each method builds a second ShareAction that carries its own
 * media (a web link with a thumbnail, an image file or a Bitmap) to that platform. Every public
 * method first overwrites the two shared fields with a fresh CustomShareListener and a fresh board
 * action, then opens the board. Only shareGoodsDetailUrlNet2 adds a copy-ID button, and it sends
 * WeChat taps to a mini-program share once the goods image has downloaded. The outcome of a Umeng
 * share is reported through toasts.
 */
package com.j176163009.gkv.mvp.view.widget

import android.app.Activity
import android.graphics.Bitmap

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.commend_lib.baseadapter.utils.ToolUtil
import com.j176163009.gkv.extensions.getString
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

import java.io.File

object ShareUtil {
    /**
     * Holds the board action of the most recent call; each public method replaces it, so only the
     * last board opened is kept here.
     */
    private var mShareAction: ShareAction? = null
    /**
     * Read inside each onclick when the tap happens, not when the board is built, so a tap on an
     * older board uses whichever listener the latest call stored.
     */
    private var mShareListener: UMShareListener? = null

    /**分享链接**/
    fun shareUrlNet(mContext: AppCompatActivity, url: String, title: String, content: String, icon: Int) {
        // Set before the board is built so the tap callback below finds a listener in the field.
        mShareListener = CustomShareListener()
        mShareAction = ShareAction(mContext as Activity?)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(object : ShareBoardlistener{
                    // Runs per tap; media is the tapped platform, and a new ShareAction sends the
                    // web link to it while the board action stays unused for sharing.
                    override fun onclick(platform: SnsPlatform?, media: SHARE_MEDIA?) {
                        val web = UMWeb(url)
                        web.title = title//标题
                        web.setDescription(content)//描述
                        // The thumbnail comes from the icon resource id passed in, not from a URL.
                        val thumb = UMImage(mContext, icon)
                        web.setThumb(thumb)  //缩略图
                        ShareAction(mContext as Activity?)
                                .withMedia(web)
                                .setPlatform(media)
                                .setCallback(mShareListener)
                                .share()
                    }
                })
        // Only shows the board; nothing is shared until a platform is tapped.
        mShareAction!!.open()
    }

    /**分享图片**/
    fun shareImg(mContext: AppCompatActivity, icon: File) {
        mShareListener = CustomShareListener()
        mShareAction = ShareAction(mContext as Activity?)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(object : ShareBoardlistener{
                    override fun onclick(platform: SnsPlatform?, media: SHARE_MEDIA?) {
                        // Here the file itself is the shared media; there is no web link wrapped
                        // around it.
                        val thumb = UMImage(mContext, icon)
                        ShareAction(mContext as Activity?)
                                .withMedia(thumb) //分享图片
                                .setPlatform(media)
                                .setCallback(mShareListener)
                                .share()
                    }
                })
        mShareAction!!.open()
    }


    /**分享商品链接**/
    fun shareGoodsDetailUrlNet2(mContext: AppCompatActivity, url: String, title: String, content: String, goods_detail_image: String, id: Int) {
        mShareListener = CustomShareListener()
        mShareAction = ShareAction(mContext as Activity?)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .addButton("复制商品ID", "复制商品ID", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(object : ShareBoardlistener{

                    override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
                        // Matches the extra button by its display word, which is the first label
                        // given to addButton above; if snsPlatform is null, both this check and
                        // the WeChat check fail and the tap takes the generic web-link branch.
                        if (snsPlatform?.mShowWord == "复制商品ID") {
                            // Copies the numeric id as decimal text, for example 42 becomes "42";
                            // nothing is shared in this case.
                            ToolUtil.copyToClipboardAndToast(id.toString())
                        } else if (snsPlatform?.mPlatform == SHARE_MEDIA.WEIXIN) {
                            //判断是否为微信分享 如果是，则跳转小程序
                            DownLoadFileUtil.downNetworkImage(goods_detail_image, object: DownLoadFileUtil.DownImageListener {
                                // The downloaded bitmap is passed on as the mini-program
                                // thumbnail, and the page path fills the ShareContent template
                                // with the goods id and the value the getString extension returns
                                // for "userId". This branch does not go through Umeng's
                                // ShareAction, so CustomShareListener shows no toast for it.
                                override fun onDownLoadImageSuccess(bitmap: Bitmap?) {
                                    WeChatUtlis.wxShareVideoApplet(bitmap, title, content
                                            , String.format(ShareContent.WX_APPLET_GOODS_DETAIL_PATH, id, mContext.getString("userId")))
                                }

                            })
                        } else {
                            val web = UMWeb(url)
                            web.title = title//标题
                            web.setDescription(content)//描述
                            val thumb = UMImage(mContext, goods_detail_image.replace("https", "http"))
                            web.setThumb(thumb)  //缩略图
                            ShareAction(mContext as Activity?)
                                    .withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share()
                        }
                    }
                })
        // As in the other methods, opening the board starts the flow; the branching happens in
        // onclick.
        mShareAction!!.open()
    }

    /**分享Bitmap图片**/
    fun shareBitmap(mContext: AppCompatActivity, icon: Bitmap) {
        mShareListener = CustomShareListener()
        mShareAction = ShareAction(mContext as Activity?)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(object : ShareBoardlistener{
                    override fun onclick(platform: SnsPlatform?, media: SHARE_MEDIA?) {
                        // The in-memory Bitmap is wrapped directly as the shared image.
                        val thumb = UMImage(mContext, icon)
                        ShareAction(mContext as Activity?)
                                .withMedia(thumb) //分享图片
                                .setPlatform(media)
                                .setCallback(mShareListener)
                                .share()
                    }

                })
        mShareAction!!.open()
    }


    /**分享商品链接**/
    fun shareGoodsDetailUrlNet(mContext: AppCompatActivity, url: String, title: String, content: String, goods_detail_image: String) {
        mShareListener = CustomShareListener()
        mShareAction = ShareAction(mContext as Activity?)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(object : ShareBoardlistener{
                    override fun onclick(platform: SnsPlatform?, media: SHARE_MEDIA?) {
                        val web = UMWeb(url)
                        web.title = title//标题
                        web.setDescription(content)//描述
                        // The thumbnail is loaded from the image URL after the same https-to-http
                        // rewrite used in shareGoodsDetailUrlNet2.
                        val thumb = UMImage(mContext, goods_detail_image.replace("https", "http"))
                        web.setThumb(thumb)  //缩略图
                        ShareAction(mContext as Activity?)
                                .withMedia(web)
                                .setPlatform(media)
                                .setCallback(mShareListener)
                                .share()
                    }
                })
        mShareAction!!.open()
    }

    /**分享商品链接 （本地图片）**/
    fun shareGoodsDetailUrlNet1(mContext: AppCompatActivity, url: String, title: String, content: String, goods_detail_image: Int) {
        mShareListener = CustomShareListener()
        mShareAction = ShareAction(mContext as Activity?)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(object : ShareBoardlistener{
                    override fun onclick(platform: SnsPlatform?, media: SHARE_MEDIA?) {
                        val web = UMWeb(url)
                        web.title = title//标题
                        web.setDescription(content)//描述
                        // Here the goods image is a local resource id, so no URL rewrite is
                        // applied.
                        val thumb = UMImage(mContext, goods_detail_image)
                        web.setThumb(thumb)  //缩略图
                        ShareAction(mContext as Activity?)
                                .withMedia(web)
                                .setPlatform(media)
                                .setCallback(mShareListener)
                                .share()
                    }
                })
        mShareAction!!.open()
    }

    /**
     * The only callback type these shares use; it turns Umeng's result, error and cancel events
     * into short toasts.
     */
    private class CustomShareListener:UMShareListener {

        /**
         * Left empty, so nothing is shown while a share is starting.
         */
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            AppUtil.showToast("分享成功")
        }

        /**
         * The throwable is not shown or logged; the user sees only the failure toast.
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            AppUtil.showToast("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            AppUtil.showToast("分享取消")
        }


    }

}
