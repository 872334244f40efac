/*
 * Application class that sets up third-party SDKs, the database helper and a message handler in
 * onCreate, and exposes the application and these objects through the companion. onCreate stores
 * the instance first. It then initializes loading views, networking, the database, toasts, push,
 * screen adaptation, analytics, sharing and messaging in turn. Other code posts messages to the
 * handler through sendMessage, which either saves a value or plays an asset sound.
 */
package com.j176163009.gkv.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Message
import cn.jpush.im.android.api.JMessageClient
import com.billy.android.loading.Gloading
import com.billy.android.loading.adapter.GlobalAdapter
import com.hjq.toast.ToastUtils
import com.igexin.sdk.PushManager
import com.j176163009.gkv.extensions.DB_NAME
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.db.AppDbHelper
import com.j176163009.gkv.mvp.db.DbOpenHelper
import com.j176163009.gkv.mvp.view.widget.MediaPlayerUtil
import com.j176163009.gkv.receiver.DemoIntentService
import com.j176163009.gkv.receiver.DemoPushService
import com.lzy.okgo.OkGo
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener

class MyApplication : Application() {

    private val userPushService = DemoPushService::class.java

    override fun onCreate() {
        super.onCreate()
        // Stored before anything else because the companion accessors and DemoHandler read
        // instance and throw while it is still null.
        instance = this
        Gloading.debug(false)
        Gloading.initDefault(GlobalAdapter())
        initOkGo()
        setUpDatabase()
        ToastUtils.init(this)
        PushManager.getInstance().initialize(this, userPushService)
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService::class.java)
        // Created only once; Handler() with no looper binds to the calling thread's looper, which
        // here is the main thread running onCreate.
        if (handler == null) {
            handler = DemoHandler()
        }

        setAutoSize()

        val context: Context = this
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setProcessEvent(true)

        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com")

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        JMessageClient.setDebugMode(true);
        JMessageClient.init(context)
    }

    /**
     * 自适应配置
     */
    private fun setAutoSize() {
        AutoSize.initCompatMultiProcess(this)

        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
        AutoSizeConfig.getInstance()
                .setOnAdaptListener(object : onAdaptListener {
                    override fun onAdaptAfter(target: Any, activity: Activity) {}

                    override fun onAdaptBefore(target: Any, activity: Activity) {}
                })

    }


    private fun setUpDatabase() {
        appDbHelper = AppDbHelper(DbOpenHelper(this,DB_NAME))
    }

    private fun initOkGo() {
        //必须调用初始化
        OkGo.init(this)
    }

    class DemoHandler : Handler() {

        override fun handleMessage(msg: Message) {
            // what 1 saves obj under the key "Imeil"; what 2 plays "dxt.wav" if obj equals it, and
            // "voice.wav" for any other string. obj must be a String, or the cast throws.
            when (msg.what) {
                1 -> instance!!.saveValue("Imeil", msg.obj as String)
                2 -> if (msg.obj as String == "dxt.wav") {
                    MediaPlayerUtil.playAssetsAudio("dxt.wav", instance)
                } else {
                    MediaPlayerUtil.playAssetsAudio("voice.wav", instance)
                }
            }
        }
    }


    companion object {

        private var instance: Application? = null


        var handler: DemoHandler? = null

        fun getInstence(): Application {
            return instance!!
        }

        /**
         * Same result as getInstence; both throw NullPointerException before onCreate has run.
         */
        val instence: Application
            @JvmName("instence") get() = instance!!

        @JvmStatic
        fun sendMessage(msg: Message) {
            handler!!.sendMessage(msg)
        }

        /**
         * Assigned in setUpDatabase during onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appDbHelper: AppDbHelper
    }

}
